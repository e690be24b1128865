/*
 * Lists photo and video entries, each row showing a background image, title and creation time,
 * with either a photo-count block or a video marker. Rows are recycled through a ViewHolder, and
 * images go through the Universal Image Loader singleton shared by all instances.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiTuHeShiping;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Tab_zpqAdapter extends BaseAdapter {
	List<BiSaiTuHeShiping> bisaituheshiping = new ArrayList<BiSaiTuHeShiping>();
	Context mcontext;
	LayoutInflater inflater;
	/**
	 * Both fields are static, so every instance and every row use the same loader and the same
	 * options value. Whatever options holds when a row binds is what displayImage receives.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	public Tab_zpqAdapter(LayoutInflater inflater,
			List<BiSaiTuHeShiping> bisaituheshiping) {
		this.bisaituheshiping = bisaituheshiping;
		this.inflater = inflater;

	}

	@Override
	public int getCount() {
		return bisaituheshiping.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	ImageView image_bg;
	ImageView image_sp;
	TextView text_cretime;
	TextView textTital;
	TextView text_num;
	LinearLayout tu;

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		ViewHolder v;
		if (arg1 == null) {
			v = new ViewHolder();
			arg1 = inflater.inflate(R.layout.iterm_zpq, null);
			v.text_cretime = (TextView) arg1.findViewById(R.id.text_cretime);
			v.textTital = (TextView) arg1.findViewById(R.id.textTital);
			v.text_num = (TextView) arg1.findViewById(R.id.text_num);
			v.tu = (LinearLayout) arg1.findViewById(R.id.tu);
			v.image_bg = (ImageView) arg1.findViewById(R.id.image_bg);
			v.image_sp = (ImageView) arg1.findViewById(R.id.image_sp);
			arg1.setTag(v);
		} else {
			v = (ViewHolder) arg1.getTag();
		}

		// A type of 0 shows the count block and hides the video marker, and any other type does
		// the reverse. The count text is only set in the first branch, so a recycled row keeps its
		// old count, hidden while the marker shows.
		if (bisaituheshiping.get(position).getPv_type().equals("0")) {
			v.tu.setVisibility(View.VISIBLE);
			v.image_sp.setVisibility(View.GONE);
			v.text_num.setText(bisaituheshiping.get(position).getPv_num());
		} else {
			v.image_sp.setVisibility(View.VISIBLE);
			v.tu.setVisibility(View.GONE);
		}

		// The image URL is ApiConfig.baseUrl followed by the entry's path.
		imageLoader.displayImage(ApiConfig.baseUrl
				+ bisaituheshiping.get(position).getPv_url(), v.image_bg,
				options);
		v.text_cretime.setText(bisaituheshiping.get(position).getPv_addtime());
		v.textTital.setText(bisaituheshiping.get(position).getPv_title());

		notifyDataSetChanged();
		return arg1;
	}

	public class ViewHolder {
		LinearLayout tu;
		ImageView image_bg;
		ImageView image_sp;
		TextView text_cretime;
		TextView textTital;
		TextView text_num;

	}
}
