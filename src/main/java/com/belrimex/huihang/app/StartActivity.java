/*
 * Shows a full-screen splash screen and then opens the main screen, unless a newer version is
 * found first. onCreate starts a worker thread that downloads the update JSON and compares its
 * version code with the installed one, and also schedules a 3-second delayed switch to
 * MainActivity. If an update is found, the worker clears isR so the delayed switch does nothing,
 * then messages the main-thread handler to show a dialog. The shared fields isR, apkUrl and
 * updateInfo are written on the worker thread and read on the main thread.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.UpdateInfo;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.HttpUtil;
import com.belrimex.util.JsonUtils;
import com.belrimex.util.LoginUtil;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StartActivity extends BaseActivity {

    ImageView imageView1;
    UpdateInfo updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // 检测是否有更新
        checkUpdate();
        LoginUtil.saveIsA(false);
        gotoMain();
    }

    void initView() {
        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    String apkUrl = "";
    /**
     * Volatile because the worker thread clears it while the main thread's delayed runnable reads
     * it.
     */
    volatile boolean isR = true;

    private void gotoMain() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the update check took longer than 3 seconds or failed, isR is still true and
                // the app moves on to the main screen.
                if (isR) {
                    Intent intent = new Intent(StartActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);
    }

    private void checkUpdate() {
        Runnable test = new Runnable() {
            @Override
            public void run() {
                if (update()) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        Thread thread = new Thread(test);
        thread.start();
    }

    /**
     * Runs off the main thread because it does network I/O. Any exception from the download, the
     * JSON parse or the package lookup is only printed, so the result stays false. Example:
     * installed versionCode 5 and lastVerCode 6 gives true; lastVerCode 5 gives false.
     */
    private boolean update() {
        boolean isUpdate = false;
        try {
            InputStream is = HttpUtil.readXMLDataFromInternet(ApiConfig.updateUrl);
            BufferedReader in = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            // Lines are joined without separators, which is enough for a JSON body.
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            String json_update = buffer.toString();

            JsonObject jsonObject_update = JsonUtils.getJsonObject(JsonUtils
                    .getJsonElement(json_update));
            // 获取 更新信息
            updateInfo = UpdateInfo.getFromJsonObject(jsonObject_update);
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (updateInfo != null
                    && updateInfo.getLastVerCode() > pi.versionCode) {
                // 提示找到新版本 是否更新
                isR = false;
                isUpdate = true;
                apkUrl = updateInfo.getApkUrl();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so its messages run
     * on the main looper where the dialog can be shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // An update found after the main screen has opened is not shown.
            if (isFinishing()) {
                return;
            }
            // 提示 更新
            getBAlertDialog(StartActivity.this)
                    .setMessage(updateInfo.getUpdateContent())
                    .setXbutton(null)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no link, the toast shows and the activity stays open, so the
                            // user can still choose cancel.
                            if (null == apkUrl || apkUrl.equals("")) {
                                ToastUtils.show("无更新下载链接！");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(apkUrl));
                            startActivity(intent);
                            // Finishing after handing the link to a viewer means going back does
                            // not return to the splash screen.
                            finish();
                        }
                    }).setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StartActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        bAlertDialog = null;
        super.onDestroy();
    }
}
