/*
 * Lists the bookable dates of one venue category, read from the CateDate passed in the fragment's
 * arguments, and opens OrderPayActivity for a chosen date. A tapped row sends that row's seller,
 * category and date, while the "more" button sends the ids from the arguments together with the
 * first listed date. Both paths open LoginActivity for result with request code 200 when the user
 * is not logged in.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.OrderPayActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.CateDate;
import com.belrimex.util.LoginUtil;

import java.util.ArrayList;

/**
 * 预约
 */
public class VenuesDetailOrderFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_more;
	private ListView lv_gotoyuyue;
	private CateDate mCateDate;
	private int position ;
	private int page ;
	private String sellername;
	private String sellerid;
	private String cateid;
	private String catename;
	/**
	 * Set while the first row is bound, so it stays null until the adapter has drawn row 0.
	 */
	private String selectdate ;
	private String parentid;
	/**
	 * The bundle must hold every key read in onCreateView, including "i" and "p" as numeric
	 * strings.
	 */
	public static VenuesDetailOrderFragment newInstance(Bundle bundle) {
		VenuesDetailOrderFragment mVenuesDetailOrderFragment = new VenuesDetailOrderFragment();
		mVenuesDetailOrderFragment.setArguments(bundle);
		return mVenuesDetailOrderFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_venuesdetail_order, null);
		lv_gotoyuyue = (ListView) view.findViewById(R.id.lv_gotoorder);
		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		sellername = getArguments().getString("sellername");
		sellerid = getArguments().getString("sellerid");
		cateid = getArguments().getString("cateid");
		parentid = getArguments().getString("parentid");
		catename = getArguments().getString("catename");
		mCateDate = (CateDate) getArguments().getSerializable("CateDate");
		// parseInt throws NumberFormatException when "i" or "p" is missing or not a number, and
		// the view is then never returned.
		position = Integer.parseInt(getArguments().getString("i"));
		page = Integer.parseInt(getArguments().getString("p"));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, which has already read mCateDate from the arguments; a missing
		// "CateDate" entry fails here.
		setAdapter(mCateDate.getDatelist());
		super.onViewCreated(view, savedInstanceState);
	}

	private void setAdapter(final ArrayList<CateDate.Datelist> data) {
		lv_gotoyuyue.setAdapter(new CommonAdapter<CateDate.Datelist>(getActivity(), data, R.layout.item_cgxq_order) {

			@Override
			public void convert(ViewHolder helper, final CateDate.Datelist item) {
				LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_item_cgxq_order);
				@SuppressWarnings("unused")
				AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) ll.getLayoutParams();
				((TextView) helper.getView(R.id.tv_date)).setText(
						item.getCourse_date().substring(
								item.getCourse_date().indexOf("-") + 1));
				((TextView) helper.getView(R.id.tv_weekday)).setText(item.getCourse_week());
				// the first listed date is the default for the "more" button
				if (helper.getPosition() == 0) {
					selectdate = item.getCourse_date();
				}
				// A new listener is set on each bind, so a recycled row always opens the date it
				// currently shows.
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if(!LoginUtil.isLogin()){
							intent.setClass(getActivity(), LoginActivity.class);
							startActivityForResult(intent, 200);
						} else {
							intent.setClass(getActivity(), OrderPayActivity.class);
							// Seller name and parent id come from the arguments, but seller id,
							// category id and name come from the tapped row's item.
							intent.putExtra("sellername", sellername);
							intent.putExtra("sellerid", item.getSeller_id());
							intent.putExtra("cateid", item.getCate_id());
							intent.putExtra("parentid", parentid);
							intent.putExtra("catename", item.getCate_name());
							intent.putExtra("selectdate", item.getCourse_date());
							startActivity(intent);
						}
					}
				});

			}

		});
		// The "more" button appears only with three or more dates; two dates hide it.
		if (data.size() >= 3) {
			ll_more.setVisibility(View.VISIBLE);
		} else {
			ll_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more:
			Intent intent = new Intent();
			if(!LoginUtil.isLogin()){
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 200);
			} else {
				// Unlike a row tap, every id here comes from the arguments, and the date is the
				// one recorded when row 0 was bound.
				intent.setClass(getActivity(), OrderPayActivity.class);
				intent.putExtra("sellername", sellername);
				intent.putExtra("sellerid", sellerid);
				intent.putExtra("cateid", cateid);
				intent.putExtra("parentid", parentid);
				intent.putExtra("selectdate",selectdate);
				intent.putExtra("catename", catename);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
}
