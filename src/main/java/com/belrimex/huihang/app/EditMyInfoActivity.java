/*
 * Lets the user edit a profile passed in as a serialized UserInfo extra: nickname, sex, age,
 * height, favourite sports, hobby text and an avatar. The form is filled once from that object,
 * age and height are picked from scrolling list popups, and sports are toggled in a checkbox grid
 * whose choices live in the shared list sp. Changing the avatar chains activity results: camera or
 * gallery, then a crop written to a timestamped cache file, then compression on a worker thread,
 * Base64 encoding and an upload whose returned photo path is shown at once. Saving validates the
 * form and posts it; both server calls set result code 1 on success, and only the save also closes
 * the screen.
 */
package com.belrimex.huihang.app;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//编辑个人信息
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener {
private ListView lv_list1;
private ListView lv_list2;
private ListView lv_list3;
private TextView tv_save;
private TextView tv_height;
private TextView tv_age;
private EditText et_nicheng;
private EditText et_interest;
private PopupWindow pop;
private PopupWindow pop1;
private PopupWindow pop2;
private PopupWindow pop3;
private RadioGroup rg_sex;
private RadioButton rb_female,rb_male;
private RoundImageView iv_myhead;
private UserInfo mUserInfo;
private TextView tv_jt1;
private TextView tv_jt2;
private LinearLayout ll_age;
private LinearLayout ll_height;
private LinearLayout ll_nicheng;
private LinearLayout ll_interest;
/**
 * Fixed choices shown in the sports grid; filled in onCreate before setView builds the adapter
 * over it.
 */
ArrayList<String> sports;
/**
 * Sports currently ticked. Seeded from the stored comma-separated favourites, changed by checkbox
 * clicks, and joined back into the save request. Values repeat if the stored string repeats them,
 * and remove drops only the first match.
 */
ArrayList<String> sp=new ArrayList<String>();
ScrollView sv;
/**
 * Crop output path chosen in photoClip and read back when the crop result arrives; both steps must
 * see the same value, so it is kept across the two activity results.
 */
String path;
private GridView gv_sports;
/* 头像文件 */
private static String protraitPath;
/* 请求识别码 */
private static final int PHOTO_CLIP = 2;

/**
 * Ends with a separator so saveImg can append a file name directly; onStop prunes old files from
 * this folder.
 */
public static String CACHE_SAVE_IMG_PATH = Environment
        .getExternalStorageDirectory()
        + File.separator
        + "示例运动"
        + File.separator + "Imgs_clip" + File.separator;// 用户头像保存路径

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_editmyinfo);
    // setView reads this object without a null check, so the launching intent must carry a
    // UserInfo under this key.
    mUserInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
    sports = new ArrayList<String>();
    sports.add("足球");
    sports.add("篮球");
    sports.add("网球");
    sports.add("羽毛球");
    sports.add("乒乓球");
    sports.add("健身");
    sports.add("游泳");
    sports.add("跆拳道");
    sports.add("台球");
    // initView must run first: it finds the views and registers the sex listener that setView's
    // radio checks rely on.
    initView();
    setView();
}

