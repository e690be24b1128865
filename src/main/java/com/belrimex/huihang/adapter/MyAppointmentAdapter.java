/*
 * Lists the user's appointments, one recycled row per MyAppointmentinfo, showing venue name,
 * category, date, a state label, the amount due and the venue photo. Views are cached in a
 * ViewHolder when the row is first inflated. The photo is loaded through the image loader owned by
 * the hosting MyAppionmentListActivity.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.app.MyAppionmentListActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.MyAppointmentinfo;

import java.util.ArrayList;

public class MyAppointmentAdapter extends BaseAdapter {

	Context mcontext;
	LayoutInflater inflater;
	ArrayList<MyAppointmentinfo> data;

	public MyAppointmentAdapter(Context context,
			ArrayList<MyAppointmentinfo> data) {
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
		this.data = data;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	TextView text_cg_name;
	ImageView image_cg;
	TextView text_cg, text_data, text_xm, text_resule, text_money;

	/**
	 * The adapter's context must be a MyAppionmentListActivity, because the image loader is taken
	 * from it by a cast; any other context throws ClassCastException when a row binds.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		ViewHolder v;
		if (arg1 == null) {
			v = new ViewHolder();
			arg1 = inflater.inflate(R.layout.iterm_myappointment, null);
			v.text_cg_name = (TextView) arg1.findViewById(R.id.text_cg_name);
			v.text_xm = (TextView) arg1.findViewById(R.id.text_cg_xm);
			v.image_cg = (ImageView) arg1.findViewById(R.id.image_cg);
			v.text_cg = (TextView) arg1.findViewById(R.id.text_cg);
			v.text_data = (TextView) arg1.findViewById(R.id.text_data);
			v.text_jg = (TextView) arg1.findViewById(R.id.text_jg);
			v.text_money = (TextView) arg1.findViewById(R.id.text_money);

			arg1.setTag(v);

		} else {
			v = (ViewHolder) arg1.getTag();
		}

		// The seller name fills both the title view and the venue view.
		v.text_cg_name.setText(data.get(position).getSeller_name());
		v.text_cg.setText(data.get(position).getSeller_name());
		v.text_xm.setText(data.get(position).getCate_name());
		v.text_data.setText("预约日期：" + data.get(position).getOrder_date());

		String order_state = "";

		// Maps the numeric order state to a label, so 2 shows 预约成功. States without a case, such as
		// 3, leave the label empty, and a non-numeric state throws NumberFormatException.
		switch (Integer.parseInt(data.get(position).getOrder_state())) {

		case 0:
			order_state = "已取消";
			break;
		case 1:
			order_state = "下单成功(待支付)";
			break;
		case 2:
			order_state = "预约成功";

			break;
		case 6:
			order_state = "已使用";
			break;
		case 7:
			order_state = "已过期";
			break;
		}

		v.text_jg.setText(order_state);
		// The amount due is prefixed with the yuan sign. The photo URL is ApiConfig.baseUrl joined
		// with the seller's photo path, and ditu is passed when building the display options.
		v.text_money.setText("￥" + data.get(position).getOrder_needpay());
		((MyAppionmentListActivity) mcontext).imageLoader.displayImage(
				ApiConfig.baseUrl + data.get(position).getSeller_mainphoto(),
				v.image_cg, BaseActivity.getOptions(R.drawable.ditu));
		return arg1;
	}

	public class ViewHolder {

		TextView text_cg_name;
		TextView text_xm;
		ImageView image_cg;
		TextView text_data;
		TextView text_cg, text_jg, text_money;
	}

}
