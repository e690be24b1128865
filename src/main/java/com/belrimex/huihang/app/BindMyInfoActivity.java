/*
 * Binds the user's identity to their account: real name, ID number, sex, age, height and an ID
 * photo. On open, the form is filled from a UserInfo passed in the intent, or else from a server
 * lookup by token. The photo comes from the camera or the gallery and is compressed on a worker
 * thread. It is then Base64-encoded and uploaded, and the server path that comes back is stored in
 * url_. Saving checks every field, including that url_ is set, then posts the binding and finishes
 * with result 2 on success. The age and height pickers and the photo-source menu are popup windows
 * that dim the window while shown. onDismiss restores the full brightness.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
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

/**
 * 绑定我的信息
 */

public class BindMyInfoActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener {


    /**
     * Request code for the gallery pick; onActivityResult tells the three flows apart by these
     * distinct codes (20, 30 and PHOTO_CLIP 2).
     */
    protected final int PICTYPE_LIB = 20;

    /**
     * Request code for the camera capture, which writes to the fixed file DemoClub/IDCard.jpg.
     */
    protected final int PICTYPE_CAMERA = 30;

    private TextView tv_save;

    private ImageView iv_idphoto;

    private EditText et_name, et_id;

    private RadioGroup rg_sex;

    private RadioButton rb_female, rb_male;

    private TextView tv_age, tv_height;
    private static final int PHOTO_CLIP = 2;

    /**
     * Output file of the crop intent, set by photoClip(Uri) from saveImg(null) and read back in
     * the PHOTO_CLIP branch.
     */
    String path;// 剪切后的图片

    /**
     * Server-relative path of the uploaded ID photo; it stays null until UpLoadFileTask succeeds,
     * and UserBindIdCardTask refuses to submit while it is null.
     */
    String url_;

    /**
     * Set to true after a successful bind; being static, it keeps its value across instances for
     * the life of the process.
     */
    public static boolean isRealNameAuthentication;

    private LinearLayout ll_nicheng;

    private LinearLayout ll_age, ll_height, ll_interest;
    private ScrollView sv;
    private TextView tv_jt1, tv_jt2;

    private ListView lv_list1, lv_list2, lv_list3;

    /**
     * Created lazily on first show and reused, so each list adapter is built only once per
     * activity.
     */
    private PopupWindow pop1,pop2,pop3;

    private UserInfo mUserInfo;
    private PopupWindow pop;
    /**
     * Decoded crop result; it is held only so onDestroy can recycle it.
     */
    Bitmap bitmap;

    /**
     * Path of the compressed image that was last Base64-encoded for upload.
     */
    String compPath;

    /**
     * Directory for crop output files, under the external storage root; saveImg creates it when
     * missing.
     */
    public static String CACHE_SAVE_IMG_PATH = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "DemoClub"
            + File.separator + "Imgs_clip" + File.separator;
    /**
     * Full path of the last file name built by saveImg; static, so it is shared by every caller.
     */
    private static String protraitPath;

