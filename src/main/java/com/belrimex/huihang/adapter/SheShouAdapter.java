package com.belrimex.huihang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrimex.huihang.app.R;

/**
 * A fixed six-row list with no backing data, so getItem returns null and every id is 0.
 */
public class SheShouAdapter extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;

	public SheShouAdapter(Context context) {
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	TextView text_xh;

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		// A new row is inflated on every call and the recycled view is ignored.
		arg1 = inflater.inflate(R.layout.iterm_ss, null);
		text_xh = (TextView) arg1.findViewById(R.id.text_xh);
		// Positions 0 to 2 each get their own badge. Every later position shares jifen_4.
		if (position == 0) {
			text_xh.setBackgroundResource(R.drawable.jifen_1);
		} else if (position == 1) {
			text_xh.setBackgroundResource(R.drawable.jifen_2);
		} else if (position == 2) {
			text_xh.setBackgroundResource(R.drawable.jifen_3);
		} else {
			text_xh.setBackgroundResource(R.drawable.jifen_4);
		}
		// Ranks are one-based, so position 0 shows "1".
		text_xh.setText((position + 1) + "");
		return arg1;
	}
}
