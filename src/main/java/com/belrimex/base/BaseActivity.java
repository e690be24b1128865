/*
 * Base screen that adds itself to BaseApplication's activity list on create and removes itself on
 * destroy, so that list matches the live screens. It lazily creates one loading dialog, one alert
 * dialog and one image dialog per activity, and offers helpers for the shared title bar, the
 * translucent status bar, window dimming and dp conversion. The title bar helpers look up their
 * views by id on every call, so they work only after setContentView has inflated a layout that
 * contains those ids.
 */
package com.belrimex.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.belrimex.huihang.app.R;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.ImageDialog;
import com.belrimex.ui.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 所有界面的基类。标题栏方法使用公共标题栏(titlebar)中的控件。
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Shared singleton that BaseApplication.onCreate initializes before any screen exists.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public InputMethodManager manager;

	public TextView titlebar_name;
	public Button titlebar_back;
	public Button titlebar_right;
	public Button titlebar_search;

	public BAlertDialog bAlertDialog;
	private LoadingDialog lDialog;
	private ImageDialog imageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removing here keeps the registry from holding a destroyed activity that exitactivity or
		// finish(className) would finish again.
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public LoadingDialog getlDialog() {
		if (lDialog == null) {
			lDialog = new LoadingDialog(this);
		}
		return lDialog;
	}

	/**
	 * The context is used only on the first call; later calls return the cached dialog even when a
	 * different context is passed.
	 */
	public BAlertDialog getBAlertDialog(Context context) {
		if (bAlertDialog == null) {
			bAlertDialog = new BAlertDialog(context);
		}
		return bAlertDialog;
	}

	public ImageDialog getImageDialog() {
		if (imageDialog == null) {
			imageDialog = new ImageDialog(this, imageLoader);
		}
		return imageDialog;
	}

	/**
	 * 图片显示配置，加载中、地址为空和失败时都显示resId
	 */
	public static DisplayImageOptions getOptions(int resId) {
		// Each call builds a new options object; RGB_565 stores 2 bytes per pixel instead of the 4
		// of ARGB_8888, which halves bitmap memory but drops transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setTitle(String title) {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText(title);
	}

	/**
	 * 显示返回按钮，listener为null时点击关闭界面
	 */
	public void setBack(View.OnClickListener listener) {
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		showBack(titlebar_back, listener);
	}

	/** 白色返回按钮 */
	public void setBack_bai(View.OnClickListener listener) {
		showBack((Button) findViewById(R.id.titlebar_back_bai), listener);
	}

	private void showBack(Button button, View.OnClickListener listener) {
		button.setVisibility(View.VISIBLE);
		// A null listener falls back to finishing this activity, so setBack(null) gives plain back
		// behavior.
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			};
		}
		button.setOnClickListener(listener);
	}

	/** 深色标题栏 */
	public void setTitalBackground_duck() {
		findViewById(R.id.titlebar).setBackgroundColor(getResources().getColor(R.color.black1));
	}

	public void setRight1(String text) {
		((Button) findViewById(R.id.titlebar_right1)).setText(text);
	}

	/**
	 * 沉浸式状态栏，view空出状态栏的高度
	 */
	public void setImmerseLayout(View view) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT); on older devices the normal status
		// bar stays and the view's padding is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (view != null) {
				// Reads the platform's status_bar_height dimension and uses it as the view's top
				// padding, which replaces any earlier top padding so the content starts below the
				// bar drawn over it.
				int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
				view.setPadding(view.getPaddingLeft(), getResources().getDimensionPixelSize(id),
						view.getPaddingRight(), view.getPaddingBottom());
			}
		}
	}

	/** 设置背景透明度 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha applies to the whole window: 1.0f is fully opaque and 0.5f draws it at half
		// opacity.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so the result is 5, where plain truncation would give 4.
		return (int) (dp * scale + 0.5f);
	}

	/** 下拉刷新的更新时间 */
	public String setLastUpdateTime() {
		// Uses the default locale and time zone and gives a two-digit month, day, 24-hour hour and
		// minute.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
