/*
 * Shows one photo set: reads an id, title and description from the launching Intent, asks the
 * server for the set's photos, and fills a grid with their thumbnails. A successful reply also
 * rebuilds the static photolist of full-size URLs, which PhotoLunBoActivity reads directly when a
 * cell is tapped, so that list holds whatever set loaded last. Network errors and non-"00" result
 * codes are shown as toasts.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiPhotoDital;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.GridviewForScrrowView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhotoDetialActivity extends BaseActivity {

	GridviewAdapter adapter;

	TextView text_tital;

	TextView text_js;

	GridviewForScrrowView photo_gridview;

	String pv_id = "";

	/**
	 * Starts empty, so the grid shows nothing until the reply replaces this list.
	 */
	List<BiSaiPhotoDital> biSaiPhotoDitals = new ArrayList<BiSaiPhotoDital>();

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;
	/**
	 * Static and read by PhotoLunBoActivity. Its indices match grid positions because both come
	 * from biSaiPhotoDitals in the same order.
	 */
	public static List<String> photolist = new ArrayList<String>();

	String tital = "";
	String description = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodetial);
		pv_id = getIntent().getStringExtra("id");
		tital = getIntent().getStringExtra("tital");
		description = getIntent().getStringExtra("pv_description");
		// Built on every onCreate and kept in a static field that the adapter reads for each
		// thumbnail.
		options = new DisplayImageOptions.Builder()
				.considerExifParams(false)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		initview();
		GetPhotoDitalTask();
	}

	private void initview() {
		setTitalBackground_duck();
		setBack_bai(null);
		setTitle("图片详情");
		text_tital = (TextView) findViewById(R.id.text_tital);
		text_js=(TextView) findViewById(R.id.text_js);
		photo_gridview = (GridviewForScrrowView) findViewById(R.id.photo_gridview);
		text_tital.setText(tital);
		text_js.setText(description);
		photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(PhotoDetialActivity.this,
						PhotoLunBoActivity.class);
				// Passed as a string. The viewer parses it back with Integer.valueOf and uses it
				// as an index into photolist.
				intent.putExtra("position", position + "");
				startActivity(intent);
			}
		});
	}

	private void GetPhotoDitalTask() {
		Type classtype = new TypeToken<DataResult<List<BiSaiPhotoDital>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetRacePhotoAndVideoDetails")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&pvid=" + pv_id;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype,true,
				new ResponseListener<DataResult<List<BiSaiPhotoDital>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								// For example, a 404 reply gives "404错误！".
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								// Overwrites the status text when the error also has a message, so
								// only the reason is shown in that case.
								msg = " 原因：" + error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<List<BiSaiPhotoDital>> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response
									.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// Cleared before the size check, so an empty data list leaves the
								// viewer with no URLs.
								photolist.clear();
								if (response.getData().size() != 0) {
									biSaiPhotoDitals = response
											.getData();
									// Created only after biSaiPhotoDitals is replaced, so getCount
									// reports the new size when the grid first asks.
									adapter = new GridviewAdapter();
									photo_gridview.setAdapter(adapter);
									for (int i = 0; i < biSaiPhotoDitals.size(); i++) {
										// The viewer gets the original path, while the grid loads
										// the smaller thumb path. Both are prefixed with baseUrl.
										photolist
												.add(ApiConfig.baseUrl
														+ biSaiPhotoDitals.get(i)
																.getPv_originalpath());
									}
								}
							} else {
								// Reached for any rescode other than "00"; both the server message
								// and the code are passed to the toast.
								ToastUtils.show(msg,status);
							}
						}
					}

				});
	}

	/**
	 * Reads the outer biSaiPhotoDitals directly. getItem and getItemId return fixed values because
	 * the click handler uses only the position.
	 */
	public class GridviewAdapter extends BaseAdapter {

		ImageView imageView;

		@Override
		public int getCount() {
			return biSaiPhotoDitals.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			Viewholder viewholder;
			// A new row is inflated only when there is no recycled view; otherwise its holder is
			// taken from the tag, which avoids repeated findViewById calls.
			if (view == null) {
				viewholder = new Viewholder();
				view = LayoutInflater.from(PhotoDetialActivity.this).inflate(
						R.layout.iterm_photogridview, null);
				viewholder.imageView = (ImageView) view
						.findViewById(R.id.imageView);
				view.setTag(viewholder);
			} else {
				viewholder = (Viewholder) view.getTag();
			}
			// Uses the item's thumbnail path and the shared static options.
			imageLoader.displayImage(
					ApiConfig.baseUrl
							+ biSaiPhotoDitals.get(position).getPv_thumbpath(),
					viewholder.imageView, options);
			return view;
		}

		public class Viewholder {

			ImageView imageView;
		}
	}

}