private void initView() {
    // 标题栏
    this.titlebar_name = (TextView) this.findViewById(R.id.titlebar_name);
    this.titlebar_back = (Button) this.findViewById(R.id.titlebar_back);
    titlebar_back.setVisibility(View.VISIBLE);
    titlebar_name.setText("编辑个人信息");
    titlebar_name.setVisibility(View.VISIBLE);
    setBack(null);
    gv_sports=(GridView) findViewById(R.id.gv_sports);
    tv_jt1=(TextView) findViewById(R.id.tv_jt1);
    tv_jt2=(TextView) findViewById(R.id.tv_jt2);
    et_nicheng=(EditText) findViewById(R.id.et_nicheng);
    et_interest=(EditText) findViewById(R.id.et_interest);
    tv_height=(TextView) findViewById(R.id.tv_height);
    tv_age=(TextView) findViewById(R.id.tv_age);
    tv_save=(TextView) findViewById(R.id.tv_save);
    iv_myhead=(RoundImageView) findViewById(R.id.iv_myhead);
    iv_myhead.setScaleType(ImageView.ScaleType.FIT_XY);
    rg_sex=(RadioGroup) findViewById(R.id.rg_sex);
    rb_female=(RadioButton) findViewById(R.id.rb_female);
    rb_male=(RadioButton) findViewById(R.id.rb_male);
    sv=(ScrollView) findViewById(R.id.sv);
    ll_age=(LinearLayout) findViewById(R.id.ll_age);
    ll_height=(LinearLayout) findViewById(R.id.ll_height);
    ll_nicheng=(LinearLayout) findViewById(R.id.ll_nicheng);
    ll_interest=(LinearLayout) findViewById(R.id.ll_interest);
    iv_myhead.setOnClickListener(this);
    ll_age.setOnClickListener(this);
    ll_height.setOnClickListener(this);
    tv_save.setOnClickListener(this);
    // RadioGroup fires this listener for programmatic checks too, so setView's setChecked calls
    // also update sex.
    rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than the female button counts as male, giving "1".
			if(checkedId==R.id.rb_female)
	        	sex="0";
	        else
	        	sex="1";			
		}
	});
}
/**
 * Sex code sent on save; stays "0" if the stored sex is neither "0" nor "1" and the user never
 * touches the group.
 */
String sex="0";

private void setView() {
	// Splitting "A,B" gives two entries; a null or empty favourites string leaves sp empty, so
	// nothing starts ticked.
	if(mUserInfo.getUser_fevorate()!=null&&!mUserInfo.getUser_fevorate().equals("")){
		String str[] = mUserInfo.getUser_fevorate().split(",");
		for(int i=0;i<str.length;i++){
			sp.add(str[i]);
		}
	}
	
	// The grid shows only checkboxes; the shared row layout's text view is hidden here, while the
	// age and height lists use that text view instead.
	gv_sports.setAdapter(new CommonAdapter<String>(EditMyInfoActivity.this, sports, R.layout.item_checkbox1) {
		
		@Override
		public void convert(ViewHolder helper, String item) {
			CheckBox cb_content = helper.getView(R.id.cb_content);
			// Rows are recycled, so the box is cleared first and re-ticked only if the item is in
			// sp; otherwise a reused row would keep the previous item's tick.
			cb_content.setChecked(false);
			TextView tv_content = helper.getView(R.id.tv_content);
			cb_content.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.GONE);
			cb_content.setText(item);
			for(int i=0;i<sp.size();i++){
				if(sp.get(i).equals(item))
					cb_content.setChecked(true);
			}
			// A fresh listener is set on every bind, replacing the one left by the row's previous
			// item, so clicks always act on the item now shown.
			cb_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(cb_content.isChecked())
						sp.add(item);
					else
						sp.remove(item);
				}
			});
			
		}
	});
    if(mUserInfo.getUser_name()!=null&&!mUserInfo.getUser_name().equals(""))
    	et_nicheng.setText(mUserInfo.getUser_name());
    if(mUserInfo.getUser_hobby()!=null&&!mUserInfo.getUser_hobby().equals(""))
    	et_interest.setText(mUserInfo.getUser_hobby());
    // Checking a button here goes through the sex listener, so sex matches the stored value before
    // any user input.
    if (mUserInfo.getUser_sex().equals("0"))
        rb_female.setChecked(true);
    else if (mUserInfo.getUser_sex().equals("1"))
        rb_male.setChecked(true);
    if(mUserInfo.getUser_age()!=null&&!mUserInfo.getUser_age().equals(""))
    	tv_age.setText(mUserInfo.getUser_age());
    if(mUserInfo.getUser_height()!=null&&!mUserInfo.getUser_height().equals(""))
    	tv_height.setText(mUserInfo.getUser_height());
    // The stored photo is a path relative to the API base URL; ditu is the placeholder image while
    // loading or on failure.
    if (mUserInfo.getUser_photo() != null
            && !mUserInfo.getUser_photo().equals(""))
        imageLoader.displayImage(ApiConfig.baseUrl
                + mUserInfo.getUser_photo(), iv_myhead,
                getOptions(R.drawable.ditu));
}


