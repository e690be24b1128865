/*
 * Collects a user's race-entry details and submits them, with a personal form (name, ID number,
 * sex, age, height, avatar and certificate photo) or a team form (club choice). On each resume,
 * except the one right after a photo activity returns, it asks the server whether the user may
 * enter and then either prefills the personal form or loads the club list. A photo goes from a
 * source popup to the camera or gallery, then a crop activity that writes a timestamped file, then
 * background compression, Base64 encoding and one of two uploads; the server path it returns is
 * kept for later requests. Submitting needs every personal field, an uploaded certificate photo
 * and the agreement flag; it then runs a binding request, an enrolment request on success, and
 * finally opens the payment screen. State such as sf, image_name and path is set before an
 * external activity starts and read back in onActivityResult, so that order must hold.
 */
package com.belrimex.huihang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.JuleBuAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.BiSaiZhifuactivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.SelectPeopleActivity;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiBaoming;
import com.belrimex.huihang.bean.ShiFouWanshan;
import com.belrimex.huihang.bean.TupianInfo;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.ImageUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Also acts as the dismiss listener for the age and height popups, so closing either one restores
 * the window opacity.
 */
public class Tab_fregment_thrid extends BaseFragment implements PopupWindow.OnDismissListener{
	EditText edi_truename,edi_sfz;
	TextView text_age,text_hight,textV_zxc;
	ImageView image_zxc,image_zjz,image_nan,image_nv;
	RoundImageView image_tx;
	/**裁剪图片缓存目录 **/
	public static String	   CACHE_SAVE_IMG_PATH	      = Environment.getExternalStorageDirectory()+File.separator + "挥汗体育"
			+ File.separator + "Imgs_clip" + File.separator;
	public static String	   CACHE_SAVE_HEAD_PATH	      = Environment.getExternalStorageDirectory()+File.separator + "挥汗体育"
			+ File.separator + "Imgs_clip" + File.separator;
	TextView text_tj,text_jlb,text_kb,text_xz;
	LinearLayout lay_geren,lay_tuanti;
     PopupWindow pop1,pop2;  
     /**
      * Request codes passed to startActivityForResult and matched again in onActivityResult; the
      * three values (10, 20 and PHOTO_CLIP 3) must stay distinct.
      */
     protected final int PICTYPE_CAMERA = 10;
     protected final int PICTYPE_LIB = 20;
	 Button btn_jlb;
	 ListView list_jlb;
	 JuleBuAdapter juleBuAdapter;
	 Bitmap bitmap;
	 /**
	  * Toggle for the club list: true means the next tap on the club field shows the list, false
	  * means it hides it.
	  */
	 boolean show=true;
	 Uri uri2;
	 /**
	  * Prefix of the camera file name, "tx" for the avatar or "zjz" for the certificate, so the
	  * shots are written to "txzjz.jpg" and "zjzzjz.jpg".
	  */
	 String 	  image_name="";
	 /**
	  * "1" is set by image_nan and "0" by image_nv or by setInfo; it starts as "2" until one of
	  * these runs, and is sent unchanged as usersex.
	  */
	 String url_,sex="2";
     private ListView lv_list1;
     private ListView lv_list2;
    private PopupWindow popupwindow; 
    /**
     * Static, so it holds the crop target most recently computed by saveImg for every instance of
     * this fragment.
     */
    private static String protraitPath;
    /**
     * Selects the upload for the next compressed photo: 0 sends it to the avatar endpoint, any
     * other value to the certificate endpoint.
     */
    int sf=1;
    /**
     * Server-relative paths returned by the uploads; uri_zjz must be non-empty before submit and
     * is sent as useridentityphoto, and setInfo can fill it without a new upload.
     */
    String uri_tx = "",uri_zjz = "";
    protected final int PHOTO_CLIP = 3;
    String bmorderid = "";
    /**
     * Crop output file chosen in photoClip and read back when the PHOTO_CLIP result arrives; if
     * saveImg fails it keeps its earlier value.
     */
    String  path="";
    /**
     * Agreement flag flipped by image_zxc; submit goes ahead only while it is true.
     */
    boolean iszxc=true;
    /**
     * Snapshot of the form taken when submit is tapped; BangdingTasK reads these fields rather
     * than taking parameters.
     */
    String truename="",xinbei="",age="",hight="",shengfeng="",zhenjian="";
	/**
	 *俱乐部列表
	 */
	 List<ShiFouWanshan.clublist> julebu=new ArrayList<ShiFouWanshan.clublist>();
     /**
      * Stays empty until a club is picked; button_xyb refuses to continue while it is empty.
      */
     String club_id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_wanshan, null);
		initview(view);
		return view;
	}

	/**
	 * Binds the views and routes every click to the one shared listener; this runs in
	 * onCreateView, which happens before onResume touches lay_geren and lay_tuanti.
	 */
	private void initview(View view) {
		text_age=(TextView) view.findViewById(R.id.text_age);
		text_hight=(TextView) view.findViewById(R.id.text_hight);
		textV_zxc=(TextView) view.findViewById(R.id.textV_zxc);
		
		image_zxc=(ImageView) view.findViewById(R.id.image_zxc);
		
		edi_truename=(EditText) view.findViewById(R.id.edi_truename);
		edi_sfz=(EditText) view.findViewById(R.id.edi_sfz);
		
		image_zjz=(ImageView) view.findViewById(R.id.image_zjz);
		image_nan =(ImageView) view.findViewById(R.id.image_nan);
		image_nv=(ImageView) view.findViewById(R.id.image_nv);
		image_tx=(RoundImageView) view.findViewById(R.id.image_tx);
		
		text_tj=(TextView) view.findViewById(R.id.text_tj);
		
		lay_geren=(LinearLayout) view.findViewById(R.id.lay_geren);
		lay_tuanti=(LinearLayout) view.findViewById(R.id.lay_tuti);
		
		text_jlb=(TextView)view.findViewById(R.id.text_jlb);
		text_kb=(TextView)view.findViewById(R.id.text_kb);
		list_jlb=(ListView)view.findViewById(R.id.list_jlb);
		btn_jlb=(Button)view.findViewById(R.id.button_xyb);
		text_xz=(TextView)view.findViewById(R.id.text_xz);
		
		
		text_age.setOnClickListener(onClickListener);
		text_hight.setOnClickListener(onClickListener);
		image_nan.setOnClickListener(onClickListener);
		image_nv.setOnClickListener(onClickListener);
		textV_zxc.setOnClickListener(onClickListener);
		image_zjz.setOnClickListener(onClickListener);
		image_tx.setOnClickListener(onClickListener);
		text_tj.setOnClickListener(onClickListener);
		image_zxc.setOnClickListener(onClickListener);
		btn_jlb.setOnClickListener(onClickListener);
		text_jlb.setOnClickListener(onClickListener);
		text_kb.setOnClickListener(onClickListener);
		text_xz.setOnClickListener(onClickListener);
		
		// The position is used directly as an index into julebu, which holds because the adapter
		// is built from that same list. The list is set to GONE without touching show.
		list_jlb.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				text_jlb.setText(julebu.get(position).getClub_name());
				club_id = julebu.get(position).getClub_id();
				list_jlb.setVisibility(View.GONE);
			}
		});
	}
	
	 /**
	  * Dispatches by view id; besides the form views it also handles the three buttons inside the
	  * photo-source popup, which initmPopupWindowView wires to this listener.
	  */
	 OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				Intent intent = new Intent();
				switch (id) {
				case R.id.text_age:
					showAgePopup();
					break;
				case R.id.text_hight:
					showHeightPopup();
					break;
				case R.id.image_zjz:
					// sf and image_name are set before the popup opens because the camera, crop
					// and upload steps read them only after the external activity returns.
					sf=1;
					image_name="zjz";
					InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(image_tx.getWindowToken(), 0);
					// A second tap while the popup is visible closes it; otherwise a fresh popup
					// is built each time.
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					} else {
						initmPopupWindowView();
						popupwindow.showAtLocation(image_tx, Gravity.BOTTOM, 20, 0);
					}
					break;
				case R.id.image_tx:
					sf=0;
					image_name="tx";
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(image_tx.getWindowToken(), 0);
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					} else {
						initmPopupWindowView();
						popupwindow.showAtLocation(image_tx, Gravity.BOTTOM, 20, 0);
					}
					break;
				case R.id.image_nan:
					sex="1";
					image_nan.setBackgroundResource(R.drawable.wszl_gx);
					image_nv.setBackgroundResource(R.drawable.wszl_bgx);
					break;
				case R.id.image_nv:
					sex="0";
					image_nv.setBackgroundResource(R.drawable.wszl_gx);
					image_nan.setBackgroundResource(R.drawable.wszl_bgx);
					break;
				case R.id.textV_zxc:
					// nextInt(99999999) gives 0 to 99999998, appended so that successive page URLs
					// for the same race differ.
					int randomnum=new Random().nextInt(99999999);
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", ApiConfig.webUrl+LoginUtil.getRaceid()+"&random="+randomnum);
					intent.putExtra("name", "秩序册");
					startActivity(intent);
					break;
				case R.id.text_tj:
					 // Copied into fields because BangdingTasK reads the fields.
					 truename = edi_truename.getText().toString();
					 age = text_age.getText().toString();
					 hight = text_hight.getText().toString();
					 shengfeng = edi_sfz.getText().toString();
					// Only emptiness is checked here, so any non-empty age, height or ID text
					// passes.
					if(!truename.equals("")&&!sex.equals("")&&
							!age.equals("")&&!hight.equals("")&&
							!shengfeng.equals("")&&!uri_zjz.equals("")){
						// The enrolment request starts only after the identity binding succeeds.
						if(iszxc){
							BangdingTasK();
						}else{
							ToastUtils.show("未同意秩序册");
						}
					}else{
						ToastUtils.show("请完善信息");
					}
					break;
				case R.id.image_zxc:
					// Each tap flips both the check icon and the flag, so the icon always shows
					// the current agreement state.
					if(iszxc){
						image_zxc.setImageResource(R.drawable.dl_jzmm_hs);
						iszxc=false;
					}else{
						image_zxc.setImageResource(R.drawable.dl_jzmm);
						iszxc=true;
					}
					break;
				case R.id.button_xyb:
					if(!club_id.equals("")){
						intent.setClass(getActivity(), SelectPeopleActivity.class);
						intent.putExtra("club_id", club_id);
						startActivity(intent);
					}else{
						ToastUtils.show("请选择俱乐部");
					}
					break;
				case R.id.text_jlb:
				case R.id.text_xz:
					// text_jlb and text_xz share one toggle. text_kb hides the list without
					// changing show, so after it the next toggle tap sets INVISIBLE again and only
					// flips show back.
					if(show){
						list_jlb.setVisibility(View.VISIBLE);
						show=false;
					}else{
						list_jlb.setVisibility(View.INVISIBLE);
						show=true;
					}
					break;
				case R.id.text_kb:
					list_jlb.setVisibility(View.INVISIBLE);
					break;
				case R.id.popview_button1:
					// The popup is closed after the camera or gallery intent has been launched;
					// the result is handled later in onActivityResult.
					goToCamera();// 通过摄像头照相
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
					break;
				case R.id.popview_button2:
					goToPhoto();
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					}
					break;
				case R.id.popview_button3:
					// popupwindow is non-null here because this button exists only inside that
					// popup.
					popupwindow.dismiss();
					break;
				}
			}
		};
	

	/**点击展示出pop1**/
	protected void showAgePopup() {
		// Builds the values 1 to 119 on every call, but only the list from the first call feeds
		// the adapter because pop1 is created once.
		ArrayList<Integer> data = new ArrayList<>(); 
		for(int i=1;i<120;i++){
			data.add(i);
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_list1, null);
    // pop1 and lv_list1 are built once and reused; on later calls the freshly inflated view is
    // discarded.
    if(pop1==null){
    	lv_list1 = (ListView) view.findViewById(R.id.lv_list);
		lv_list1.setAdapter(new CommonAdapter<Integer>(getActivity(), data, R.layout.item_checkbox1) {
			@Override
			public void convert(ViewHolder helper, final Integer item) {
				CheckBox view = helper.getView(R.id.cb_content);
				TextView tv_content = helper.getView(R.id.tv_content);
				tv_content.setText("" + item);
				tv_content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							text_age.setText(item+ "" + "");
		            	    pop1.dismiss();
					}
				});
           }
		});
		
                // The age field's width is used for both width and height, so the popup is a
                // square matching that field.
                pop1 = new PopupWindow(view, text_age.getWidth(), text_age.getWidth(), false);
		        pop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
		        pop1.setOutsideTouchable(true);
		        // A background drawable together with focusable and outside-touchable lets a tap
		        // outside the popup dismiss it.
		        pop1.setFocusable(true);};
		  if(!pop1.isShowing()){
		        	 // Expects text_age to hold an integer. The list starts at 1, so age 25
		        	 // scrolls to position 24.
		        	 int a=Integer.parseInt(text_age.getText().toString());
		        	 lv_list1.setSelection(a-1); 
		        	 pop1.showAsDropDown(text_age, 0, 0);
			         // Dims the host window to 0.7; onDismiss brings it back to 1.
			         backgroundAlpha(0.7f);
		         }
		        // Registered on every call; the fragment's onDismiss restores the window alpha.
		        pop1.setOnDismissListener(this);
}

	
	/**点击展示出pop2**/
	protected void showHeightPopup() {
		// Values 1 to 239, built on every call, used only the first time like the age list.
		ArrayList<Integer> data = new ArrayList<>(); 
		for(int i=1;i<240;i++){
			data.add(i);
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_list1, null);
    if(pop2==null){
    	lv_list2 = (ListView) view.findViewById(R.id.lv_list);
		lv_list2.setAdapter(new CommonAdapter<Integer>(getActivity(), data, R.layout.item_checkbox1) {
			@Override
			public void convert(ViewHolder helper, final Integer item) {
				CheckBox view = helper.getView(R.id.cb_content);
				TextView tv_content = helper.getView(R.id.tv_content);
				tv_content.setText("" + item);
				tv_content.setOnClickListener(new OnClickListener() {
					@Override  
					public void onClick(View v) {
						   text_hight.setText(item+ "" + "");
		            	   pop2.dismiss();
					}
				});
           }
		});
		
                pop2 = new PopupWindow(view, text_hight.getWidth(), text_hight.getWidth(), false);
		        pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
		        pop2.setOutsideTouchable(true);
		        pop2.setFocusable(true);};
		  if(!pop2.isShowing()){
		        	 // Starts as data.get(0), which is 1, the offset between a height and its list
		        	 // position.
		        	 int a=data.get(0);
		        	 
		        	 // Compares against the placeholder text: height 170 scrolls to position 169,
		        	 // while the placeholder scrolls to position 159, which holds 160.
		        	 if(!text_hight.getText().toString().equals("选择身高")){
		        		  a=Integer.parseInt(text_hight.getText().toString());
		        		  lv_list2.setSelection(a-data.get(0)); 
		        	 }else{
		        		 lv_list2.setSelection(159); 
		        	 }
		        	 pop2.showAsDropDown(text_hight, 0, 0);
			         backgroundAlpha(0.7f);
		         }
		        pop2.setOnDismissListener(this);
}
	
	// popupwindow弹出框
		protected void initmPopupWindowView() {
			// Replaces the field with a new popup each call. A touch that the three buttons do not
			// take reaches the container's listener, which dismisses the popup and clears the
			// field; returning false leaves the event unconsumed.
			View customView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popview_item, null, false);
			popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			customView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}
					return false;
				}
			});
			Button btton2 = (Button) customView.findViewById(R.id.popview_button1);
			Button btton3 = (Button) customView.findViewById(R.id.popview_button2);
			Button button4 = (Button) customView.findViewById(R.id.popview_button3);
			button4.setOnClickListener(onClickListener);
			btton2.setOnClickListener(onClickListener);
			btton3.setOnClickListener(onClickListener);
		}
	
	
	/**
	 *pop消失时调用 
	 */
	@Override
	public void onDismiss() {
		// Shared by pop1 and pop2, both of which dim the window when shown.
		backgroundAlpha(1f);
	}

	/**
	 *设置背景透明度
	 */
	 public void backgroundAlpha(float bgAlpha)  
	    {  
	         // Changes the host activity's whole window, not just this fragment's views.
	         Window w = getActivity().getWindow();  
		     WindowManager.LayoutParams lp = w.getAttributes();  
	         lp.alpha = bgAlpha; //1.0为完全不透明   
	         w.setAttributes(lp);  
	    }  
	// 从本地相册获得照片
	private void goToPhoto() {
		// The chosen image comes back under PICTYPE_LIB with its content Uri in the result data.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTYPE_LIB);
	}
	
	// 镜头获得照片
	protected void goToCamera() {
		// The folder is created first so the camera app has somewhere to write. The file name
		// built from image_name is rebuilt in onActivityResult and must match exactly.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育").mkdirs();

		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ File.separator + "挥汗体育",image_name+"zjz.jpg")));
		startActivityForResult(intent, PICTYPE_CAMERA);
	}
	
	
	
	private void photoClip(Uri uri) {
		// Asks for a 1:1 crop scaled to 200 by 200 and written to the file path from
		// saveImg(null); return-data false means the result is read from that file, not from the
		// returned Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200); // 输出图片大小
		intent.putExtra("outputY", 200);
		try {
			path = saveImg(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("output", Uri.fromFile(new File(path)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}
	/** Set when the camera, picker or crop returns, so the next resume keeps what the form holds. */
	boolean fromPhoto;
	/**
	 * 拿到的照片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before resultCode is checked, so a cancelled camera, picker or crop also skips the
		// next server refresh.
		fromPhoto = true;
		Activity activity = getActivity();
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case PICTYPE_CAMERA:
				try {
					// The camera result carries no data for EXTRA_OUTPUT captures, so the file
					// path is rebuilt from image_name; nothing happens if the file is missing.
					File temp = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "挥汗体育",image_name+"zjz.jpg");
					if (temp.exists()) {
						photoClip(Uri.fromFile(temp));
					}
				} catch (Exception e) {

				}
				break;
			case PICTYPE_LIB:
				if (data != null) {
					try {
						Uri uri = data.getData();
						// A resolved path that still contains "content:" is treated as unresolved:
						// the user is asked to pick from the local gallery and no crop starts. The
						// crop is given the original Uri, not the path.
						String picPathString = ImageUtils.getAbsoluteImagePath(
								getActivity(), uri);
						uri2 = Uri.fromFile(new File(picPathString));
						if (picPathString.contains("content:")) {
							ToastUtils.show(getActivity(), "未知图片路径，请选择本地图库");
							return;
						}
						photoClip(uri);
						
					} catch (Exception e) {
					}
				}
				break;
				
			case PHOTO_CLIP:
				try {
					// The crop wrote to path; ComImg then compresses that same file and chooses
					// the upload from sf.
					bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
					ComImg(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 *保存本地图片 
	 */
	public static String saveImg(Bitmap b) throws Exception {
		// The name is "osc_crop_" plus 14 digits of yyyyMMddHHmmss, so two calls within the same
		// second produce the same path.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new Date());
		String cropFileName = "osc_crop_" + date + ".jpg";
		String path;
		protraitPath = CACHE_SAVE_IMG_PATH + cropFileName;
		File dirFile = new File(CACHE_SAVE_IMG_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// With a null bitmap, which is how photoClip calls it, only the directory is created and
		// the path returned; the crop activity writes the file itself.
		if (b != null) {
			File myCaptureFile = new File(protraitPath);
			// An existing file with the same name is deleted and recreated before the bitmap is
			// written.
			if (myCaptureFile.exists()) {
				myCaptureFile.delete();
			}
			myCaptureFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myCaptureFile);
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			path = myCaptureFile.getPath();
		} else {
			path = protraitPath;
		}
		return path;
	}
	
	/**
	 * Path of the most recent compressed file, set on the main thread before encoding.
	 */
	String compPath;
	void ComImg(final String picPathString) {
		// A no-argument Handler binds to the looper of the thread that creates it. ComImg is
		// called from onActivityResult on the main thread, so handleMessage, the uploads and the
		// view updates run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String path = (String) msg.obj;
				// An empty string is the failure signal, covering both a null result and an
				// IOException from compressImg.
				if (path.equals("")) {
					ToastUtils.show(("压缩图片失败，请重新选择图片！"));
				} else {
					compPath = path;
					try {
						String str  = encodeBase64File(compPath);
						if(sf==0){
							UserPhotoUploadTasK(str);
						}else{
							UserPhotoSFZTasK(str);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as a failure message, so a null file from compressImg reports failure
				// without a separate branch.
				Message msg = handler.obtainMessage(0, "");
				try {
					File file = FileUtils.compressImg(new File(picPathString));
					if (file != null) {
						msg = handler.obtainMessage(0, file.getAbsolutePath());
					}
				} catch (IOException e) {
					msg = handler.obtainMessage(0, "");
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	public static String encodeBase64File(String path) throws Exception {
		File  file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized to the whole file and filled with one read. Base64.DEFAULT wraps
		// lines, so the encoded string contains line breaks.
		byte[] buffer = new byte[(int)file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}
	
	/**
	 *个人用户头像上传
	 */
	private void UserPhotoUploadTasK(String str){
		// Posts token, resid and the Base64 photo to UserPhotoUpload. On rescode "00" the returned
		// user_photo path is prefixed with ApiConfig.baseUrl, shown in image_tx and kept in
		// uri_tx.
		final Type classtype = new TypeToken<DataResult<UserInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photostr", str);
		String url = ApiConfig.getApiPostUrl("UserPhotoUpload");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<UserInfo>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The response may arrive after the fragment is detached, when getString
						// and the views are no longer usable, so the callback stops early.
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								// The reason overrides the status text when both exist: a 500
								// response with message "timeout" shows only the reason. The
								// generic text appears only when neither exists.
								msg = " 原因：" + error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(DataResult<UserInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									url_= response.getData().getUser_photo();
									imageLoader.displayImage(ApiConfig.baseUrl+url_, image_tx, getOptions(R.drawable.wd_mrtx));
									uri_tx=url_;
								} else {
									ToastUtils.show(msg, status);
								}
							}
					}

				});
	}
	
	/**
	 *证件照上传
	 */
	private void UserPhotoSFZTasK(String str){
		// Same request shape sent to UpLoadFile; on success the thumb path is shown in image_zjz
		// and stored in uri_zjz, which satisfies the submit check.
		final Type classtype = new TypeToken<DataResult<TupianInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photostr", str);
		String url = ApiConfig.getApiPostUrl("UpLoadFile");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<TupianInfo>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult<TupianInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									url_= response.getData().getThumb();
									imageLoader.displayImage(ApiConfig.baseUrl+url_, image_zjz, getOptions(R.drawable.wszl_tjzp));
									uri_zjz=url_;
								} else {
									ToastUtils.show(msg, status);
								}
							}
					}
				});
	}
	
	/**
	 *绑定身份信息
	 */
	private void BangdingTasK(){
		// Sends the snapshot fields and uri_zjz to UserBindIdCard with an untyped DataResult. Only
		// rescode "00" goes on to BaomingTasK, so enrolment never starts after a failed binding.
		final Type classtype = new TypeToken<DataResult>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("usertruename", truename);
		param.put("useridentitycard",shengfeng);
		param.put("useridentityphoto", uri_zjz);
		param.put("usersex", sex);
		param.put("userage", age);
		param.put("userheight", hight);
		String url = ApiConfig.getApiPostUrl("UserBindIdCard");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (!status.equals("00")) {
									ToastUtils.show(msg, status);
								} else {
									BaomingTasK();
								}
							}
					}
				});
	}
	
	/**
	 *报名
	 */
	private void BaomingTasK(){
		final Type classtype = new TypeToken<DataResult<BiSaiBaoming>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("raceid", LoginUtil.getRaceid());
		param.put("bmtype",LoginUtil.getbmtype());
		// Club and member ids are sent empty because this path enrols a single person.
		param.put("clubid", "");
		param.put("bmuserids", "");
		
		String url = ApiConfig.getApiPostUrl("UserBmRace");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<BiSaiBaoming>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult<BiSaiBaoming> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								// On success the payment screen gets the order id and the online
								// amount; the return from it runs onResume, which refreshes the
								// form from the server.
								if (status.equals("00")) {
									Intent intent = new Intent();
								    intent.setClass(getActivity(), BiSaiZhifuactivity.class);
								    intent.putExtra("orderid", response.getData().getBmorderid());
								    intent.putExtra("money",response.getData().getRacebm_onlinepay());
								    startActivity(intent);
								} else {
									ToastUtils.show(msg, status);
								}
							}
					}
				});
	}
	
	//根据占位图构建图片显示配置
	public DisplayImageOptions getOptions(int image){  
        // Builds new options on each call with the given drawable shown while loading and for an
        // empty URI, stores them in options and returns them. Memory cache is off and disk cache
        // on; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()  
        .showStubImage(image)   
        .showImageForEmptyUri(image)  
        .cacheInMemory(false)  
        .cacheOnDisk(true)  
        .bitmapConfig(Bitmap.Config.RGB_565)    
        .build();  
        return options;  
	}  
	
	/**
	 *判断是否通过
	 */
	private void BooleanWanshanTasK(){
		// Personal-entry check against CheckUserRaceAccept with the race type and id. On "00" it
		// shows the personal layout and prefills it through setInfo; "02" and "03" are passed over
		// silently, and any other code is shown.
		final Type classtype = new TypeToken<DataResult<ShiFouWanshan>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());	
		param.put("resid", LoginUtil.getResid());
		param.put("racetype", LoginUtil.getbmtype());
		param.put("raceid", LoginUtil.getRaceid());
		String url = ApiConfig.getApiPostUrl("CheckUserRaceAccept");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<ShiFouWanshan>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult<ShiFouWanshan> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									lay_geren.setVisibility(View.VISIBLE);
									lay_tuanti.setVisibility(View.GONE);
									setInfo(response.getData());
								} else if(!status.equals("03")&&!status.equals("02")) {
									ToastUtils.show(msg, status);
								}
							}
					}
				});
	}
	
	/**
	 *判断是否通过
	 */
	private void BooleanWanshanTasK2(){
		// Same request as BooleanWanshanTasK, but on "00" it replaces julebu with the returned
		// club list, shows the team layout and rebuilds the club adapter; "02" and "03" are again
		// silent.
		final Type classtype = new TypeToken<DataResult<ShiFouWanshan>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());	
		param.put("resid", LoginUtil.getResid());
		param.put("racetype", LoginUtil.getbmtype());
		param.put("raceid", LoginUtil.getRaceid());
		String url = ApiConfig.getApiPostUrl("CheckUserRaceAccept");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<ShiFouWanshan>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult<ShiFouWanshan> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									julebu=response.getData().getClublist();
									lay_tuanti.setVisibility(View.VISIBLE);
									lay_geren.setVisibility(View.GONE);
									juleBuAdapter =new JuleBuAdapter(getActivity(), julebu);
									list_jlb.setAdapter(juleBuAdapter);
								} else if(!status.equals("03")&&!status.equals("02")) {
									ToastUtils.show(msg, status);
								}
							}
					}
				});
	}
	
	/**
	 *绑定赋值
	 */
	private void setInfo(ShiFouWanshan shiFouWanshan){
		// A null response returns early and leaves the form unchanged.
		if(shiFouWanshan==null||shiFouWanshan.equals("")){
			return;
		}
		// Prefilling uri_zjz lets submit pass without a new certificate upload.
		uri_zjz=shiFouWanshan.getUser_identityphoto();
		imageLoader.displayImage(ApiConfig.baseUrl+shiFouWanshan.getUser_photo(), image_tx, getOptions(R.drawable.wd_mrtx));
		imageLoader.displayImage(ApiConfig.baseUrl+shiFouWanshan.getUser_identityphoto(), image_zjz, getOptions(R.drawable.wszl_tjzp));
		edi_truename.setText(shiFouWanshan.getUser_truename()+"");
		// Any value other than "0" selects sex "1" and its icon.
		if(shiFouWanshan.getUser_sex().equals("0")){
			sex="0";
			image_nv.setBackgroundResource(R.drawable.wszl_gx);
			image_nan.setBackgroundResource(R.drawable.wszl_bgx);
		}else{
			sex="1";
			image_nan.setBackgroundResource(R.drawable.wszl_gx);
			image_nv.setBackgroundResource(R.drawable.wszl_bgx);
		}
		// Concatenating "" turns the returned age into text for the field.
		text_age.setText(shiFouWanshan.getUser_age()+"");
		text_hight.setText(shiFouWanshan.getUser_height());
		edi_sfz.setText(shiFouWanshan.getUser_identitycard());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// bmtype "1" shows the personal form and "0" the team form. Any other value leaves the
		// layout and data as they are. The check runs again on every resume, including the return
		// from the payment screen, but not on the return from the camera, picker or crop, which
		// would overwrite what the user has typed and the certificate photo just chosen.
		if (fromPhoto) {
			fromPhoto = false;
			return;
		}
		if(LoginUtil.getbmtype().equals("1")){
			lay_geren.setVisibility(View.VISIBLE);
			lay_tuanti.setVisibility(View.GONE);
			BooleanWanshanTasK();
		}else if(LoginUtil.getbmtype().equals("0")){
			lay_tuanti.setVisibility(View.VISIBLE);
			lay_geren.setVisibility(View.GONE);
			BooleanWanshanTasK2();
		}
	}
}
