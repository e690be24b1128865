/*
 * Shows the line items of one order: date, price, space and time slot, booking type, head count,
 * state and, once the item is usable, a check code with its QR image. The order's date, category
 * id and parent id are read from the OrderInfo once in the constructor and shared by every row.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.base.MyMethod;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.OrderInfo;

import java.util.ArrayList;

public class ListViewForDetial extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;
	ArrayList<OrderInfo.Orderdetails> data;
	String cateid;
	String parentid;
	String Order_date;

	public ListViewForDetial(Context context, OrderInfo indata) {
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
		this.data = indata.getOrderdetails();
		Order_date = indata.getOrder_date();
		cateid = indata.getCate_id();
		parentid = indata.getParent_id();
	}

	/**
	 * Tables indexed by the item's numeric booking type; getView picks one by category id.
	 * order_detailstate is indexed by the numeric state, so a state of 2 reads 已使用.
	 */
	String[] type = { "全场", "半场", "散客" };
	String[] type1 = { "包场", "", "散队" };
	String[] type2 = { "一对一", "", "一对多" };
	String[] type3 = { "全场", "", "散客" };
	String[] order_detailstate = { "不可用", "未使用", "已使用", "已过期" };

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Inflates a fresh row each time, so views left unset for one item, such as the QR image,
	 * never carry over from another item.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		arg1 = inflater.inflate(R.layout.iterm_ddxq_iterm, null);

		ImageView image_yzm = (ImageView) arg1.findViewById(R.id.image_yzm);
		TextView text_yzm = (TextView) arg1.findViewById(R.id.text_yzm);
		TextView text_ygq = (TextView) arg1.findViewById(R.id.text_ygq);
		TextView text_time = (TextView) arg1.findViewById(R.id.text_time);
		TextView text_money = (TextView) arg1.findViewById(R.id.text_money);
		TextView text_cg = (TextView) arg1.findViewById(R.id.text_cg);
		TextView text_num = (TextView) arg1.findViewById(R.id.text_num);

		OrderInfo.Orderdetails od = data.get(position);

		text_time.setText("日期：" + Order_date);
		text_money.setText("金额：" + od.getOrder_price() + "元");
		String type_name = "场地";
		// 有上级分类时按上级分类确定预订类型名称
		if (parentid != null) {
			// This overwrites the field, so once a parent id exists every later row uses it too.
			cateid = parentid;
		}
		// Example: category 11 with booking type 1 picks type[1], 半场, and ids that match no branch
		// keep the label 场地. A booking type outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		if (cateid.equals("10")) {
			type_name = type1[Integer.parseInt(od.getOrder_ydtype())];
		} else if (cateid.equals("11")) {
			type_name = type[Integer.parseInt(od.getOrder_ydtype())];
		} else if (cateid.equals("15") || cateid.equals("17")) {
			type_name = type2[Integer.parseInt(od.getOrder_ydtype())];
		} else if (cateid.equals("13") || cateid.equals("14")) {
			type_name = type3[Integer.parseInt(od.getOrder_ydtype())];
		} else if (cateid.equals("16") || cateid.equals("46")) {
			type_name = "散客";
		}
		if (od.getSpace_name() != null) {
			text_cg.setText(od.getSpace_name() + "：" + od.getCourse_begintime()
					+ "-" + od.getCourse_endtime() + "（" + type_name + "）");
		}

		text_num.setText("数量：" + od.getOrder_num() + "人");
		text_ygq.setText(order_detailstate[Integer.parseInt(od
				.getOrder_detailstate())]);
		// Items in state 0 get no code text and no QR image; for the others the QR is rendered
		// from the check code as a 300 by 300 bitmap.
		if (!od.getOrder_detailstate().equals("0")) {
			text_yzm.setText("验证码：" + od.getOrder_ckcode());
			Bitmap bitmap = MyMethod.createQRImage(od.getOrder_ckcode(), 300,
					300);
			image_yzm.setImageBitmap(bitmap);
		}
		return arg1;
	}

}