/**
 * Hides the keyboard on touches outside the nickname and interest rows, then always passes the
 * event on so normal handling is unchanged.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	  int[] location1 = new int[2];
	  int[] location2 = new int[2];
	  ll_nicheng.getLocationOnScreen(location1);
	  // Because && binds tighter than ||, the test hides the keyboard when x is outside the
	  // nickname row's horizontal span, y is above the nickname row, y lies in the gap between the
	  // two rows, or y is below the interest row; only the nickname row's width is checked
	  // horizontally.
	  ll_interest.getLocationOnScreen(location2);
	  // 点击昵称、兴趣输入区域以外时收起软键盘
	  if(ev.getX()<location1[0]||ev.getX()>location1[0]+ll_nicheng.getWidth()||ev.getY()<location1[1]
			  ||ev.getY()>location1[1]+ll_nicheng.getHeight()&&ev.getY()<location2[1]
			  ||ev.getY()>location2[1]+ll_interest.getHeight()){
		  // Without a focused view there is no window token to pass, so nothing is hidden.
		  if(getCurrentFocus()!=null)		  
			  manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	  }
    return super.dispatchTouchEvent(ev);
}

/**
 * 弹出popubwindow
 *
 */
@SuppressLint("WrongConstant")
protected void showPopup() {
    // Photo source menu anchored at the bottom of the scroll view; built once and reused, with the
    // background dimmed to 0.7 while it shows and restored by onDismiss.
    View view = LayoutInflater.from(this).inflate(R.layout.popwin_photo, null);
    Button button1 = (Button) view.findViewById(R.id.button1);
    Button button2 = (Button) view.findViewById(R.id.button2);
    Button button3 = (Button) view.findViewById(R.id.button3);
    if (pop == null) {
        pop = new PopupWindow(view,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
                false);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_trans));
        // With a background set, outside touches plus focus let a tap outside or the back key
        // close the popup, which then fires onDismiss.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

    }
    if (!pop.isShowing()) {
        pop.showAtLocation(sv,
                Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.update();
    }
    pop.setOnDismissListener(this);
    // The three menu buttons share the activity's onClick, which tells them apart by id.
    button1.setOnClickListener(this);
    button2.setOnClickListener(this);
    button3.setOnClickListener(this);
}

/**
 * Deletes cached crops last modified more than 604800000 ms ago, that is 7 × 24 × 3600 × 1000,
 * seven days; newer files are kept.
 */
@Override
protected void onStop() {
    // 清理缓存图片
    File file_img = new File(CACHE_SAVE_IMG_PATH);
    if (file_img.exists()) {
        File[] files_img = file_img.listFiles();
        for (int i = 0; i < files_img.length; i++) {
            if ((System.currentTimeMillis() - files_img[i].lastModified()) > 604800000) {
                files_img[i].delete();
            }
        }
    }
    super.onStop();
}

@Override
public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
         case R.id.ll_age:
             showAgePopup();
             break;
         case R.id.ll_height:
             showHeightPopup();
             break;
        case R.id.tv_save:
            UserInfoModifyTask();
            break;
        case R.id.iv_myhead:
            showPopup();
            break;
        // Each menu choice dismisses the popup first so the background alpha is restored before
        // the next screen opens.
        case R.id.button1:// 从相机获取
            pop.dismiss();
            goToCamera();
            break;
        case R.id.button2:// 从图库获取
            pop.dismiss();
            goToPhoto();
            break;
        case R.id.button3:// 取消
            pop.dismiss();
            break;

    }

}

/**
 * Values 1 to 119 are listed; tapping a row writes it into tv_age and closes the popup.
 */
