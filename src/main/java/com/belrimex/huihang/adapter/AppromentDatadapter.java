/*
 * Lists booking entries, one row per BookingSpaceInfo, where each row is a GridView filled by its
 * own AppromentGridview adapter. The handler, VIP flag, category id and ListView given to this
 * adapter, plus its row count, are passed down to every inner adapter, so the grids work against
 * the same shared state.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.BookingSpaceInfo;

import java.util.ArrayList;

public class AppromentDatadapter extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;
	ArrayList<BookingSpaceInfo> data;
	Handler handler;
	GridView lay_detial;

	TextView text_bg;
	boolean isVip;
	String cateid;
	ListView lv;
	int height;
	View view_detial;

	public AppromentDatadapter(Context context,
			ArrayList<BookingSpaceInfo> data, Handler handler, boolean isV,
			String cateid, ListView lv) {
		this.mcontext = context;
		inflater = LayoutInflater.from(mcontext);
		this.data = data;
		this.handler = handler;
		this.isVip = isV;
		this.cateid = cateid;
		this.lv = lv;
	}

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
	 * Reuses the row's holder when one exists, but always builds a fresh grid adapter for the item
	 * at this position, so a grid never shows a previous item's spaces.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		ViewHolder h;
		if (arg1 == null) {

			h = new ViewHolder();
			arg1 = inflater.inflate(R.layout.iterm_approment_ditial_iterm,
					null);
			// The field keeps the grid of the last inflated row; binding goes through the holder
			// instead.
			lay_detial = (GridView) arg1.findViewById(R.id.lay_detial);

			h.lay_detial = lay_detial;

			arg1.setTag(h);

		} else {
			h = (ViewHolder) arg1.getTag();
		}

		gridview = new AppromentGridview(mcontext, data.get(position), handler,
				isVip, cateid, lv, getCount());

		// The grid is made non-focusable, which in a ListView row lets the row itself keep item
		// clicks.
		h.lay_detial.setFocusable(false);
		// One column per space of the bound item, also in a reused row.
		h.lay_detial.setNumColumns(data.get(position).getSapcelist().size());
		h.lay_detial.setAdapter(gridview);

		return arg1;
	}

	AppromentGridview gridview;

	public class ViewHolder {
		GridView lay_detial;
	}

}
