/*
 * Shows two swipeable coupon pages in a ViewPager, each page an inflated layout holding its own
 * ListView. initview finds the tab header views, and setLayout then builds both pages up front,
 * puts them in viewpagelist and attaches a list adapter to each. Both lists show rows from the
 * same item layout, three on the first page and five on the second, with no data bound to them.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
	View view_first, view_second, view_avaiable, view_inavailable;
	LinearLayout lay_available, lay_inavailiable;
	TextView text_available, text_inavailable;
	/**
	 * Page views in order; the pager adapter reads from this list by position, so its order is the
	 * page order.
	 */
	List<View> viewpagelist = new ArrayList<>();
	ViewPager viewpage;
	ListView listview_available, listview_inavailable;
	ViewFirstadapter availableadapter;
	ViewSecondadapter inavailableadapter;
	Viewpageadapter viewadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initview();
	}

	private void initview() {
		lay_available = (LinearLayout) findViewById(R.id.lay_available);
		view_avaiable = (View) findViewById(R.id.view_available);
		text_available = (TextView) findViewById(R.id.text_available);
		lay_inavailiable = (LinearLayout) findViewById(R.id.lay_inavailable);
		view_inavailable = (View) findViewById(R.id.view_inavailable);
		text_inavailable = (TextView) findViewById(R.id.text_inavailable);
		viewpage = (ViewPager) findViewById(R.id.viewpage_coupon);
		setLayout();
	}

	private void setLayout() {
		// Inflated with no parent, because the pager adapter adds each page to its container
		// itself.
		view_first = getLayoutInflater().inflate(R.layout.viewpage_coupon, null);
		view_second = getLayoutInflater().inflate(R.layout.viewpage_coupon1,
				null);
		viewpagelist.add(view_first);
		viewpagelist.add(view_second);
		viewadapter = new Viewpageadapter();
		viewpage.setAdapter(viewadapter);

		// Both page layouts use the id listView1, so each lookup is scoped to its own page view
		// rather than to the activity.
		listview_available = (ListView) view_first.findViewById(R.id.listView1);
		availableadapter = new ViewFirstadapter();
		listview_available.setAdapter(availableadapter);
		listview_inavailable = (ListView) view_second
				.findViewById(R.id.listView1);
		inavailableadapter = new ViewSecondadapter();
		listview_inavailable.setAdapter(inavailableadapter);
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				int currentid = viewpage.getCurrentItem();
				switch (currentid) {
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Serves the prebuilt pages; each page view is its own key, which is why isViewFromObject
	 * compares by identity.
	 */
	public class Viewpageadapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewpagelist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view from the container; it stays in viewpagelist so it can be
			// added again when the page returns.
			container.removeView(viewpagelist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewpagelist.get(position));
			return viewpagelist.get(position);
		}
	}

	/**
	 * A fixed count of three rows; getItem and getItemId return no real data.
	 */
	public class ViewFirstadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call and binds no content specific to the position.
			return getLayoutInflater().inflate(R.layout.iterm_coupon_viewpage, null);
		}
	}

	public class ViewSecondadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A fixed count of five rows on the second page.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getLayoutInflater().inflate(R.layout.iterm_coupon_viewpage, null);
		}
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			}
		}
	};
}
