/*
 * Runs a club-creation form. On start it loads the city list and the category list from the
 * server. It lets the user take or pick a head image, crops it to a square, compresses it and
 * uploads it as Base64. It then posts the validated form. The image runs through goToCamera or
 * goToPhoto, onActivityResult, photoClip, onActivityResult again, ComImg on a worker thread, a
 * Handler back on the main thread, and UpLoadFileTask. The server path that UpLoadFileTask stores
 * in url_ is required before UserCreateNewClubTask will post. Each popup dims the window through
 * backgroundAlpha, and the shared onDismiss restores it.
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
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.CityInfo;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.LoginInfo;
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

/**
 * 创建俱乐部
 */
public class CreateClubActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Request code for the crop result. It differs from the 20 and 30 below so onActivityResult
     * can tell the three returns apart.
     */
    private static final int PHOTO_CLIP = 2;
    /**
     * Request codes for picking from the gallery and for the camera capture. Both feed into
     * photoClip.
     */
    protected final int PICTYPE_LIB = 20, PICTYPE_CAMERA = 30;
    /**
     * Read from the launching intent. When true, GetAllCateListTask presets the category from
     * LoginUtil.getcateid(), and onClick refuses to open the category popup, so the preset cannot
     * be changed.
     */
    boolean bisai;
    private TextView tv_clubname, tv_clubtype_, tv_clubtype, tv_totalmembers, tv_city,tv_city1,
            tv_clubintro, tv_create, tv_jt1,tv_jt2;
    private EditText et_clubname, et_cellphone, et_wechat, et_totalmembers, et_clubintro;
    private RoundImageView iv_clubhead;
    private LinearLayout ll_clubname, ll_cellphone, ll_wechat, ll_totalmembers, ll_clubintro,ll_city,ll_clubtype;
    private PopupWindow pop,pop1,pop2,pop3;
    ScrollView sv;
    private ListView lv_list1,lv_list2;
    private ArrayList<CateInfo> CateInfoList;
    /**
     * Static, so it outlives this activity. It is set true only after the server accepts the new
     * club and is never reset in this class, so other screens can read it after finish().
     */
    public static boolean isClubCreated =false;
    /**
     * cateId and cityID are filled by the popup rows or by the bisai preset. compPath is the
     * compressed image file. url_ stays null until an upload succeeds, and UserCreateNewClubTask
     * refuses to post while it is null.
     */
    String sex = "0", compPath , cateId ,cityID,url_;
    /**
     * Folder for cropped images, fixed once when the class loads. saveImg names files inside it,
     * and onStop deletes the ones older than seven days.
     */
    public static  String CACHE_SAVE_IMG_PATH = Environment.getExternalStorageDirectory() +File.separator+"挥汗体育"+File.separator+"Imgs_clip"+ File.separator;//裁剪图片的存放位置
    /**
     * Static; each saveImg call overwrites it with the newest generated crop file name.
     */
    private static String protraitPath;// 上传的头像的存放位置
    /**
     * City list from GetCityListTask. It stays null until that request succeeds, and the city
     * popup will not open while it is null.
     */
    ArrayList<CityInfo> ci;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createclub);
        bisai = getIntent().getBooleanExtra("bisai", false);
        GetCityListTask();
        initView();
        setView();
        GetAllCateListTask();
    }

    private void initView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_name.setText("创建俱乐部");
        titlebar_name.setVisibility(View.VISIBLE);
        setBack(null);
        tv_jt1 = (TextView) findViewById(R.id.tv_jt1);
        et_clubname = (EditText) findViewById(R.id.et_clubname);
        et_cellphone = (EditText) findViewById(R.id.et_cellphone);
        // Prefills the phone field with the logged-in resid value.
        et_cellphone.setText(LoginUtil.getResid());
        et_wechat = (EditText) findViewById(R.id.et_wechat);
        et_totalmembers = (EditText) findViewById(R.id.et_totalmembers);
        et_clubintro = (EditText) findViewById(R.id.et_clubintro);
        tv_clubname = (TextView) findViewById(R.id.tv_clubname);
        tv_clubtype_ = (TextView) findViewById(R.id.tv_clubtype_);
        tv_clubtype = (TextView) findViewById(R.id.tv_clubtype);
        tv_totalmembers = (TextView) findViewById(R.id.tv_totalmembers);
        tv_clubintro = (TextView) findViewById(R.id.tv_clubintro);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city1 = (TextView) findViewById(R.id.tv_city1);
        iv_clubhead = (RoundImageView) findViewById(R.id.iv_clubhead);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_clubname = (LinearLayout) findViewById(R.id.ll_clubname);
        ll_clubtype = (LinearLayout) findViewById(R.id.ll_clubtype);
        ll_cellphone = (LinearLayout) findViewById(R.id.ll_cellphone);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_totalmembers = (LinearLayout) findViewById(R.id.ll_totalmembers);
        ll_clubintro = (LinearLayout) findViewById(R.id.ll_clubintro);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        // Only these four views are wired here. The three buttons of the photo sheet get their
        // listener in showPopup.
        iv_clubhead.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        ll_clubtype.setOnClickListener(this);
        ll_city.setOnClickListener(this);
    }

    private void setView() {
        // A red asterisk, rendered by Html.fromHtml, is prefixed to each required label: name,
        // category, member count, intro and city.
        String source = "<font color='#FF1A00'>*</font>";
        tv_clubname.setText(Html.fromHtml(source + "俱乐部名称："));
        tv_clubtype_.setText(Html.fromHtml(source + "俱乐部类别："));
        tv_totalmembers.setText(Html.fromHtml(source + "允许加入人数："));
        tv_clubintro.setText(Html.fromHtml(source + "俱乐部简介："));
        tv_city1.setText(Html.fromHtml(source + "城市："));

    }

    // 触摸输入行以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a touch lands outside the five input rows. That means left or
        // right of ll_clubname's horizontal span, above the first row, in a vertical gap between
        // two consecutive rows, or below the last row. Because && binds tighter than ||, each
        // middle test reads "below one row and above the next". Example: rows spanning y 100–150
        // and 160–210 and a touch at y 155 give a gap hit, so the keyboard hides. Only
        // ll_clubname's x bounds are tested, so all rows are treated as sharing its horizontal
        // extent.
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        int[] location3 = new int[2];
        int[] location4 = new int[2];
        int[] location5 = new int[2];
        ll_clubname.getLocationOnScreen(location1);
        ll_cellphone.getLocationOnScreen(location2);
        ll_wechat.getLocationOnScreen(location3);
        ll_totalmembers.getLocationOnScreen(location4);
        ll_clubintro.getLocationOnScreen(location5);
        if ((ev.getX() < location1[0] || ev.getX() > location1[0] + ll_clubname.getWidth()
                || ev.getY() < location1[1]
                || ev.getY() > location1[1] + ll_clubname.getHeight() && ev.getY() < location2[1]
                || ev.getY() > location2[1] + ll_cellphone.getHeight() && ev.getY() < location3[1]
                || ev.getY() > location3[1] + ll_wechat.getHeight() && ev.getY() < location4[1]
                || ev.getY() > location4[1] + ll_totalmembers.getHeight() && ev.getY() < location5[1]
                || ev.getY() > location5[1] + ll_clubintro.getHeight()) && getCurrentFocus() != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. This runs only when some view holds
            // focus, because getCurrentFocus() is checked first.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2); //隐藏软键盘
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch that
        // caused it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bottom sheet for choosing the photo source. button1, button2 and button3 are handled in
     * onClick as camera, gallery and cancel, and each one dismisses pop first.
     */
    protected void showPopup() {
        View view = LayoutInflater.from(CreateClubActivity.this).inflate(R.layout.popwin_photo, null);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);
        Button button3 = (Button) view.findViewById(R.id.button3);

        // Built only on the first call and reused afterwards. A background plus outside-touchable
        // and focusable lets a tap outside the sheet, or the back key, dismiss it.
        if (pop == null) {// 创建
            pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    false);
            pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
        }
        // The isShowing guard stops a second tap from showing the sheet again and dimming twice.
        if (!pop.isShowing()) {
            pop.showAtLocation(sv, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
        }
        // Dismissal goes to onDismiss, which sets alpha back to 1.
        pop.setOnDismissListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    /**
     * Drop-down of categories under ll_clubtype. onClick calls it only when CateInfoList has
     * loaded and bisai is false. Tapping a row's text stores the label and cateId, then closes the
     * popup.
     */
    protected void showTypePopup() {
        View view = LayoutInflater.from(CreateClubActivity.this).inflate(R.layout.popwin_list1, null);
        if (pop1 == null) {// 创建
            lv_list1 = (ListView) view.findViewById(R.id.lv_list);

            lv_list1.setAdapter(new CommonAdapter<CateInfo>(CreateClubActivity.this,
                    CateInfoList, R.layout.item_checkbox1) {

                @Override
                public void convert(ViewHolder helper, final CateInfo item) {
                    CheckBox view = helper.getView(R.id.cb_content);
                    TextView tv_content = helper.getView(R.id.tv_content);
                    tv_content.setText(item.getCate_name() + "");


                    tv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_clubtype.setText(item.getCate_name() + "");
                            // The validator in UserCreateNewClubTask checks the tv_clubtype text
                            // against its placeholder, not cateId. Setting the label here is what
                            // lets the form pass that check.
                            cateId = item.getCate_id();
                            pop1.dismiss();
                        }
                    });

                }
            });
            // The window is square, with both sides equal to tv_clubtype's measured width at first
            // show. Because the window is built once, later width changes do not resize it.
            pop1 = new PopupWindow(view, tv_clubtype.getWidth(), tv_clubtype.getWidth(),
                    false);
            pop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
            pop1.setOutsideTouchable(true);
            pop1.setFocusable(true);
        }
        if (!pop1.isShowing()) {
            pop1.showAsDropDown(ll_clubtype, 0, 0);
            backgroundAlpha(0.7f);
        }
        pop1.setOnDismissListener(this);
    }

    /**
     * City drop-down under ll_city, mirroring showTypePopup with ci as its data. A picked row sets
     * tv_city and cityID. The ci null check here repeats the one in onClick.
     */
    protected void showCityPopup() {
        if (ci != null){
            View view = LayoutInflater.from(CreateClubActivity.this).inflate(R.layout.popwin_list1, null);
            if (pop2 == null) {// 创建
                lv_list2 = (ListView) view.findViewById(R.id.lv_list);

                lv_list2.setAdapter(new CommonAdapter<CityInfo>(CreateClubActivity.this,
                        ci, R.layout.item_checkbox1) {

                    @Override
                    public void convert(ViewHolder helper, final CityInfo item) {
                        CheckBox view = helper.getView(R.id.cb_content);
                        TextView tv_content = helper.getView(R.id.tv_content);
                        tv_content.setText(item.getCityName() + "");


                        tv_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_city.setText(item.getCityName() + "");
                                // UserCreateNewClubTask tests tv_city's text against its
                                // placeholder, so setting the text here is what clears that check.
                                // cityID itself is what gets sent.
                                cityID = item.getID();
                                pop2.dismiss();
                            }
                        });

                    }
                });
                pop2 = new PopupWindow(view, tv_city.getWidth(), tv_city.getWidth(),
                        false);
                pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
                pop2.setOutsideTouchable(true);
                pop2.setFocusable(true);
            }
            if (!pop2.isShowing()) {
                pop2.showAsDropDown(ll_city, 0, 0);
                backgroundAlpha(0.7f);
            }
            pop2.setOnDismissListener(this);
        }
    }


    /**
     * 清除七天前的裁剪图片
     */
    @Override
    protected void onStop() {
        // The seven-day limit is 7*24*60*60*1000 = 604,800,000 ms. That is below Integer.MAX_VALUE
        // (about 2.147e9), so the int product does not overflow before it is compared with the
        // long difference.
        File file = new File(CACHE_SAVE_IMG_PATH);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (System.currentTimeMillis() - files[i].lastModified() > (7 * 24 * 60 * 60 * 1000)){
                    // 七天
                files[i].delete();}
            }
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_clubhead:
                showPopup();
                break;
            case R.id.ll_clubtype:
                // With bisai true the category is fixed by the preset, so the popup stays closed
                // even after the list loads.
                if (CateInfoList != null&&!bisai) {
                    showTypePopup();
                }
                break;
            case R.id.ll_city:
                if (ci != null) {
                    showCityPopup();
                }
                break;
            case R.id.tv_create:
                // Validation and the server call both happen inside UserCreateNewClubTask. Nothing
                // is sent unless every check passes.
                UserCreateNewClubTask();
                break;
            // Each button dismisses the sheet first. That fires onDismiss and restores the window
            // alpha before the camera or gallery activity opens.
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
     * 从系统相册选择
     */
    private void goToPhoto(){
        // The picked image comes back to onActivityResult under PICTYPE_LIB.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent,PICTYPE_LIB);
    }
    /**
     * 从摄像头拍摄照片
     */
    protected void goToCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed clubhead.jpg in the app folder, which mkdirs creates if
        // absent, and each capture overwrites it. The PICTYPE_CAMERA branch of onActivityResult
        // reads the same path back.
        new File(Environment.getExternalStorageDirectory() + File.separator + "挥汗体育").mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+"挥汗体育","clubhead.jpg")));
        startActivityForResult(intent,PICTYPE_CAMERA);
    }
    /**
     * 图片裁剪
     * @param uri
     */
    private void photoClip(Uri uri){
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop activity for a 1:1 crop. The output goes to a file rather than back
        // in the intent.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        try{
            // Called with null, saveImg writes nothing. It only makes sure the cache folder exists
            // and returns a fresh timestamped path there, which becomes the crop output. If it
            // throws, path keeps its previous value.
            path = saveImg(null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        // With return-data false, the crop result is read from path in onActivityResult rather
        // than from the returned intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_CLIP);
    }
    //图库地址
    Uri uri2;
    /**
     * Crop output path, shared between photoClip and the PHOTO_CLIP branch of onActivityResult.
     * The branch must read the same value that photoClip set.
     */
    String path;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if(resultCode==RESULT_OK){//操作成功
            if(requestCode == PICTYPE_LIB){
                if(null!=data){
                    try {
                        Uri uri = data.getData();
                        // This local path shadows the field. A path that still contains "content:"
                        // could not be resolved to a file, so the user is told to choose a local
                        // image. Otherwise the original uri goes to the crop step. Any exception,
                        // such as a null path, is swallowed and nothing happens.
                        String path= ImageUtils.getAbsoluteImagePath(CreateClubActivity.this,uri);
                        uri2 = Uri.fromFile(new File(path));
                        if (path.contains("content:")) {
                            ToastUtils.show(CreateClubActivity.this, "未知图片路径，请选择本地图库");
                        }else {
                            photoClip(uri);
                        }
                    }catch (Exception e){}
                }
            }else if (requestCode==PICTYPE_CAMERA){
                try {
                    // Reads back the fixed file goToCamera asked the camera to write. It is
                    // cropped only if it exists.
                    File f = new File(Environment.getExternalStorageDirectory()+File.separator+"挥汗体育"+File.separator+"clubhead.jpg");
                    if(f.exists()){
                        photoClip(Uri.fromFile(f));
                    }
                }catch (Exception e){}
            }else if (requestCode == PHOTO_CLIP){
                // 拿到剪切数据
                try {

                    // The cropped file at path is decoded into bitmap and then handed to ComImg
                    // for compression and upload.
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
     * Builds the name osc_crop_ plus a yyyyMMddHHmmss timestamp plus .jpg, so two calls in the
     * same second get the same name. With a bitmap, any existing file is deleted and the image is
     * written as PNG at quality 100 under that name. With null, only the path is returned.
     */
    public static String saveImg(Bitmap photo) throws Exception {
        String path = "";
        String fileFullName = "";
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String photoName = "osc_crop_" + fileName + ".jpg";
        fileFullName = CACHE_SAVE_IMG_PATH + photoName;
        // Recorded in the static protraitPath on every call, whether or not a bitmap is written.
        protraitPath = fileFullName;
        File dirFile = new File(CACHE_SAVE_IMG_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (photo != null) {
            File mediaFile = new File(fileFullName);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
            mediaFile.createNewFile();
            FileOutputStream fos = null;
            fos = new FileOutputStream(mediaFile);
            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            path = mediaFile.getPath();
        }else {path = fileFullName;}

        return path;
    }

    /**
     * Compresses off the main thread. The Handler is created here on the main thread, since
     * onActivityResult calls this, so handleMessage runs there and can start the upload and touch
     * views. An empty string in msg.obj means failure.
     */
    void ComImg(final String picPathString){

        final Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                String returnString = (String) msg.obj;
                // An empty message covers all three failure cases: compressImg returned null, it
                // threw IOException, or the default message was never replaced.
                if (returnString.equals("")){
                    ToastUtils.show("压缩图片失败，请重新选择图片！");
                    return; }
                else {
                    compPath = returnString;
                    try{
                        // The whole compressed file is Base64-encoded and posted as photostr. A
                        // failure to read it is only printed, and no upload starts.
                        String resultString = encodeBase64File(compPath);
                        UpLoadFileTask(resultString);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        };

        new Thread( new Runnable() {
            public void run() {
                // The default is the failure message, so every path through run sends exactly one
                // message.
                Message m = mhandler.obtainMessage(0, "");
                try{
                    File fileReturn = FileUtils.compressImg(new File(picPathString));
                    if (fileReturn != null){
                        m = mhandler.obtainMessage(0, fileReturn.getAbsolutePath());
                    }
                }
                catch (IOException e){
                    m = mhandler.obtainMessage(0, "");
                }
                mhandler.sendMessage(m);
            }
        }).start();

    }
    /**
     * Posts the image with the login token and resid while the loading dialog shows. Both
     * callbacks dismiss the dialog. On rescode "00" the returned path goes into url_ and is shown
     * in iv_clubhead, prefixed with ApiConfig.baseUrl and using ditu as the placeholder. Any other
     * code is shown with its message.
     */
    private void UpLoadFileTask(String photozt) {
        Type classtype = new TypeToken<DataResult<IDInfo>>(){}.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", LoginUtil.getToken());
        param.put("resid", LoginUtil.getResid());
        param.put("photostr", photozt);
        String url = ApiConfig.getApiPostUrl("UpLoadFile");
        getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<IDInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    // The status text is set first, and a non-null error message then replaces it.
                    // Example: a 500 response that also carries a message shows only the " 原因："
                    // text. If neither is present, the generic text is used.
                    String str = "";
                    if (error != null && error.networkResponse != null) {
                        str = error.networkResponse.statusCode + "错误！";
                    }
                    if (error != null && error.getMessage() != null) {
                        str = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (str.equals("")) {
                        str = "加载错误！";
                    }
                    ToastUtils.show(str);
                }
            }
            @Override
            public void onResponse(DataResult<IDInfo> response) {
                getlDialog().dismiss();
                if (response != null) {
                    String mc = response.getRescode();
                    String xh = response.getMsg();
                    if (mc.equals("00")) {
                        url_ = response.getData().getPath();
                        try {
                            imageLoader.displayImage(ApiConfig.baseUrl +url_, iv_clubhead, getOptions(R.drawable.ditu));
                        }
                        catch (Exception e){
                            System.out.println("网络图片异常");
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(xh, mc);
                    }
                }
            }
        });
    }

    /*
        UserCreateNewClub
        创建俱乐部
    */
    private void UserCreateNewClubTask() {
        // Checks fields in a fixed order and stops at the first failure with a toast. The order is
        // name, category label, member count present and numeric, city label, intro, then uploaded
        // head in url_. Only when all pass are the parameters filled and the request posted.
        Type classtype = new TypeToken<DataResult<LoginInfo>>(){}.getType();
        Map<String, String> param = new HashMap<String, String>();
        if (et_clubname.getText().toString().trim().equals("")){
            ToastUtils.show("请输入正确名称");
        }
        else if (tv_clubtype.getText().toString().trim().equals("请选择类别")){
            ToastUtils.show("请选择类别");
        }
        else if (et_totalmembers.getText().toString().trim().equals("")){
            ToastUtils.show("请输入人数");
        }
        else {
            try {
                // The parsed value is discarded; this only validates. "12a" and "99999999999"
                // (beyond int range) fail, while "-5" passes. The trimmed text, not the number, is
                // what gets sent as upnum.
                Integer.parseInt(et_totalmembers.getText().toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.show("请输入正确数字");
                return; }
            if (tv_city.getText().toString().trim().equals("请选择城市")){
                ToastUtils.show("请选择城市");
            } else if (et_clubintro.getText().toString().trim().equals("")){
                ToastUtils.show("请输入简介");
            } else if (url_ == null){
                ToastUtils.show("请上传俱乐部头像");
            } else {
                param.put("resid", LoginUtil.getResid());
                param.put("token", LoginUtil.getToken());
                param.put("clubname",et_clubname.getText().toString().trim());
                // cateId and cityID come from the popups or the bisai preset. wxhm may be empty,
                // since the WeChat field is never validated.
                param.put("cateid", cateId);
                param.put("wxhm",et_wechat.getText().toString().trim());
                param.put("upnum", et_totalmembers.getText().toString().trim());
                param.put("remark", et_clubintro.getText().toString().trim());
                param.put("cityid", cityID);
                param.put("clubphoto", url_);
                String url = ApiConfig.getApiPostUrl("UserCreateNewClub");
                getlDialog().show();
                VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<LoginInfo>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getlDialog().dismiss();
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.show(getString(R.string.hint_NoNetwork));
                        } else {
                            String str = "";
                            if (error != null && error.networkResponse != null) {
                                str = error.networkResponse.statusCode + "错误！";
                            }
                            if (error != null && error.getMessage() != null) {
                                str = " 原因：" + error.getMessage().toString().trim();
                            }
                            if (str.equals("")) {
                                str = "加载错误！";
                            }
                            ToastUtils.show(str);
                        }
                    }

                    @Override
                    public void onResponse(DataResult<LoginInfo> response) {
                        getlDialog().dismiss();
                        if (response != null) {
                            String mc = response.getRescode();
                            String xh = response.getMsg();
                            if (mc.equals("00")) {
                                // The static flag is raised before finish() so the screen
                                // underneath can see the club was created.
                                isClubCreated = true;
                                finish();
                            }  else if (mc.equals("02")) {
                                // Rescode "02" builds the prompt through getBAlertDialog only
                                // while bAlertDialog is null, and later "02" replies reuse it.
                                // "去完善" closes it and opens BindMyInfoActivity with request code
                                // 200.
                                if (bAlertDialog == null) {
                                    getBAlertDialog(CreateClubActivity.this)
                                            .setMessage("您的身份信息尚未完善，请先前往核对信息页面完善信息。")
                                            .setXbutton(null)
                                            .setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getBAlertDialog(CreateClubActivity.this).dismiss();
                                                }
                                            })
                                            .setPositiveButton("去完善", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getBAlertDialog(CreateClubActivity.this).dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setClass(CreateClubActivity.this, BindMyInfoActivity.class);
                                                    startActivityForResult(intent, 200);
                                                }
                                            });
                                } else {
                                    bAlertDialog.show();
                                }
                            } else {
                                // Any other rescode is shown with its message, passing an extra
                                // true flag to ToastUtils.show.
                                ToastUtils.show(xh, mc,true);
                            }
                        }
                    }
                });
            }
        }

    }

    /*
    GetCityList
    获取城市列表
     */
    private void GetCityListTask() {
        // A GET with token and resid appended to the query string, and no loading dialog. On "00"
        // it fills ci. On any failure ci stays null, which keeps the city popup closed, so the
        // form cannot pass the city check.
        Type classtype = new TypeToken<DataResult<ArrayList<CityInfo>>>(){}.getType();
        String url = ApiConfig.getApiPostUrl("GetCityList") +"&token="+LoginUtil.getToken() +"&resid="+LoginUtil.getResid();
        VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<CityInfo>>>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String str = "";
                    if (error != null && error.networkResponse != null) {
                        str = error.networkResponse.statusCode + "错误！";
                    }
                    if (error != null && error.getMessage() != null) {
                        str = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (str.equals("")) {
                        str = "加载错误！";
                    }
                    ToastUtils.show(str);
                }
            }

            @Override
            public void onResponse(DataResult<ArrayList<CityInfo>> response) {
                if (response != null) {
                    String mc = response.getRescode();
                    String xh = response.getMsg();
                    if (mc.equals("00")) {
                        ci = response.getData();
                    } else {
                        ToastUtils.show(xh, mc);
                    }
                }
            }
        });
    }

    /**
     * Loads categories behind the loading dialog and stores them in CateInfoList for
     * showTypePopup. With bisai, it scans for the id equal to LoginUtil.getcateid(), copies that
     * entry's name and id into tv_clubtype and cateId, and returns at the first match. With no
     * match, the label keeps its initial text.
     */
    private void GetAllCateListTask() {
        Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>(){}.getType();
        String url = ApiConfig.getApiPostUrl("GetAllCateList") +"&token="+LoginUtil.getToken() +"&resid="+LoginUtil.getResid();
        getlDialog().show();
        VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<CateInfo>>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String str = "";
                    if (error != null && error.networkResponse != null) {
                        str = error.networkResponse.statusCode + "错误！";
                    }
                    if (error != null && error.getMessage() != null) {
                        str = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (str.equals("")) {
                        str = "加载错误！";
                    }
                    ToastUtils.show(str);
                }
            }

            @Override
            public void onResponse(DataResult<ArrayList<CateInfo>> response) {
                getlDialog().dismiss();
                if (response != null) {
                    String mc = response.getRescode();
                    String xh = response.getMsg();
                    if (mc.equals("00")) {
                        CateInfoList = response.getData();
                        if (bisai){
                            for (int i =0;i<CateInfoList.size();i++){
                                if (CateInfoList.get(i).getCate_id().equals(LoginUtil.getcateid())){
                                    tv_clubtype.setText(CateInfoList.get(i).getCate_name() + "");
                                    cateId = CateInfoList.get(i).getCate_id() + "";
                                    return;
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(xh, mc);
                    }
                }
            }
        });
    }

    /**
     * Reads the whole file into a buffer sized by file.length(). Base64.DEFAULT wraps its output
     * with line breaks, and that wrapped text is what UpLoadFileTask posts.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    @Override
    public void onDismiss() {
        // Shared by pop, pop1 and pop2, so closing any of them restores full window opacity after
        // backgroundAlpha(0.7f).
        backgroundAlpha(1f);
    }
    Bitmap bitmap;
    @Override
    protected void onDestroy() {
        // Drops the dialog built in the "02" branch so it is not held past destroy.
        bAlertDialog = null;
        super.onDestroy();
    }
}
