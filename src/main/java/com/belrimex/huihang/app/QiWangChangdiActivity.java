/*
 * Lets the user pick a district and then a venue for a match, and hands the choice back to the
 * calling screen. onCreate reads the extra "t" to pick the request type and the result code, then
 * requests the city's districts and the first venue page. Tapping the address text opens a popup
 * of districts; choosing one stores its id in areaid and reloads the venues for it. Tapping a
 * venue row stores its name and sellerid, and the confirm button returns both before finishing.
 * Both adapters read the shared DistrictInfo and ChangGuanInfo fields directly at draw time.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.SellerInfo;
import com.belrimex.huihang.bean.DistrictInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QiWangChangdiActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {
	LinearLayout lay_qwadd, lay_bawhite;
	TextView text_add, text_sz;
	TextView text_cgname;
	Button btn_qd;
	ListView list_name_cg,lv_list_area;
	PullToRefreshBase.Mode mode;
	PullToRefreshListView  list_name;
	PopupWindow pop_Area;
	SelectNameOfCG selectnameofcgadapter;
	SelectAddressAdapter addressadapter;
	/**
	 * Holds the "t" extra; only YIYUE (12) selects the booked mode, and any other value, including
	 * a missing extra (0), selects the unbooked one.
	 */
	int t = 0;
	private int /** 未约的 */
	WEIYUE = 11,
	// 已约的
			YIYUE = 12, result = 0;
	/**
	 * areaid starts empty, the same id the 不限 district entry carries, so the first venue request
	 * has no area filter; sellerid stays empty until a venue row is tapped, so confirming before
	 * that returns an empty id.
	 */
	String type = "", cateid = "", areaid = "", sellerid = "";
	/**
	 * The venue request sends pageindex but a fixed page size of 200 rather than this pagesize
	 * value.
	 */
	int pageindex = 1, pagesize = 10;
	ArrayList<DistrictInfo> DistrictInfo = new ArrayList<DistrictInfo>();
	ArrayList<SellerInfo> ChangGuanInfo = new ArrayList<SellerInfo>();
	/**
	 * Sent as the cityid parameter of the district request.
	 */
	String cityID = "138";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiwangchangdi);

		t = getIntent().getIntExtra("t", 0);
		// Example: t = 12 gives type "11" and result 12; t = 0 or 11 gives type "00" and result
		// 11.
		if (t == YIYUE) {
			type = "11";
			result = 12;
		} else {
			type = "00";
			result = 11;
		}
		// Without this extra the value is null, and string concatenation in GetSellerListByAreaId
		// then sends the text null.
		cateid = getIntent().getStringExtra("cateid");
		System.out.println("t------>" + t);
		initview();
		// The district list is read only when the popup is built, so a popup opened before this
		// request answers shows whatever DistrictInfo holds at that moment.
		GetAreaListByCityIdTask();
		lay_bawhite.setVisibility(View.VISIBLE);
		GetSellerListByAreaId();

	}

	private void initview() {
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("期望约战场地");
		lay_qwadd = (LinearLayout) findViewById(R.id.lay_qwadd);
		text_add = (TextView) findViewById(R.id.text_add);
		text_sz = (TextView) findViewById(R.id.text_xz);
		text_cgname = (TextView) findViewById(R.id.text_cgname);
		btn_qd = (Button) findViewById(R.id.btn_qd);
		lay_bawhite = (LinearLayout) findViewById(R.id.lay_bawhite);
		list_name = (PullToRefreshListView) findViewById(R.id.list_cg_name);
		list_name_cg = list_name.getRefreshableView();
		list_name_cg.setDivider(null);
		list_name_cg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the pull-to-refresh list adds a header row, hence the offset
				text_cgname.setText(ChangGuanInfo.get(arg2-1).getSeller_name());
				sellerid = ChangGuanInfo.get(arg2-1).getSeller_id();
			}
		});
		// With the mode DISABLED, pulling cannot trigger the refresh handler below.
		list_name.setMode(PullToRefreshBase.Mode.DISABLED);
		list_name.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// mode comes from the pull event listener; pulling from the start reloads page 1,
				// pulling from the end asks for the next page.
				if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageindex = 1;
					GetSellerListByAreaId();
				} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
					pageindex++;
					GetSellerListByAreaId();
				}

			}
		});
		// Records the pull direction because onRefresh itself receives no direction.
		list_name.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				mode = direction;
			}
		});
		text_add.setOnClickListener(onClickListener);
		text_sz.setOnClickListener(onClickListener);
		text_cgname.setOnClickListener(onClickListener);
		btn_qd.setOnClickListener(onClickListener);
	}

	protected void SelectAddrress() {
		View view = getLayoutInflater().inflate(R.layout.popwin_list1, null);
		// Width and height both come from the width of text_add, so the popup is square.
		pop_Area = new PopupWindow(view, text_add.getWidth(),
				text_add.getWidth(), false);
		pop_Area.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_trans));
		// The background drawable with outside touch enabled lets a tap outside close the popup,
		// which calls onDismiss to undo the dimming.
		pop_Area.setOutsideTouchable(true);
		pop_Area.setFocusable(true);

		lv_list_area = (ListView) view.findViewById(R.id.lv_list);
		addressadapter = new SelectAddressAdapter();
		lv_list_area.setAdapter(addressadapter);
		lv_list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// This popup list has no header row, so position indexes DistrictInfo directly;
				// position 0 is the 不限 entry, which sets areaid to "".
				text_add.setText(DistrictInfo.get(position).getDistrictName());
				areaid = DistrictInfo.get(position).getID();
				lay_bawhite.setVisibility(View.VISIBLE);
				pop_Area.dismiss();
				GetSellerListByAreaId();
			}
		});
		if (!pop_Area.isShowing()) {
			pop_Area.showAsDropDown(text_add, 0, 0);
			// Dims the activity to 0.7 while the popup is up; onDismiss restores 1.
			backgroundAlpha(0.7f);
		}
		pop_Area.setOnDismissListener(this);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Both address views open the district popup; text_cgname has no case here, so tapping
			// it does nothing.
			case R.id.text_add:
			case R.id.text_xz:
				SelectAddrress();
				break;
			case R.id.btn_qd:
				Intent intent = new Intent();
				intent.putExtra("cgname", text_cgname.getText().toString());
				intent.putExtra("sellerid", sellerid);
				// The result code is 11 or 12 as set in onCreate, so the caller can tell which
				// mode the choice belongs to.
				setResult(result, intent);
				finish();
				break;
			}
		}
	};
	public class SelectNameOfCG extends BaseAdapter {
		TextView text_nameofcg;

		@Override
		public int getCount() {
			return ChangGuanInfo.size();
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			getLayoutInflater();
			// A new row is inflated on every call; the recycled view passed in is not reused.
			arg1 = LayoutInflater.from(QiWangChangdiActivity.this).inflate(
					R.layout.iterm_yuezhan_r, null);
			text_nameofcg = (TextView) arg1.findViewById(R.id.textView1);
			text_nameofcg.setText(ChangGuanInfo.get(position).getSeller_name());
			// Hides the divider line under the last venue only.
			if (position == (ChangGuanInfo.size() - 1)) {
				arg1.findViewById(R.id.tv_line).setVisibility(View.GONE);
			} else {
				arg1.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
			}
			return arg1;
		}
	}

	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}
	public class SelectAddressAdapter extends BaseAdapter {
		TextView text_address;

		@Override
		public int getCount() {
			return DistrictInfo.size();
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			getLayoutInflater();
			arg1 = LayoutInflater.from(QiWangChangdiActivity.this).inflate(
					R.layout.iterm_yuezhan, null);
			text_address = (TextView) arg1.findViewById(R.id.textView1);
			text_address.setText(DistrictInfo.get(position).getDistrictName());
			return arg1;
		}
	}
	// 获取地区列表的
	private void GetAreaListByCityIdTask() {

		Type classtype = new TypeToken<DataResult<ArrayList<DistrictInfo>>>() {
		}.getType();

		// Parameters are appended directly to the base URL returned for the method name.
		String url = ApiConfig.getApiPostUrl("GetAreaListByCityId")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&cityid=" + cityID;

		getlDialog().show();

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<DistrictInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							// The status-code text is set first, and a non-null error message then
							// replaces it; if neither exists, a generic text is shown.
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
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
							DataResult<ArrayList<DistrictInfo>> response) {
						getlDialog().dismiss();
						if (response != null) {

							String status = response.getRescode();
							String msg = response.getMsg();
							// On "00" the list is rebuilt with a 不限 entry first, e.g. three
							// districts from the server give four rows, index 0 meaning no area
							// filter.
							if (status.equals("00")) {

								DistrictInfo.clear();
								DistrictInfo buxianDistrictInfo = new DistrictInfo();
								buxianDistrictInfo.setID("");
								buxianDistrictInfo.setDistrictName("不限");
								DistrictInfo.add(buxianDistrictInfo);
								for (int i = 0; i < response.getData().size(); i++) {
									DistrictInfo.add(response.getData().get(i));
								}

							} else {
								ToastUtils.show(msg, status);
							}
						}

					}

				});
	}

	private void GetSellerListByAreaId() {

		Type classtype = new TypeToken<DataResult<ArrayList<SellerInfo>>>() {
		}.getType();

		String url = ApiConfig.getApiPostUrl("GetSellerListByAreaId")
				+ "&token="
				+ LoginUtil.getToken()
				+ "&resid="
				+ LoginUtil.getResid()
				+ "&type="
				+ type
				+ "&areaid="
				+ areaid
				+ "&cateid="
				+ cateid
				+ "&pageindex=" + pageindex + "&pagesize=" + 200;

		getlDialog().show();

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<SellerInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the page increment from a pull-up, e.g. a failed page 3 leaves
						// pageindex at 2, so the next pull asks for page 3 again.
						if (pageindex > 1) pageindex--;
						getlDialog().dismiss();
						// Ends the pull animation on both error and success paths.
						list_name.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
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
							DataResult<ArrayList<SellerInfo>> response) {
						getlDialog().dismiss();
						list_name.onRefreshComplete();
						if (response != null) {

							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								lay_bawhite.setVisibility(View.VISIBLE);
								// Page 1 points the field at the response's own list and attaches
								// a new adapter, which reads that field; later pages append to the
								// same list.
								if (pageindex == 1) {
									ChangGuanInfo.clear();
									ChangGuanInfo = response.getData();
									selectnameofcgadapter = new SelectNameOfCG();
									list_name_cg
											.setAdapter(selectnameofcgadapter);
								} else {
									for (int i = 0; i < response.getData()
											.size(); i++) {
										ChangGuanInfo.add(response.getData()
												.get(i));
									}
								}

							} else {
								// Any code other than "00" shows the server message together with
								// its status.
								ToastUtils.show(msg, status);
							}
						}

					}

				});
	}
}