    /**
     * Sex sent to the server as usersex: "0" for the female button, "1" otherwise. It is kept in
     * step with rg_sex by the listener set in initView.
     */
    String sex = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmyinfo);
        // May be null when the caller passes no UserInfo; in that case the form is filled later by
        // GetUserInfoByTokenTask.
        mUserInfo = (UserInfo) getIntent()
                .getSerializableExtra("UserInfo");
        // Must run before the prefill below, because the listener it attaches to rg_sex is what
        // copies the checked button into sex.
        initView();
        if (mUserInfo == null) {
            GetUserInfoByTokenTask();
        } else {
            // Checking a button in the group fires the change listener, so this also sets sex; any
            // value other than "0" selects male.
            if (mUserInfo.getUser_sex().equals("0")) {
                rb_female.setChecked(true);
            } else {
                rb_male.setChecked(true);
            }

            // Null or empty age and height leave the placeholder text, which UserBindIdCardTask
            // treats as "not chosen".
            if (mUserInfo.getUser_age() != null && !mUserInfo.getUser_age().equals("")) {
                tv_age.setText(mUserInfo.getUser_age());
            }
            if (mUserInfo.getUser_height() != null && !mUserInfo.getUser_height().equals("")) {
                tv_height.setText(mUserInfo.getUser_height());
            }


        }

    }

    private void initView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_name.setText("绑定身份信息");
        titlebar_name.setVisibility(View.VISIBLE);
        setBack(null);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id = (EditText) findViewById(R.id.et_id);
        iv_idphoto = (ImageView) findViewById(R.id.iv_idphoto);
        tv_save = (TextView) findViewById(R.id.tv_save);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_age = (LinearLayout) findViewById(R.id.ll_age);
        ll_height = (LinearLayout) findViewById(R.id.ll_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        tv_jt1 = (TextView) findViewById(R.id.tv_jt1);
        tv_jt2 = (TextView) findViewById(R.id.tv_jt2);
        iv_idphoto.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_height.setOnClickListener(this);
        // Maps the checked button id to the sex code; with only two buttons, anything that is not
        // rb_female counts as male.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_female) {
                    sex = "0";
                } else {
                    sex = "1";
                }
            }
        });
    }

    /**
     * Shows a dropdown list of ages 1 to 119 under ll_age. Tapping an entry's text writes that
     * number into tv_age and closes the popup.
     */
    protected void showAgePopup() {
        ArrayList<Integer> data = new ArrayList<Integer>();
        // The list runs from 1, so the age at list index k is k + 1; for example, index 29 holds
        // 30.
        for (int i = 1; i < 120; i++) {
            data.add(i);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_list1,
                null);
        if (pop1 == null) {
            lv_list1 = (ListView) view.findViewById(R.id.lv_list);
            lv_list1.setAdapter(new CommonAdapter<Integer>(this, data, R.layout.item_checkbox1) {
                @Override
                public void convert(ViewHolder helper, final Integer item) {
                    CheckBox view = helper.getView(R.id.cb_content);
                    TextView tv_content = helper.getView(R.id.tv_content);
                    tv_content.setText(item + "");
                    tv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_age.setText(item + "");
                            pop1.dismiss();
                        }
                    });
                }
            });
            // The popup is square: both width and height equal the age text plus the arrow beside
            // it, read when the popup is first built.
            pop1 = new PopupWindow(view, tv_age.getWidth() +
                    tv_jt1.getWidth(), tv_age.getWidth() +
                    tv_jt1.getWidth(), false);
            pop1.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.bg_trans));
            pop1.setOutsideTouchable(true);
            // Focusable plus an outside-touchable background lets a tap outside the list dismiss
            // the popup.
            pop1.setFocusable(true);
        }
        if (!pop1.isShowing()) {

            // When an age is already shown, the list scrolls so that age is visible: age 30 gives
            // setSelection(29). The placeholder text is not parsed.
            if (!tv_age.getText().toString().equals("选择年龄")) {
                int age = Integer.parseInt(tv_age.getText().toString());
                lv_list1.setSelection(age - 1);
            }
            pop1.showAsDropDown(ll_age, 0, 0);
            // Dims the window behind the popup; the dismiss listener set next calls onDismiss,
            // which restores alpha 1.
            backgroundAlpha(0.7f);
        }
        pop1.setOnDismissListener(this);
    }

    /**
     * Same dropdown pattern as showAgePopup, for heights 1 to 239 under ll_height, writing the
     * chosen number into tv_height.
     */
    protected void showHeightPopup() {
        ArrayList<Integer> data = new ArrayList<Integer>();
        for (int i = 1; i < 240; i++) {
            data.add(i);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_list1,
                null);
        if (pop2 == null) {
            lv_list2 = (ListView) view.findViewById(R.id.lv_list);
            lv_list2.setAdapter(new CommonAdapter<Integer>(this, data, R.layout.item_checkbox1) {
                @Override
                public void convert(ViewHolder helper, final Integer item) {
                    CheckBox view = helper.getView(R.id.cb_content);
                    TextView tv_content = helper.getView(R.id.tv_content);
                    tv_content.setText(item + "");
                    tv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_height.setText(item + "");
                            pop2.dismiss();
                        }
                    });
                }
            });
            pop2 = new PopupWindow(view, tv_height.getWidth() +
                    tv_jt2.getWidth(), tv_height.getWidth() +
                    tv_jt2.getWidth(), false);
            pop2.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.bg_trans));
            pop2.setOutsideTouchable(true);
            pop2.setFocusable(true);
        }
        if (!pop2.isShowing()) {
            int define = data.get(0).intValue();
            // With no height chosen yet the list opens at index 159, which holds 160 because
            // values start at 1.
            if (tv_height.getText().toString().equals("选择身高")) {
                lv_list2.setSelection(159);
            } else {
                // A chosen height maps to its index by subtracting the first value: height 175
                // gives 175 - 1 = 174.
                int height = Integer.parseInt(tv_height.getText().toString());
                lv_list2.setSelection(height - data.get(0).intValue());
            }
            pop2.showAsDropDown(ll_height, 0, 0);
            backgroundAlpha(0.7f);
        }
        pop2.setOnDismissListener(this);
    }


    /**
     * Single click handler for the form rows, the save button and the three buttons of the
     * photo-source popup. The popup buttons close pop before starting the camera or the gallery.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        switch (v.getId()) {
            case R.id.ll_age:
                showAgePopup();
                break;
            case R.id.ll_height:
                showHeightPopup();
                break;
            case R.id.iv_idphoto:
                showPopup();
                break;
            case R.id.tv_save:
                UserBindIdCardTask();
                break;
            case R.id.button1:
                pop.dismiss();
                goToCamera();
                break;
            case R.id.button2:
                pop.dismiss();
                goToPhoto();
                break;
            case R.id.button3:
                pop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the photo-source menu at the bottom of the scroll view: button1 opens the camera,
     * button2 the gallery, and button3 only closes it.
     */
    protected void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_photo,
                null);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);
        Button button3 = (Button) view.findViewById(R.id.button3);
        if (pop == null) {
            // Built once at full width and content height; later calls reuse this window and the
            // view it was first given.
            pop = new PopupWindow(view, (int) LayoutParams.MATCH_PARENT,
                    (int) LayoutParams.WRAP_CONTENT, false);
            pop.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.bg_trans));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
        }
        if (!pop.isShowing()) {
            pop.showAtLocation(sv, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
            // The animation style is applied, then update() is called so the change takes effect
            // on the showing window.
            pop.setAnimationStyle(R.style.PopupAnimation);
            pop.update();
        }
        pop.setOnDismissListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    /**
     * Opens the system picker for images on external storage; the result arrives in
     * onActivityResult with PICTYPE_LIB.
     */
    private void goToPhoto() {
        Intent picture = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        picture.setType("image/*");
        startActivityForResult(picture, PICTYPE_LIB);
    }

    Uri uri2;

    /**
     * Asks a camera app to write its full-size photo to DemoClub/IDCard.jpg. The same fixed path
     * is read back in the PICTYPE_CAMERA branch, so each capture replaces the previous file.
     */
    protected void goToCamera() {

        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        File cameraDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "DemoClub");
        // The directory must exist before the camera app can write the output file into it.
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "DemoClub", "IDCard.jpg")));
        startActivityForResult(getImageByCamera, PICTYPE_CAMERA);


    }

    // 剪图
    private void photoClip(Uri uri) {
        // Builds a crop request for a 1:1 region scaled to 200 by 200 pixels and written as JPEG
        // to a file. The data is not returned in the intent, so the result is read from path when
        // PHOTO_CLIP comes back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        try {
            // With a null bitmap saveImg only creates the directory and returns a new timestamped
            // file name, which the crop app fills.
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

    // 剪图
    private void photoClip(String path) {
        // Takes the picked or captured file straight to compression and upload, with no crop step.
        System.out.println(path);
        ComImg(path);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker or camera, are ignored and
        // leave the current photo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICTYPE_LIB) {// 相册

                if (data != null) {
                    try {
                        final Uri uri = data.getData();
                        // Resolves the content Uri to a file path; a result that still contains
                        // "content:" could not be mapped to a local file and is rejected with a
                        // toast.
                        String picPathString = ImageUtils.getAbsoluteImagePath(this, uri);
                        uri2 = Uri.fromFile(new File(picPathString));
                        if (picPathString.contains("content:")) {
                            ToastUtils.show(this, "未知图片路径，请选择本地图库");
                        } else {
                            photoClip(picPathString);

                        }

                    } catch (Exception e) {

                    }
                }

            } else if (requestCode == PICTYPE_CAMERA) {// 相机
                try {
                    File file = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "DemoClub"
                            + File.separator
                            + "IDCard.jpg");
                    // The camera branch checks only that the fixed output file exists; a file left
                    // from an earlier capture also passes this check.
                    if (file.exists()) {
                        photoClip(file.getAbsolutePath());
                    }
                } catch (Exception e) {

                }


            } else if (requestCode == PHOTO_CLIP) {
                try {
                    // Decodes the crop output for the bitmap field and then uploads the same file
                    // through ComImg.
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
                    ComImg(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a file name from the current second, such as osc_crop_20240101120000.jpg, under
     * CACHE_SAVE_IMG_PATH. Given a bitmap, it writes it there as PNG, replacing any file of the
     * same name, and returns the path. Given null, it returns the path without creating the file.
     */
    public static String saveImg(Bitmap b) throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String cropFileName = "osc_crop_" + timeStamp + ".jpg";
        protraitPath = CACHE_SAVE_IMG_PATH + "" + cropFileName;
        File dirFile = new File(CACHE_SAVE_IMG_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String path;
        if (b != null) {
            File mediaFile = new File(protraitPath);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            mediaFile.createNewFile();
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(mediaFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            path = mediaFile.getPath();
        } else {
            path = protraitPath;
        }
        return path;
    }

    /**
     * Compresses the image file on a background thread, then Base64-encodes and uploads the
     * result. The Handler is created on the calling thread's looper; because this is called from
     * onActivityResult, handleMessage runs on the main thread and may touch views and start
     * requests.
     */
    void ComImg(final String picPathString) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String path = (String) msg.obj;
                // An empty path is the failure signal: it is sent when compression throws or
                // returns null.
                if (path.equals("")) {
                    ToastUtils.show("压缩图片失败，请重新选择图片！");
                } else {
                    compPath = path;
                    try {
                        String str = encodeBase64File(compPath);
                        UpLoadFileTask(str);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message starts as the failure value "", so it is replaced only when
                // compressImg returns a file.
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

    // 提交
    private void UserBindIdCardTask() {
        // Checks run in order and only the first failure is shown. Age and height count as missing
        // while they still show their placeholder text, and the photo counts as missing until url_
        // is set.
        if (et_name.getText().toString().trim().equals("")) {
            ToastUtils.show("请输入真实姓名");
        } else if (tv_age.getText().toString().trim().equals("选择年龄")) {
            ToastUtils.show("请选择年龄");
        } else if (tv_height.getText().toString().trim().equals("选择身高")) {
            ToastUtils.show("请选择身高");
        } else if (et_id.getText().toString().trim().equals("")) {
            ToastUtils.show("请输入身份证号");
        } else if (url_ == null) {
            ToastUtils.show("请上传证件照");
        } else {
            // Gson target type for the response envelope; the anonymous TypeToken subclass keeps
            // the generic argument LoginInfo at runtime.
            Type classtype = new TypeToken<DataResult<LoginInfo>>() {
            }.getType();
            Map<String, String> param = new HashMap<String, String>();
            // All values are sent as form strings; age and height are the numbers shown in their
            // text views.
            param.put("token", LoginUtil.getToken());
            param.put("resid", LoginUtil.getResid());
            param.put("usertruename", et_name.getText().toString().trim());
            param.put("useridentitycard", et_id.getText().toString().trim());
            param.put("useridentityphoto", url_);
            param.put("usersex", sex);
            param.put("userage", tv_age.getText().toString().trim());
            param.put("userheight", tv_height.getText().toString().trim());

            String url = ApiConfig.getApiPostUrl("UserBindIdCard");
            getlDialog().show();
            VolleyUtil.postObjectApi(url, param, classtype,
                    new ResponseListener<DataResult<LoginInfo>>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            getlDialog().dismiss();
                            // The error text is built in steps: an HTTP status gives, for example,
                            // "500错误！". A non-null error message then replaces it with " 原因：" plus
                            // that message. If neither is present, a generic text is used.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtils
                                        .show(getString(R.string.hint_NoNetwork));
                            } else {
                                String msg = "";
                                if (error != null
                                        && error.networkResponse != null) {
                                    msg = error.networkResponse.statusCode
                                            + "错误！";
                                }
                                if (error != null && error.getMessage() != null) {
                                    msg = " 原因："
                                            + error.getMessage().toString()
                                            .trim();
                                }
                                if (msg.equals("")) {
                                    msg = "加载错误！";
                                }
                                ToastUtils.show(msg);
                            }
                        }

                        @Override
                        public void onResponse(DataResult<LoginInfo> data) {
                            getlDialog().dismiss();
                            if (data != null) {
                                String status = data.getRescode();
                                String msg = data.getMsg();
                                // Rescode "00" means success: the caller gets result code 2, the
                                // static flag is set, and the activity closes. Other codes show
                                // the server message with its code.
                                if (status.equals("00")) {// 成功
                                    setResult(2);
                                    // 实名认证
                                    isRealNameAuthentication = true;
                                    finish();
                                } else {
                                    ToastUtils.show(msg, status);

                                }
                            }
                        }
                    });
        }
    }

    /**
     * Posts the Base64 image as photostr with the login token and resid. On success it stores the
     * returned server path in url_ and shows the image from ApiConfig.baseUrl + url_ in
     * iv_idphoto.
     */
    private void UpLoadFileTask(String str) {
        Type classtype = new TypeToken<DataResult<IDInfo>>() {
        }.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", LoginUtil.getToken());
        param.put("resid", LoginUtil.getResid());
        param.put("photostr", str);

        String url = ApiConfig.getApiPostUrl("UpLoadFile");
        getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype,
                new ResponseListener<DataResult<IDInfo>>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getlDialog().dismiss();
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.show(getString(R.string.hint_NoNetwork));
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
                    public void onResponse(DataResult<IDInfo> data) {
                        getlDialog().dismiss();
                        if (data != null) {
                            String status = data.getRescode();
                            String msg = data.getMsg();
                            if (status.equals("00")) {// 成功
                                // url_ is set before the image load, so a failure while displaying
                                // the image does not block submission.
                                url_ = data.getData().getPath();
                                try {
                                    imageLoader.displayImage(ApiConfig.baseUrl
                                                    + url_, iv_idphoto,
                                            getOptions(R.drawable.ditu));
                                } catch (Exception e) {
                                    System.out.println("网络图片异常");
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.show(msg, status);

                            }
                        }
                    }
                });
    }

    /**
     * Fetches the current user by GET, appending token, resid and userid to the API URL as query
     * parameters, and fills sex, age and height just as onCreate does for a passed-in UserInfo.
     */
    private void GetUserInfoByTokenTask() {
        Type classtype = new TypeToken<DataResult<UserInfo>>() {
        }.getType();

        String url = ApiConfig.getApiPostUrl("GetUserInfoByToken") + "&token="
                + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&userid="
                + LoginUtil.getUserid() + "";

        getlDialog().show();
        VolleyUtil.getObjectApi(url, classtype, true,
                new ResponseListener<DataResult<UserInfo>>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getlDialog().dismiss();
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.show(getString(R.string.hint_NoNetwork));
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
                    public void onResponse(DataResult<UserInfo> data) {
                        getlDialog().dismiss();
                        if (data != null) {
                            String status = data.getRescode();
                            String msg = data.getMsg();
                            if (status.equals("00")) {// 成功
                                UserInfo re = data.getData();
                                mUserInfo = data.getData();
                                if (mUserInfo.getUser_sex().equals("0")) {
                                    rb_female.setChecked(true);
                                } else {
                                    rb_male.setChecked(true);
                                }
                                if (mUserInfo.getUser_age() != null && !mUserInfo.getUser_age().equals("")) {
                                    tv_age.setText(mUserInfo.getUser_age());
                                }
                                if (mUserInfo.getUser_height() != null && !mUserInfo.getUser_height().equals("")) {
                                    tv_height.setText(mUserInfo.getUser_height());
                                }


                            } else if (status.equals("01")) {
                                LoginUtil.saveToken("");
                                LoginUtil.saveResid("");

                            } else {
                                ToastUtils.show(msg, status);

                            }
                        }
                    }
                });
    }

    // 将文件转成base64 字符串
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the decoded crop bitmap, if one was decoded and not yet
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();

        }
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

}