protected void showAgePopup() {
    ArrayList<Integer> data=new ArrayList<Integer>();
    for(int i=1;i<120;i++)
        data.add(i);
    View view = LayoutInflater.from(this).inflate(
            R.layout.popwin_list1, null);
    // list
    if (pop1 == null) {
        lv_list1 = (ListView) view.findViewById(R.id.lv_list);
        lv_list1.setAdapter(new CommonAdapter<Integer>(EditMyInfoActivity.this, data, R.layout.item_checkbox1){
			@Override
			public void convert(ViewHolder helper, final Integer item) {
				CheckBox view = helper.getView(R.id.cb_content);
				TextView tv_content = helper.getView(R.id.tv_content);
				tv_content.setText(item+"");
				tv_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_age.setText(item+"");
						pop1.dismiss();
					}
				});
			}
		});
        // The popup is square, each side the width of the age text plus its arrow view; sizes are
        // taken once, on the first opening.
        pop1 = new PopupWindow(view,
                tv_age.getWidth() + tv_jt1.getWidth(), tv_age.getWidth() + tv_jt1.getWidth(),
                false);
        pop1.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_trans));
        pop1.setOutsideTouchable(true);
        pop1.setFocusable(true);
    }
    if (!pop1.isShowing()) {
    	// While the placeholder text is shown nothing is preselected; otherwise the row index is
    	// the value minus 1 since the list starts at 1, so age 25 scrolls to row 24.
    	if(!tv_age.getText().toString().equals("选择年龄")){
	    	int age = Integer.parseInt(tv_age.getText().toString());
	        lv_list1.setSelection(age-1);
    	}
        pop1.showAsDropDown(ll_age, 0, 0);
        backgroundAlpha(0.7f);
    }
    // Setting the listener on each call keeps onDismiss restoring full alpha however the popup
    // closes.
    pop1.setOnDismissListener(this);
}

/**
 * Same scheme as the age picker, with values 1 to 239 written into tv_height.
 */
protected void showHeightPopup() {
    ArrayList<Integer> data=new ArrayList<Integer>();
    for(int i=1;i<240;i++)
        data.add(i);
    View view = LayoutInflater.from(this).inflate(
            R.layout.popwin_list1, null);
    // list
    if (pop2 == null) {
        lv_list2 = (ListView) view.findViewById(R.id.lv_list);
        lv_list2.setAdapter(new CommonAdapter<Integer>(EditMyInfoActivity.this, data, R.layout.item_checkbox1) {
			@Override
			public void convert(ViewHolder helper, final Integer item) {
				CheckBox view = helper.getView(R.id.cb_content);
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(item+"");
                tv_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_height.setText(item+"");
						pop2.dismiss();
					}
				});
			}
		});
        pop2 = new PopupWindow(view,
                tv_height.getWidth() + tv_jt2.getWidth(),tv_height.getWidth() + tv_jt2.getWidth(),
                false);
        pop2.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_trans));
        pop2.setOutsideTouchable(true);
        pop2.setFocusable(true);
    }
    if (!pop2.isShowing()) {
    	// start is the first listed value, 1, so a height of 175 maps to row 174.
    	int start=data.get(0);
    	if(!tv_height.getText().toString().equals("选择身高")){
	    	int height = Integer.parseInt(tv_height.getText().toString());
	        lv_list2.setSelection(height-start);
    	}else{
    		// With no height chosen yet the list opens at row 159, which holds the value 160.
    		lv_list2.setSelection(159);
    	}
        pop2.showAsDropDown(ll_height,0,0);
        backgroundAlpha(0.7f);
    }
    pop2.setOnDismissListener(this);
}


/**
 * Request codes for gallery and camera; together with PHOTO_CLIP they let onActivityResult tell
 * the three results apart.
 */
protected final int PICTYPE_LIB = 20;
protected final int PICTYPE_CAMERA = 30;

/**
 * 去相册，选照片
 *
 */
