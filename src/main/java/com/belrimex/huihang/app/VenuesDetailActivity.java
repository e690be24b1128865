/*
 * Loads a venue's information and its photos in two separate requests as soon as it is created,
 * then builds one radio button per sport from the information reply. Checking a button, including
 * the default check made in code, requests that sport's bookable dates and replaces the fragment
 * in fl_order with a VenuesDetailOrderFragment built from them. seller stays null until the
 * information reply succeeds, and the phone, facilities, services and date steps all read it.
 * showError is shared with the booking and payment pages as their common handler for network
 * failures.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.ViewPagerAdapter;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateDate;
import com.belrimex.huihang.bean.SellerInfo;
import com.belrimex.huihang.bean.VenuesPhotosInfo;
import com.belrimex.huihang.fragment.VenuesDetailOrderFragment;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情：照片、地址、电话、设施与服务，以及各运动项目的可预约日期（VenuesDetailOrderFragment）。
 * extras：sellerid，cateName（从分类列表来时默认选中该项目）
 */
public class VenuesDetailActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp_photo;
	private TextView tv_photonum, tv_name, tv_address, tv_phone, tv_device, tv_service, tv_remark;
	private RadioGroup rg_cate;
	private String sellerid, cateName;
	/**
	 * Set only by a successful GetSellerInfoByIdTask reply; onClick and the date request's reply
	 * both read it.
	 */
	private SellerInfo seller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venuesdetail);
		sellerid = getIntent().getStringExtra("sellerid");
		cateName = getIntent().getStringExtra("cateName");
		initView();
		// Both requests run at the same time and may finish in either order; only the information
		// request shows the loading dialog.
		GetSellerInfoByIdTask();
		GetSellerPhotoListTask();
	}

	private void initView() {
		setBack(null);
		setTitalBackground_duck();
		setTitle("场馆详情");
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		tv_photonum = (TextView) findViewById(R.id.tv_photonum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_device = (TextView) findViewById(R.id.tv_device);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		rg_cate = (RadioGroup) findViewById(R.id.rg_cate);
		tv_phone.setOnClickListener(this);
		findViewById(R.id.ll_device).setOnClickListener(this);
		findViewById(R.id.ll_service).setOnClickListener(this);
		// 选中一个运动项目，载入它的可预约日期
		rg_cate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag holds the Seller_cates attached when the button was built, and the
				// button's position in the group is passed on as the index i.
				View rb = group.findViewById(checkedId);
				GetSellerCateDateListTask(group.indexOfChild(rb), (SellerInfo.Seller_cates) rb.getTag());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
			// permission.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.getSeller_linkphone())));
			break;
		case R.id.ll_device:
			toService(seller.getSeller_device(), "场馆设施");
			break;
		case R.id.ll_service:
			toService(seller.getSeller_service(), "场馆服务");
			break;
		default:
			break;
		}
	}

	private void toService(String data, String title) {
		Intent intent = new Intent(this, ServiceActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/** 网络错误提示（预约、支付各页共用） */
	static void showError(BaseActivity act, VolleyError error) {
		act.getlDialog().dismiss();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.show(act.getString(R.string.hint_NoNetwork));
		} else {
			String msg = "";
			// The toast text is picked in this order: the HTTP status code when there is a
			// response, then the error's message in place of it when there is one, and otherwise a
			// default. Example: a 500 reply with no message shows "500错误！".
			if (error != null && error.networkResponse != null) {
				msg = error.networkResponse.statusCode + "错误！";
			}
			if (error != null && error.getMessage() != null) {
				msg = " 原因：" + error.getMessage().trim();
			}
			if (msg.equals("")) {
				msg = "加载错误！";
			}
			ToastUtils.show(msg);
		}
	}

	// ---------------------------------------------场馆信息-------------------------------------------------------------------------------

	private void GetSellerInfoByIdTask() {
		Type classtype = new TypeToken<DataResult<SellerInfo>>() {
		}.getType();
		// The parameters are appended with "&" to the URL that getApiPostUrl returns and are sent
		// as a GET request.
		String url = ApiConfig.getApiPostUrl("GetSellerInfoById") + "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() + "&sellerid=" + sellerid;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<SellerInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showError(VenuesDetailActivity.this, error);
			}

			@Override
			public void onResponse(DataResult<SellerInfo> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						seller = response.getData();
						tv_name.setText(seller.getSeller_name());
						tv_address.setText(seller.getSeller_addr());
						tv_phone.setText(seller.getSeller_linkphone());
						tv_device.setText(seller.getSeller_device());
						tv_service.setText(seller.getSeller_service());
						tv_remark.setText(seller.getSeller_remark());
						// 每个运动项目一个按钮（RadioGroup 自动给它 id）；默认选中 cateName 那项，没有则第一项
						int checked = 0;
						for (int i = 0; i < seller.getSeller_cates().size(); i++) {
							SellerInfo.Seller_cates cate = seller.getSeller_cates().get(i);
							RadioButton rb = new RadioButton(VenuesDetailActivity.this);
							rb.setTag(cate);
							rb.setText(cate.getCate_name());
							rg_cate.addView(rb);
							if (cate.getCate_name().equals(cateName)) {
								checked = i;
							}
						}
						// Checking the button calls the group's change listener, which requests
						// that sport's dates; the guard leaves a venue with no sports with nothing
						// checked.
						if (rg_cate.getChildCount() > 0) {
							((RadioButton) rg_cate.getChildAt(checked)).setChecked(true);
						}
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	// ---------------------------------------------场馆照片-------------------------------------------------------------------------------

	private void GetSellerPhotoListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<VenuesPhotosInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetSellerPhotoList") + "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() + "&sellerid=" + sellerid;
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<VenuesPhotosInfo>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showError(VenuesDetailActivity.this, error);
			}

			@Override
			public void onResponse(DataResult<ArrayList<VenuesPhotosInfo>> response) {
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						// Declared final so that the page-change listener below can read its size.
						final List<ImageView> ivs = new ArrayList<ImageView>();
						for (VenuesPhotosInfo photo : response.getData()) {
							ImageView iv = new ImageView(VenuesDetailActivity.this);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// Photo paths are relative and are joined to ApiConfig.baseUrl; the
							// ditu drawable is passed in the display options for the image.
							imageLoader.displayImage(ApiConfig.baseUrl + photo.getSeller_photo(), iv, getOptions(R.drawable.ditu));
							ivs.add(iv);
						}
						vp_photo.setAdapter(new ViewPagerAdapter(VenuesDetailActivity.this, ivs));
						if (ivs.size() > 0) {
							// The counter is set only when there is at least one photo; with no
							// photos it keeps whatever the layout shows.
							tv_photonum.setText("1/" + ivs.size());
						}
						vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// ViewPager positions start at 0, so selecting the second of three
								// photos shows "2/3".
								tv_photonum.setText((position + 1) + "/" + ivs.size());
							}
						});
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	// ---------------------------------------------项目的可预约日期-------------------------------------------------------------------------------

	private void GetSellerCateDateListTask(final int i, final SellerInfo.Seller_cates cate) {
		// i and cate are final so that the response callback can use them to build the fragment's
		// arguments.
		Type classtype = new TypeToken<DataResult<CateDate>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetSellerCateDateList") + "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() + "&sellerid=" + sellerid + "&cateid=" + cate.getCate_id();
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<CateDate>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showError(VenuesDetailActivity.this, error);
			}

			@Override
			public void onResponse(DataResult<CateDate> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						Bundle bundle = new Bundle();
						bundle.putString("sellername", seller.getSeller_name());
						bundle.putString("sellerid", sellerid);
						bundle.putString("cateid", cate.getCate_id());
						// 预约方式（包场/半场/散客…）按一级分类定，一级项目就是它自己
						bundle.putString("parentid", cate.getClass_layer().equals("1") ? cate.getCate_id() : cate.getParent_id());
						bundle.putString("catename", cate.getCate_name());
						bundle.putSerializable("CateDate", response.getData());
						// All values are passed as strings, so the index i goes in as text.
						bundle.putString("i", i + "");
						bundle.putString("p", "0");
						// 回复可能在 onSaveInstanceState 之后才到
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.fl_order, VenuesDetailOrderFragment.newInstance(bundle))
								.commitAllowingStateLoss();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
}
