/*
 * Shows the club name of each entry in the given list, one freshly inflated row per club.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ShiFouWanshan;

import java.util.ArrayList;
import java.util.List;

public class JuleBuAdapter extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;
	List<ShiFouWanshan.clublist> julebu = new ArrayList<ShiFouWanshan.clublist>();

	/**
	 * Stores the caller's list reference in place of the empty default list; a null argument makes
	 * getCount throw NullPointerException.
	 */
	public JuleBuAdapter(Context context, List<ShiFouWanshan.clublist> indata) {
		this.mcontext = context;
		julebu = indata;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return julebu.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	TextView text_jlb;

	/**
	 * A new row is inflated for every position, and getItem returns null, so clubs can only be
	 * reached through the list itself.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		arg1 = inflater.inflate(R.layout.iterm_jlb, null);
		text_jlb = (TextView) arg1.findViewById(R.id.text_clubname);
		text_jlb.setText(julebu.get(position).getClub_name());
		notifyDataSetChanged();
		return arg1;
	}
}