private void goToPhoto() {
    // Gallery pick; the result comes back under PICTYPE_LIB with the chosen image's URI in the
    // data intent.
    Intent intent = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");

    startActivityForResult(intent, PICTYPE_LIB); // 打开相册
}

/**
 * 去相机拍照
 *
 */
protected void goToCamera() {
    // The camera writes its full image to head.jpg in the app folder instead of returning it;
    // onActivityResult reads that same fixed path, so the two must stay in step. The folder is
    // created first so the camera has somewhere to write.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File dir = new File(Environment.getExternalStorageDirectory()
            + File.separator + "示例运动");
    // 判断文件目录是否存在
    if (!dir.exists()) {
        dir.mkdirs();
    }
    intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + File.separator + "示例运动", "head.jpg")));
    startActivityForResult(intent, PICTYPE_CAMERA); // 拍照
}

/**
 * 图片裁剪
 *
 */
private void photoClip(Uri uri) {
    // Opens the system crop screen at a 1:1 ratio and asks it to write to a new cache file rather
    // than return a bitmap; the result arrives under PHOTO_CLIP.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    // crop为true是设置在开启的intent中设置显示的view可以剪裁
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    try {
        // With null, saveImg only picks a timestamped path and makes the folder; no file is
        // written here.
        path = saveImg(null);
    } catch (Exception e1) {
        e1.printStackTrace();
    }
    // Output goes to path, which the PHOTO_CLIP branch later decodes and compresses.
    intent.putExtra("output", Uri.fromFile(new File(path)));
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    startActivityForResult(intent, PHOTO_CLIP);
}

