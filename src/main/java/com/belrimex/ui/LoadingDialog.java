/*
 * Builds a modal waiting dialog entirely in code: a translucent dark rounded panel holding a
 * spinner above a loading label. Touches outside the panel do not close it.
 */
package com.belrimex.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时显示的等待框：半透明圆角底上一个转圈和“加载中...”，点外面不关闭。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// This has to run before setContentView at the end, because requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window lets only the rounded panel show, not the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);

		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 this gives 40 px padding, 16 px corners and a 20 px gap above the label.
		int padding = (int) (20 * density);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		text.setPadding(0, padding / 2, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}
