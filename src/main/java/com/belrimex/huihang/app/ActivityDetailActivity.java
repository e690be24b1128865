/*
 * Shows one event's details, fetched by the "id" extra, and lets a logged-in user upload a photo
 * for that event. A chooser popup starts either the camera or the gallery, and the result comes
 * back through onActivityResult. The chosen file is compressed on a worker thread and handed back
 * to the main thread through a Handler. It is then Base64-encoded and posted to UpLoadFileTask,
 * whose returned server path is linked to the event by UserActiveShowUploadTask. The fields id,
 * path and compPath carry state between these asynchronous steps.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ActivityDetail;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.GoToShare;
import com.belrimex.util.ImageUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * View references are filled by initView and written by the detail request callback, so
	 * initView must run before GetActiveDetailsByIdTask.
	 */
	private ImageView iv_activity;
	private TextView tv_activityname;
	private TextView tv_applydate;
	private TextView tv_activitydate;
	private TextView tv_activitycontent;
	private TextView tv_activityother;
	private TextView tv_activitysponsor;
	private TextView tv_upload;
	/**
	 * Event id read from the launching intent; it is used in the detail query, the upload link
	 * request and the share URL.
	 */
	String id;
	Bitmap bitmap;
	/**
	 * Built lazily on the first showPopup call and reused afterwards; button clicks dismiss it
	 * before starting the camera or gallery.
	 */
	private PopupWindow pop2;
	GoToShare gts;

	/**
	 * 本地图片类型
	 */
	protected final int PICTYPE_LIB = 20;
	/**
	 * 拍照类型
	 */
	protected final int PICTYPE_CAMERA = 30;

	/**
	 * Ends with a separator so a file name can be appended directly, as saveImg does.
	 */
	public static String CACHE_SAVE_IMG_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "挥汗体育"
			+ File.separator + "Imgs_clip" + File.separator;
	/**
	 * Static and overwritten by every saveImg call, so it always holds the most recently generated
	 * name.
	 */
	private static String protraitPath;
	/**
	 * Request codes 20, 30, 2 and the login code 200 must stay distinct, because onActivityResult
	 * tells results apart by these values alone.
	 */
	private static final int PHOTO_CLIP = 2;
	Uri uri2;
	String path;
	String compPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitydetail);
		ShareSDK.initSDK(this);
		// May be null if the caller sent no extra; the value is then concatenated as the text
		// "null" into URLs.
		id = getIntent().getStringExtra("id");
		initView();
		GetActiveDetailsByIdTask();
	}

	void initView() {
		titlebar_name = (TextView) this.findViewById(R.id.titlebar_name);
		titlebar_back = (Button) this.findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(Button.VISIBLE);
		titlebar_name.setText("活动介绍");
		titlebar_name.setVisibility(Button.VISIBLE);
		titlebar_right = (Button) this.findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_right.setBackgroundResource(R.drawable.fengxiang);
		setBack(null);

		iv_activity = (ImageView) this.findViewById(R.id.iv_activity);
		tv_activityname = (TextView) this.findViewById(R.id.tv_activityname);
		tv_applydate = (TextView) this.findViewById(R.id.tv_applydate);
		tv_activitydate = (TextView) this.findViewById(R.id.tv_activitydate);
		tv_activitycontent = (TextView) this
				.findViewById(R.id.tv_activitycontent);
		tv_activityother = (TextView) this.findViewById(R.id.tv_activityother);
		tv_activitysponsor = (TextView) this
				.findViewById(R.id.tv_activitysponsor);
		tv_upload = (TextView) this.findViewById(R.id.tv_upload);
		tv_upload.setOnClickListener(this);
		
		// The share content request is bound to titlebar_right with the "shareActive" key and the
		// same event id used for the share URL in onClick.
		new GeiShareContent().GetShareContentTask(this, "shareActive",
				titlebar_right, id);
	}

	/**
	 * 从本地选择图片
	 */
	private void goToPhoto() {
		Intent pickPhoto = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickPhoto.setType("image/*");
		startActivityForResult(pickPhoto, PICTYPE_LIB);
	}

	/**
	 * 从相机选择图片
	 */
	protected void goToCamera() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The folder must exist before the camera app writes into it, and mkdirs does nothing if
		// it is already present.
		new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育").mkdirs();
		// The camera writes a full-size image to this fixed file and returns no thumbnail, so the
		// PICTYPE_CAMERA branch reads this same path back.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "挥汗体育",
						"Activityphtotwall.jpg")));

		startActivityForResult(intentFromCapture, PICTYPE_CAMERA);
	}

	/**
	 * 裁剪拍照后的图片
	 */
	private void photoClip(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		try {
			// Reserves a timestamped output path without writing a file, because a null bitmap
			// makes saveImg return only the name; the crop result later lands at this path.
			path = saveImg(null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If saveImg threw, path keeps its earlier value, which can be null, and new File(null)
		// would then throw.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		// With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
		// in the intent, which is why the PHOTO_CLIP branch reads the file at path.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_CLIP);
	}

	/**
	 * 压缩并上传本地照片
	 */
	private void photoClip(String picPath) {
		ComImg(picPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the platform's RESULT_OK, so a cancelled picker, camera or cropper does nothing.
		if (resultCode == -1) {
			if (requestCode == PICTYPE_LIB) {
				if (data != null)
					// 得到图片的全路径
					try {
						Uri uri = data.getData();
						String picPathString = ImageUtils
								.getAbsoluteImagePath(this, uri);
						uri2 = Uri.fromFile(new File(picPathString));
						// The path helper can return a content URI string when no file path is
						// found, and such a string cannot be opened as a File, so the user is
						// asked to pick from the local gallery.
						if (picPathString.contains("content:")) {
							ToastUtils.show(this, "未知图片路径，请选择本地图库");
						} else {
							photoClip(picPathString);
						}
					} catch (Exception e) {

					}
			} else if (requestCode == PICTYPE_CAMERA) {
				try {
					File temp = null;
					temp = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "挥汗体育"
							+ File.separator
							+ "Activityphtotwall.jpg");
					// The file is checked for existence because the camera can report success
					// without having written the expected output.
					if (temp.exists()) {
						photoClip(temp.getAbsolutePath());
					}
				} catch (Exception e) {

				}
			} else if (requestCode == PHOTO_CLIP) {
				try {
					// The decoded bitmap is kept in the field, but the upload itself works from
					// the file at path.
					bitmap = BitmapFactory
							.decodeStream(new FileInputStream(new File(path)));
					ComImg(path);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 保存图片
	 */
	public static String saveImg(Bitmap b) throws Exception {

		// The 14-digit timestamp has one-second resolution, so two calls in the same second
		// produce the same name; with a bitmap the older file is deleted and replaced.
		String name = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String portraitName = "osc_crop_" + name + ".jpg";
		protraitPath = CACHE_SAVE_IMG_PATH + portraitName;// 缓存目录+osc_crop_日期.jpg
		String path;
		File dirFile = new File(CACHE_SAVE_IMG_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();// 如果不存在则创建一个文件夹
		}
		// A null bitmap only yields a path, leaving file creation to another writer such as the
		// system cropper.
		if (b != null) {
			File mediaFile = new File(protraitPath);
			if (mediaFile.exists()) {
				mediaFile.delete();
			}
			mediaFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mediaFile);
			// The bitmap is written as PNG at quality 100 even though the file name ends in .jpg.
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			path = mediaFile.getPath();
		} else {
			path = protraitPath;
		}

		return path;
	}

	void ComImg(final String picPathString) {
		// The Handler is created on the calling thread, which is the main thread when called from
		// onActivityResult, so handleMessage can safely touch the UI and start requests.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				String path = (String) msg.obj;
				// An empty string is the failure signal from the worker, sent both when
				// compression returns null and when it throws IOException.
				if (path.equals("")) {
					ToastUtils.show("压缩图片失败，请重新选择图片！");
				} else {
					compPath = path;
					try {
						String startStr = encodeBase64File(compPath);
						UpLoadFileTask(startStr);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Defaults to the failure message, so a null result from compressImg still sends
				// "" without a separate branch.
				Message message = handler.obtainMessage(0, "");
				try {
					File file = FileUtils.compressImg(new File(picPathString),
							0);
					if (file != null) {
						message = handler.obtainMessage(0, file
								.getAbsolutePath());
					}
				} catch (IOException e) {
					message = handler.obtainMessage(0, "");
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	// 将文件转成base64 字符串
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized from file.length() cast to int, so the whole file is held in memory
		// at once.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		// Base64.DEFAULT inserts line breaks roughly every 76 output characters, and those breaks
		// are sent as part of photostr.
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * 上传图片
	 */
	private void UpLoadFileTask(String photoStr) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photostr", photoStr);
		String url = ApiConfig.getApiPostUrl("UpLoadFile");
		// The progress dialog shown here stays up through the chained UserActiveShowUploadTask
		// request and is dismissed only by that request's callbacks or by a failure here.
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							// When a status code and a message are both present, the assignment
							// from the message replaces the code text; for example, a 500 with no
							// message gives "500错误！", and a message-less error with no response
							// gives the generic text.
							String msg = "";
							if (error != null)
								if (error.networkResponse != null)
									msg += error.networkResponse.statusCode
											+ "错误！";
							if (error != null)
								if (error.getMessage() != null)
									msg = " 原因："
											+ error.getMessage().toString()
													.trim();
							if (msg.equals(""))
								msg += "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<IDInfo> response) {
						// A null response leaves the dialog open, since it is dismissed only in
						// the else branch.
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// "00" means success; the server path of the stored file, returned in
							// IDInfo, becomes the photo parameter of the second request.
							if (status.equals("00")) {
								UserActiveShowUploadTask(response.getData()
										.getPath());
							} else {
								getlDialog().dismiss();
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * 关联上传图片到活动
	 */
	private void UserActiveShowUploadTask(String photo) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photo", photo);
		param.put("id", id);
		String url = ApiConfig.getApiPostUrl("UserActiveShowUpload");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null)
								if (error.networkResponse != null)
									msg += error.networkResponse.statusCode
											+ "错误！";
							if (error != null)
								if (error.getMessage() != null)
									msg = " 原因："
											+ error.getMessage().toString()
													.trim();
							if (msg.equals(""))
								msg += "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<IDInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ToastUtils.show(msg, status);
								// Result code 200 tells the caller an upload was linked, and the
								// activity closes right after.
								ActivityDetailActivity.this.setResult(200);
								ActivityDetailActivity.this.finish();
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	private void GetActiveDetailsByIdTask() {
		Type classtype = new TypeToken<DataResult<ActivityDetail>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetActiveDetailsById");
		// The query string is appended with "&", which relies on the URL from getApiPostUrl
		// already having a "?" part.
		url = url + "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&id=" + id;
		// The dialog is dismissed here rather than shown, so no progress indicator is visible
		// while the details load.
		getlDialog().dismiss();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ActivityDetail>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null)
								if (error.networkResponse != null)
									msg += error.networkResponse.statusCode
											+ "错误！";
							if (error != null)
								if (error.getMessage() != null)
									msg = " 原因："
											+ error.getMessage().toString()
													.trim();
							if (msg.equals(""))
								msg += "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<ActivityDetail> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ActivityDetail acd = response.getData();
								imageLoader
										.displayImage(
												ApiConfig.baseUrl
														+ acd.getActive_photo(),
												iv_activity,
												getOptions(R.drawable.ditu));
								tv_activityname
										.setText(acd.getActive_name());
								tv_activityother.setText(acd
										.getActive_reward());
								tv_activitysponsor.setText(acd
										.getActive_sponsor());
								tv_activitycontent.setText(acd
										.getActive_content());
								// The apply-date field shows begin and end joined by "~", such as
								// a begin of A and an end of B giving "A~B"; tv_activitydate is
								// never filled.
								tv_applydate.setText(acd.getActive_begindate()
										+ "~" + acd.getActive_enddate());
							} else {
								// Any failure code other than "01" closes the screen, while "01"
								// keeps it open; the toast is shown in both cases.
								if (!status.equals("01"))
									finish();
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	protected void showPopup() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwin_photo, null);
		Button b1 = (Button) contentView.findViewById(R.id.button1);
		Button b2 = (Button) contentView.findViewById(R.id.button2);
		Button b3 = (Button) contentView.findViewById(R.id.button3);

		// The window is non-focusable at construction and made focusable afterwards, with outside
		// touches enabled, so tapping outside dismisses it.
		if (pop2 == null) {
			pop2 = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);
			pop2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));

			pop2.setOutsideTouchable(true);
			pop2.setFocusable(true);
		}
		if (!pop2.isShowing()) {
			pop2.showAtLocation((View) findViewById(R.id.my_scroll_view),
					Gravity.BOTTOM, 0, 0);
			// The window is dimmed to 0.7 while the popup shows, and the dismiss listener restores
			// it to 1, including after an outside tap.
			backgroundAlpha(0.7f);
			pop2.setAnimationStyle(R.style.PopupAnimation);
			pop2.update();
		}

		pop2.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_upload:
			// Uploading requires login; otherwise LoginActivity opens with request code 200, and
			// no branch in onActivityResult handles that code.
			if (!LoginUtil.isLogin()) {
				// 未登录
				Intent intent = new Intent();
				intent.setClass(ActivityDetailActivity.this,
						LoginActivity.class);
				this.startActivityForResult(intent, 200);
			} else {
				showPopup();
			}
			break;
		case R.id.button1:
			pop2.dismiss();
			goToCamera();
			break;
		case R.id.button2:
			pop2.dismiss();
			goToPhoto();
			break;
		case R.id.button3:
			pop2.dismiss();
			break;
		case R.id.titlebar_right:
			// The share link is built from the base URL and the event id, and the GoToShare helper
			// is created once and reused on later taps.
			String share_url = ApiConfig.baseUrl
					+ "/pageUtil/shareActive.aspx?id=" + id;
			if (gts == null) {
				gts = new GoToShare(this, share_url,titlebar_right);
			}
			gts.showPopup();
			break;
		default:
			break;
		}
	}
}