Uri uri2;

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results fall to default and are ignored, leaving the avatar unchanged.
    switch (resultCode) {
        // 返回数据表明成功
        case RESULT_OK:
            switch (requestCode) {
                // 来自相机的图片
                case PICTYPE_CAMERA:
                    try {
                        File imgFile_Cam = new File(
                                Environment.getExternalStorageDirectory()
                                        + File.separator + "示例运动"
                                        + File.separator + "head.jpg");
                        // Only a photo that actually landed at the shared path is sent on to
                        // cropping.
                        if (imgFile_Cam.exists()) {
                            photoClip(Uri.fromFile(imgFile_Cam));
                        }
                    } catch (Exception e) {
                    }
                    break;
                // 来自相册的图片
                case PICTYPE_LIB:
                    if (data != null)
                        try {
                            Uri uri = data.getData();
                            String picPathString = ImageUtils.getAbsoluteImagePath(
                                    EditMyInfoActivity.this, uri);
                            uri2 = Uri.fromFile(new File(picPathString));
                            // A resolved path still holding a content scheme cannot be used as a
                            // local file, so the user is told to pick from the local gallery;
                            // otherwise the original URI goes to the cropper.
                            if (picPathString.contains("content:")) {
                                ToastUtils.show(this, "未知图片路径，请选择本地图库");
                            } else {
                                photoClip(uri);// 裁剪图片
                            }
                        } catch (Exception e) {
                        }
                    break;
                // 处理结果来自裁剪
                case PHOTO_CLIP:
                    // The cropped file is handed to ComImg for compression and upload; exceptions
                    // here are logged and the avatar stays as it was.
                    try {
                        bitmap = BitmapFactory
                                .decodeStream(new FileInputStream(new File(
                                        path)));
                        ComImg(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            break;
        default:
            break;
    }
}

/**
 * 保存图片
 *
 * @param data
 * @return
 * @throws Exception
 */
public static String saveImg(Bitmap data) throws Exception {
    // Builds the name "osc_crop_" plus the time as yyyyMMddHHmmss plus ".jpg", stores the full
    // path in protraitPath and returns it; two calls in the same second give the same name.
    String path;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    String timeStamp = format.format(new Date());
    String imgTag = "osc_crop_" + timeStamp + ".jpg";
    protraitPath = CACHE_SAVE_IMG_PATH + imgTag;// 裁剪头像的绝对路径
    File file = new File(CACHE_SAVE_IMG_PATH);
    // 判断文件目录是否存在
    if (!file.exists()) {
        file.mkdirs();
    }
    // With a bitmap, any existing file is replaced and written as PNG at quality 100, even though
    // the name ends in .jpg.
    if (null != data) {
        File mediaFile = new File(protraitPath);
        if (mediaFile.exists())
            mediaFile.delete();
        mediaFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(mediaFile);
        data.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        path = mediaFile.getPath();
    } else {
        path = protraitPath;
    }
    return path;
}

Bitmap bitmap;
/**
 * Path of the compressed avatar last sent for upload.
 */
String compPath;
/**
 * Compresses the image off the main thread and reports back through a Handler; the message object
 * is the compressed file's path, or "" on failure.
 */
void ComImg(final String picPathString) {
    // Created on the main thread, so handleMessage runs there and may touch views and start the
    // upload.
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String imgPath = (String) msg.obj;

            if (imgPath.equals(""))
                ToastUtils.show("压缩图片失败，请重新选择图片！");
            else {
                compPath = imgPath;
                try {
                    String string = encodeBase64File(compPath);
                    UserPhotoUploadTasK(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Compression runs on this plain thread so file work stays off the main thread; only the
    // Handler message crosses back.
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Starts as the failure value "" and is replaced only when compressImg returns a file,
            // so both null and IOException report failure.
            Message msg = handler.obtainMessage(
                    0, "");
            try {
                File file = new File(picPathString);
                file = FileUtils.compressImg(file);
                if (file != null) {
                    msg = handler.obtainMessage(0,
                            file.getAbsolutePath());

                }
            } catch (IOException e) {
                msg = handler.obtainMessage(0, "");
            }
            handler.sendMessage(msg);
        }
    });
    thread.start();
}

String url_;
/**
 * Posts the Base64 photo string with the login token and resid; on code "00" the returned photo
 * path is loaded into the avatar and result 1 is set, any other code is shown in a toast.
 */
private void UserPhotoUploadTasK(String str) {
    Type classtype = new TypeToken<DataResult<UserInfo>>() {
    }.getType();
    Map<String, String> param = new HashMap<String, String>();
    param.put("token", LoginUtil.getToken());
    param.put("resid", LoginUtil.getResid());
    param.put("photostr", str);
    String url = ApiConfig.getApiPostUrl("UserPhotoUpload");
    getlDialog().show();
    // The loading dialog shown above is dismissed in both callbacks, however the request ends.
    VolleyUtil.postObjectApi(url, param, classtype,
            new ResponseListener<DataResult<UserInfo>>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    getlDialog().dismiss();
                    if (!NetworkUtils.isNetworkAvailable())
                        ToastUtils.show(EditMyInfoActivity.this.getString(R.string.hint_NoNetwork));
                    else {
                        // A message text, when present, replaces the status-code text; only when
                        // neither exists is the generic text used.
                        String errorInfo = "";
                        if (error != null && error.networkResponse != null)
                            errorInfo = error.networkResponse.statusCode + "错误！";
                        if (error != null && error.getMessage() != null)
                            errorInfo = " 原因：" + error.getMessage().toString().trim();
                        if (errorInfo.equals("")) errorInfo = "加载错误！";
                        ToastUtils.show(errorInfo);
                    }
                }

                @Override
                public void onResponse(DataResult<UserInfo> response) {
                    getlDialog().dismiss();

                    if (response == null)
                        return;
                    String rescode = response.getRescode();
                    String msg = response.getMsg();
                    if (rescode.equals("00")) {
                        url_ = response.getData().getUser_photo();
                        imageLoader.displayImage(ApiConfig.baseUrl+ url_,
                                iv_myhead, getOptions(R.drawable.ditu));
                        setResult(1);
                    } else {
                        ToastUtils.show(msg, rescode);

                    }

                }
            });

}

/***************
 * 编辑个人信息
 *******************/
