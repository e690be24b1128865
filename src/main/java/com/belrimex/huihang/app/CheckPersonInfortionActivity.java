/*
 * Lets a signed-in user confirm sex, age, height and portrait before continuing to
 * Fabu_yuezhanActivity. Each resume without a pending photo result fetches the profile and fills
 * the screen. Age and height come from dropdown number lists, and sex from two toggle images. A
 * portrait from the camera or gallery is cropped to 200x200, compressed on a worker thread,
 * Base64-encoded and uploaded, and the returned server path goes into uri_tx. Submitting posts
 * sex, age and height along with the name, favourite and hobby from the fetched profile, so the
 * fetch must have succeeded first.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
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

public class CheckPersonInfortionActivity extends BaseActivity implements PopupWindow.OnDismissListener{
    /**
     * Age and height are read back from these text views at submit time, so their text is the only
     * record of the chosen numbers.
     */
    TextView text_age, text_hight, text_tj;
    ImageView image_nan, image_nv;
    RoundImageView image_tx;
    /**
     * sex starts as "2" and becomes "0" or "1" once setInfo runs or a sex image is tapped;
     * image_name is the prefix of the camera output file name.
     */
    String xinbei = "", age = "", hight = "", sex = "2", image_name = "tx";
    UserInfo ui;
    /**
     * Bottom sheet with the camera, gallery and cancel buttons; rebuilt on every open and set to
     * null when its root view is touched.
     */
    private PopupWindow popupwindow;
    Uri uri2;

    /**
     * Request codes that tell onActivityResult which screen returned: gallery, crop, camera.
     */
    protected final int PICTYPE_LIB = 20;
    protected final int PHOTO_CLIP = 3;
    protected final int PICTYPE_CAMERA = 10;

    /**
     * Ends with a separator so saveImg can append a file name directly.
     */
    public static String CACHE_SAVE_IMG_PATH = Environment.getExternalStorageDirectory()+ File.separator+"挥汗体育"+File.separator+"Imgs_clip"+File.separator;
    private static String protraitPath;

    /**
     * Server-side portrait path from the profile fetch or the upload reply; submit is refused
     * while it is empty.
     */
    String uri_tx = "";

    /**
     * Age and height dropdowns, each built once on first use and reused after that.
     */
    PopupWindow pop1,pop2;
    /**
     * Path of the compressed crop whose bytes were Base64-encoded for upload.
     */
    String compPath;
    private ListView lv_list1;
    private ListView lv_list2;
    /**
     * Photo path from the last successful upload reply, before it is copied into uri_tx.
     */
    String url_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpersoninfo);
        initview();
    }

    private void initview() {
        setTitalBackground_duck();
        setBack_bai(null);
        setTitle("核对信息");

        // Every clickable view shares onClickListener, which dispatches on the view id.
        text_age = (TextView) findViewById(R.id.text_age);
        text_hight = (TextView) findViewById(R.id.text_hight);
        image_nan = (ImageView) findViewById(R.id.image_nan);
        image_nv = (ImageView) findViewById(R.id.image_nv);
        image_tx = (RoundImageView) findViewById(R.id.image_tx);
        text_tj = (TextView) findViewById(R.id.text_tj);

        text_age.setOnClickListener(onClickListener);
        text_hight.setOnClickListener(onClickListener);
        image_nan.setOnClickListener(onClickListener);
        image_nv.setOnClickListener(onClickListener);
        text_tj.setOnClickListener(onClickListener);
        image_tx.setOnClickListener(onClickListener);
    }


    /*
* 年龄选择
*/
    protected void showAgePopup() {
        // Ages 1 to 119, so list position equals age minus one.
        ArrayList<Integer> data = new ArrayList<Integer>();
        for (int i = 1; i < 120; i++) {
            data.add(i);
        }
            View view = LayoutInflater.from(this).inflate(R.layout.popwin_list1, null);
                // The adapter, list and popup are made only on the first call, so later calls
                // reuse the same pop1 and lv_list1.
                if(pop1==null){
                    lv_list1 = (ListView) view.findViewById(R.id.lv_list);
                    lv_list1.setAdapter(new CommonAdapter<Integer>(this, data, R.layout.item_checkbox1) {
                        @Override
                        public void convert(ViewHolder helper, final Integer item) {
                            CheckBox view = (CheckBox) helper.getView(R.id.cb_content);
                            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                            tv_content.setText(item+"");
                            tv_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Picking a number writes it into text_age, where the submit
                                    // handler reads it.
                                    text_age.setText(item + "");
                                    pop1.dismiss();
                                }
                            });
                        }
                    });

                    // Width and height are both set to the age field's width, giving a square
                    // dropdown; getWidth is zero until layout has run.
                    pop1 = new PopupWindow(view,
                            text_age.getWidth(), text_age.getWidth(), false);
                    pop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
                    pop1.setOutsideTouchable(true);
                    pop1.setFocusable(true);
                }

            if (!pop1.isShowing()) {
                // Scrolls to the current value, for example text "25" selects position 24; the
                // text must parse as an integer.
                int age = Integer.parseInt(text_age.getText().toString());
                lv_list1.setSelection(age-1);
                pop1.showAsDropDown(text_age, 0, 0);
                // Dims the whole window; onDismiss sets it back to full opacity.
                backgroundAlpha(0.7f);
            }
        pop1.setOnDismissListener(this);
    }
    /*
* 身高选择
*/
    protected void showHeightPopup() {
        // Heights 1 to 239, so list position is height minus the first value 1.
        ArrayList<Integer> data = new ArrayList<Integer>();
        for (int i = 1; i < 240; i++) {
            data.add(i);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_list1, null);
       if(pop2==null){
            lv_list2 = (ListView) view.findViewById(R.id.lv_list);
            lv_list2.setAdapter(new CommonAdapter<Integer>(this, data, R.layout.item_checkbox1) {
                @Override
                public void convert(ViewHolder helper, final Integer item) {
                    CheckBox view = (CheckBox) helper.getView(R.id.cb_content);
                    TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                    tv_content.setText(item+"");
                    tv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            text_hight.setText(item + "");
                            pop2.dismiss();
                        }
                    });
                }
            });

            // Square dropdown sized from the height field's width, as for age.
            pop2 = new PopupWindow(view,
                    text_hight.getWidth(), text_hight.getWidth(), false);
            pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
            pop2.setOutsideTouchable(true);
            pop2.setFocusable(true);
        }

        if (!pop2.isShowing()) {
             // j is the first list value, 1, so height 170 gives position 169.
             int j = data.get(0);
            if(!text_hight.getText().toString().equals("选择身高")){
                int height = Integer.parseInt(text_hight.getText().toString());
                lv_list2.setSelection(height-j);
            }else{
                // While the placeholder text is shown the list opens at position 159, which holds
                // 160.
                lv_list2.setSelection(159);
            }
            pop2.showAsDropDown(text_hight, 0, 0);
            backgroundAlpha(0.7f);
        }
        pop2.setOnDismissListener(this);
    }
    /**
     * Builds a fresh full-width popup from popview_item each time the portrait is tapped and
     * routes its three buttons to the shared click listener.
     */
    protected void initmPopupWindowView() {

        // // 获取自定义布局文件popview_item.xml的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.popview_item, null, false);
        // // 创建PopupWindow实例,宽度填满,高度自适应
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A touch on the popup's root view closes it and drops the reference so the next tap
        // builds it again; returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((popupwindow != null) && popupwindow.isShowing()) {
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

    @Override
    public void onDismiss() {
        // Any of the three popups closing returns the window to full opacity after the 0.7 dim.
        backgroundAlpha(1f);
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window's alpha attribute fades the whole activity, not one view.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = bgAlpha;
        w.setAttributes(lp);
    }

    /**
     * 选择照片
     */
    private void goToPhoto() {
        // 照片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back under PICTYPE_LIB with the picked image's content Uri.
        intent.setType("image/*");
        startActivityForResult(intent, PICTYPE_LIB);
    }

    /**
     * 相机拍照
     */
    protected void goToCamera() {
        // The camera writes straight to a fixed file, image_name plus "zjz.jpg" in the app folder
        // ("txzjz.jpg" by default); the PICTYPE_CAMERA branch rebuilds the same path, so the two
        // must stay in step.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder is made first so the camera has a place to write the output file.
        new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育").mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育", image_name + "zjz.jpg")));
        startActivityForResult(intent, PICTYPE_CAMERA);
    }

    /**
     * Crop output path, set by photoClip and read when the PHOTO_CLIP result arrives.
     */
    String path="";

    /**
     * 裁剪图片
     */
    private void photoClip(Uri uri) {
        // Asks a crop screen for a 1:1 crop scaled to 200x200 and written as JPEG to a file
        // instead of being returned in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        try {
            // With a null bitmap saveImg only makes the folder and returns a new timestamped path;
            // if it throws, path keeps its previous value.
            path = saveImg(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
    /** Set when the camera, gallery or crop returns, so the next resume keeps what the screen holds. */
    boolean fromPhoto;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result code is checked, so a cancelled pick also skips the next profile
        // refetch.
        fromPhoto = true;
        if (resultCode == RESULT_OK) {
            if (requestCode == PICTYPE_LIB) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // A path that still contains "content:" could not be resolved to a local
                        // file, and no crop is started for it.
                        String picPathString = ImageUtils.getAbsoluteImagePath(this, uri);
                        //这里根据路径获得图片
                        uri2 = Uri.fromFile(new File(picPathString));
                        if (picPathString.contains("content:")) {
                            ToastUtils.show(this, "未知图片路径，请选择本地图库");
                        } else {
                            photoClip(uri);
                        }
                    } catch (Exception e) {

                    }
                }
            } else if (requestCode == PICTYPE_CAMERA) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育" + File.separator + image_name + "zjz.jpg");
                    // Cropping starts only if the camera actually wrote the file.
                    if (file.exists()) {
                        photoClip(Uri.fromFile(file));
                    }
                } catch (Exception e) {

                }
            } else if (requestCode == PHOTO_CLIP) {
                try {
                    // The crop screen has written its output to path by now; that same file is
                    // then compressed and uploaded.
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
                    ComImg(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a crop file name from the time to the second, for example "osc_crop_" plus
     * yyyyMMddHHmmss plus ".jpg", under CACHE_SAVE_IMG_PATH, and records it in protraitPath. Two
     * calls in the same second give the same name.
     */
    public static String saveImg(Bitmap b) throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String cropFileName = "osc_crop_" + timeStamp + ".jpg";
        protraitPath = CACHE_SAVE_IMG_PATH + cropFileName;
        File dirFile = new File(CACHE_SAVE_IMG_PATH);

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Given a bitmap, any old file at that path is replaced and the bitmap written as PNG at
        // quality 100; given null, only the path is returned.
        if (b != null) {
            File mediaFile = new File(protraitPath);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            mediaFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(mediaFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return mediaFile.getPath();
        } else {
            return protraitPath;
        }
    }
    Bitmap bitmap;
    /**
     * Compresses the file at picPathString off the main thread, then on the thread that made the
     * Handler encodes the result and uploads it.
     */
    void ComImg(final String picPathString){
        // Handler() binds to the calling thread's looper; ComImg is called from onActivityResult,
        // so handleMessage runs on the main thread where the dialog and views may be used.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                String path = (String) msg.obj;
                // An empty string in msg.obj is the failure signal from the worker thread.
                if(path.equals("")){
                    ToastUtils.show("压缩图片失败，请重新选择图片！");
                }else{
                    compPath=path;
                    // 把图片文件转换成base64后上传
                    try {
                        String str = encodeBase64File(compPath);
                        UserPhotoSFZTasK(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the failure message and is replaced only when compressImg returns a
                // file, so a null result and an IOException are both reported as "".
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
    /********************** Base64 *********************/

    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String encodeBase64File(String path) throws Exception {
        // Reads the whole file into one array sized from its length, so the image must fit in
        // memory and in an int.
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        // Base64.DEFAULT breaks the output into lines, and that text is sent as-is in photostr.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Posts token, resid and the Base64 image to UserPhotoUpload. On rescode "00" it shows the new
     * picture from baseUrl plus the returned path and stores that path in uri_tx, which lets
     * submit pass its check.
     */
    private void UserPhotoSFZTasK(String str){
        Type classtype = new TypeToken<DataResult<UserInfo>>() {
        }.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", LoginUtil.getToken());
        param.put("resid", LoginUtil.getResid());
        param.put("photostr", str);
        String url = ApiConfig.getApiPostUrl("UserPhotoUpload");
        // The loading dialog is closed in both the error and the response callbacks.
        getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<UserInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                // No network gives the no-network hint; otherwise the toast text is built from the
                // error below.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String msg = "";
                    if (null != error && null != error.networkResponse) {
                        // With a status code but no message, for example 500, the toast reads
                        // "500错误！".
                        msg = error.networkResponse.statusCode + "错误！";
                    }
                    if (null != error && null != error.getMessage()) {
                        // A message replaces the status code text, so when both exist only the
                        // reason is shown.
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (msg.equals(""))
                        msg = "加载错误！";
                    ToastUtils.show(msg);
                }
            }
            @Override
            public void onResponse(DataResult<UserInfo> response) {
                getlDialog().dismiss();
                if (null != response) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    if (status.equals("00")) {
                        // The returned path is relative to ApiConfig.baseUrl, which is prefixed
                        // only for display.
                        url_=  response.getData().getUser_photo();
                        imageLoader.displayImage(ApiConfig.baseUrl+url_, image_tx, getOptions(R.drawable.wszl_tjzp));
                        uri_tx = url_;
                    } else {
                        ToastUtils.show(msg, status);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // When returning from the camera, gallery or crop screen, onActivityResult runs before
        // onResume. The refetch is skipped then, as its answer would overwrite sex, age, height
        // and uri_tx with the server's values and replace unsubmitted choices.
        super.onResume();
        if (fromPhoto) {
            fromPhoto = false;
            return;
        }
        getUserInfo();
    }

    /**
     * GETs GetUserInfoByToken with token, resid and userid as query parameters and, on rescode
     * "00", keeps the profile in ui and fills the screen from it.
     */
    private void getUserInfo() {
        Type classtype = new TypeToken<DataResult<UserInfo>>() {
        }.getType();
        String url = ApiConfig.getApiPostUrl("GetUserInfoByToken")
                + "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&userid="+LoginUtil.getUserid();
        getlDialog().show();
        VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<UserInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String msg = "";
                    if (null != error && null != error.networkResponse) {
                        msg = error.networkResponse.statusCode + "错误！";
                    }
                    if (null != error && null != error.getMessage()) {
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (msg.equals(""))
                        msg = "加载错误！";
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponse(DataResult<UserInfo> response) {
                getlDialog().dismiss();
                if (null != response) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    if (status.equals("00")) {
                        // ui must be set before BangdingTasK, which copies name, favourite and
                        // hobby from it.
                        ui = response.getData();
                        setInfo(ui);
                    } else {
                        ToastUtils.show(msg, status);
                    }
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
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
                case R.id.image_nan:
                    // "1" goes with image_nan and "0" with image_nv, the same mapping setInfo uses
                    // for the server's sex value.
                    sex = "1";
                    image_nan.setBackgroundResource(R.drawable.wszl_gx);
                    image_nv.setBackgroundResource(R.drawable.wszl_bgx);
                    break;
                case R.id.image_nv:
                    sex = "0";
                    image_nv.setBackgroundResource(R.drawable.wszl_gx);
                    image_nan.setBackgroundResource(R.drawable.wszl_bgx);
                    break;
                case R.id.text_tj:
                    // Age and height are taken from the visible text at the moment of submit.
                    age=text_age.getText().toString();
                    hight=text_hight.getText().toString();

                    // Submit needs all four values non-empty; uri_tx is filled either by the
                    // profile fetch or by a finished upload.
                    if(sex.equals("")||age.equals("")||hight.equals("")||uri_tx.equals("")){
                        ToastUtils.show("请完善信息");
                    }else{
                        BangdingTasK();
                    }
                    break;
                case R.id.image_tx:
                    image_name = "tx";
                    // Hides any open soft keyboard before the bottom sheet appears over the
                    // portrait.
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(image_tx.getWindowToken(), 0);
                    // Tapping the portrait closes an open sheet, or else builds a new one and
                    // shows it at the bottom.
                    if (popupwindow != null && popupwindow.isShowing()) {
                        // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                        popupwindow.dismiss();
                    } else {
                        // 初始化并显示popupWindow
                        initmPopupWindowView();
                        popupwindow.showAtLocation(image_tx, Gravity.BOTTOM, 20, 0);
                    }
                    break;
                case R.id.popview_button1:
                    // 打开本地相机
                    goToCamera();
                    if (popupwindow != null && popupwindow.isShowing()) {
                        // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                        popupwindow.dismiss();
                    }
                    break;
                case R.id.popview_button2:
                    // 打开本地相册
                    goToPhoto();
                    if (popupwindow != null && popupwindow.isShowing()) {
                        // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                        popupwindow.dismiss();
                    }
                    break;
                case R.id.popview_button3:
                    // Here popupwindow is not checked for null before dismiss is called.
                    popupwindow.dismiss();
                    break;
            }
        }

    };

    /**
     * Posts the edited sex, age and height to UserInfoModify together with name, favourite and
     * hobby copied unchanged from the fetched profile. The portrait is not sent here, since it was
     * uploaded on its own.
     */
    private void BangdingTasK(){
        // Without a fetched profile the three copied fields are unknown, so no request is sent.
        if (ui == null) {
            ToastUtils.show("加载错误！");
            return;
        }

        Type classtype = new TypeToken<DataResult>() {
        }.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", LoginUtil.getToken());
        param.put("resid", LoginUtil.getResid());
        param.put("usersex", sex);
        param.put("userage", age);
        param.put("userheight", hight);
        param.put("username", ui.getUser_name());
        param.put("userfevorate", ui.getUser_fevorate());
        param.put("userhobby", ui.getUser_hobby());

        String url = ApiConfig.getApiPostUrl("UserInfoModify");
        getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String msg = "";
                    if (null != error && null != error.networkResponse) {
                        msg = error.networkResponse.statusCode + "错误！";
                    }
                    if (null != error && null != error.getMessage()) {
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (msg.equals(""))
                        msg = "加载错误！";
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponse(DataResult response) {
                getlDialog().dismiss();
                if (null != response) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    // On rescode "00" it moves on to Fabu_yuezhanActivity and finishes, so Back
                    // does not return to this screen.
                    if (status.equals("00")) {
                        Intent intent = new Intent();
                        intent.setClass(CheckPersonInfortionActivity.this,Fabu_yuezhanActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show(msg, status);
                    }
                }
            }
        });
    }
    /**
     * Fills the screen from the server profile, overwriting any local choices; this is why
     * onResume skips the fetch after a photo result.
     */
    private void setInfo(UserInfo ui) {
        if (null != ui && !ui.equals("")) {
            imageLoader.displayImage(ApiConfig.baseUrl+ui.getUser_photo(), image_tx, getOptions(R.drawable.wd_mrtx));
            // A stored portrait path is enough to satisfy the submit check without a new upload.
            uri_tx =  ui.getUser_photo();
            // Any sex value other than "0" is shown and kept as "1".
            if (ui.getUser_sex().equals("0")) {
                sex = "0";
                image_nv.setBackgroundResource(R.drawable.wszl_gx);
                image_nan.setBackgroundResource(R.drawable.wszl_bgx);
            } else {
                sex = "1";
                image_nan.setBackgroundResource(R.drawable.wszl_gx);
                image_nv.setBackgroundResource(R.drawable.wszl_bgx);
            }
            // An empty age or height is shown as "0", which still parses when the dropdowns open.
            if (ui.getUser_age().equals("")) {
                text_age.setText("0");
            } else {
                text_age.setText(ui.getUser_age()+"");
            }
            if (ui.getUser_height().equals("")) {
                text_hight.setText("0");
            } else {
                text_hight.setText(ui.getUser_height());
            }
        }
    }
}