private void UserInfoModifyTask() {
    // Validates in order (nickname not blank, age and height not on their placeholder text, at
    // least one sport ticked) and shows the first failing hint; only a full pass sends the
    // request.
    Type classtype = new TypeToken<DataResult<LoginInfo>>() {
    }.getType();
    Map<String, String> param = new HashMap<String, String>();
    param.put("token", LoginUtil.getToken());
    param.put("resid", LoginUtil.getResid());
    if(et_nicheng.getText().toString().trim().equals(""))
    	ToastUtils.show("请输入正确昵称");
    else if(tv_age.getText().toString().trim().equals("选择年龄"))
    	ToastUtils.show("请选择年龄");
    else if(tv_height.getText().toString().trim().equals("选择身高"))
    	ToastUtils.show("请选择身高");
    else{
    	if(sp.size()!=0){
	    	et_interest.getText().toString().trim().equals("");
    		String str="";
    		// Joins with a trailing comma that substring then drops: ticked A and B give "A,B,"
    		// and then "A,B". sp is non-empty here, so there is always a comma to drop.
    		for(int i=0;i<sp.size();i++){
    			str+=sp.get(i)+",";
    		}    		
    		param.put("username", et_nicheng.getText().toString().trim());
    		// sex comes from the radio listener, not from reading the buttons here.
    		param.put("usersex", sex);
    		param.put("userage", tv_age.getText().toString().trim());
    		param.put("userheight", tv_height.getText().toString().trim());
    		param.put("userfevorate", str.substring(0, str.length()-1));
    		param.put("userhobby", et_interest.getText().toString().trim());
	    	String url = ApiConfig.getApiPostUrl("UserInfoModify");
	    	getlDialog().show();
	    	VolleyUtil.postObjectApi(url, param, classtype,
	    			new ResponseListener<DataResult<LoginInfo>>() {
	        	
	        	@Override
	        	public void onErrorResponse(VolleyError error) {
	        		getlDialog().dismiss();
	        		if (!NetworkUtils.isNetworkAvailable())
	        			ToastUtils.show(EditMyInfoActivity.this.getString(R.string.hint_NoNetwork));
	        		else {
	        			String errorInfo = "";
	        			if (error != null && error.networkResponse != null)
	        				errorInfo = error.networkResponse.statusCode + "错误！";
	        			if (error != null && error.getMessage() != null)
	        				errorInfo = " 原因：" + error.getMessage().toString().trim();
	        			if (errorInfo.equals("")) errorInfo = "加载错误！";
	        			ToastUtils.show(errorInfo);
	        		}
	        	}
	        	
	        	@Override
	        	public void onResponse(DataResult<LoginInfo> response) {
	        		getlDialog().dismiss();
				
	        		if (response == null)
	        			return;
	        		String rescode = response.getRescode();
	        		String msg = response.getMsg();
	        		// Success returns result 1 to the caller and closes the screen; any other code
	        		// keeps the form open and shows the server message.
	        		if (rescode.equals("00")) {
					
	        			setResult(1);
	        			finish();
	        		} else {
	        			ToastUtils.show(msg, rescode);
					
	        		}
					
	        	}
	    		});
	    }else
	    	ToastUtils.show("请选择运动类型");
    }
    
}

/**
 * Every popup routes its dismissal here, undoing the 0.7 dimming applied when it opened.
 */
@Override
public void onDismiss() {
    backgroundAlpha(1f);
}
/**
 * 将图片转换成Base64编码的字符串
 */
public static String encodeBase64File(String path) throws Exception {
    // Reads the whole file into one array sized by its length, so the entire image is held in
    // memory before encoding.
    File file = new File(path);
    FileInputStream inputFile = new FileInputStream(file);
    byte[] buffer = new byte[(int) file.length()];
    inputFile.read(buffer);
    inputFile.close();
    // Base64.DEFAULT wraps output lines at 76 characters, so the returned string contains line
    // breaks.
    return Base64.encodeToString(buffer, Base64.DEFAULT);
}


}
