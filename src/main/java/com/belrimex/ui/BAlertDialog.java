/*
 * Wraps a platform AlertDialog in a custom layout, with setters that return this so calls can be
 * chained. The constructor creates and shows the dialog at once, then looks up the title, message,
 * button and close views from its window. Every button and the close image share one click
 * listener. That listener dismisses the dialog first and then forwards to whichever stored
 * callback matches the clicked view's id.
 */
package com.belrimex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.huihang.app.R;

public class BAlertDialog {
	private AlertDialog alertDialog;

	private TextView titleView;
	private TextView messageView;

	private Button positiveButton;
	private Button negativeButton;
	private View.OnClickListener positiveClickListener;
	private View.OnClickListener negativeButtonClickListener;

	private boolean isWarn = false;
	private ImageView iv_x;
	private View.OnClickListener xOnclickListener;
	private LinearLayout layout_btns;

	/**
	 * Because dismiss runs before the callback, callbacks see the dialog already closed. R.id.ok
	 * goes to the positive callback and R.id.no to the negative one; any other id, such as iv_x,
	 * only dismisses.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			alertDialog.dismiss();

			if (positiveClickListener != null && v.getId() == R.id.ok) {
				positiveClickListener.onClick(v);
			}
			if (negativeButtonClickListener != null && v.getId() == R.id.no) {
				negativeButtonClickListener.onClick(v);
			}
		}
	};

	public BAlertDialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		// Back does not cancel the dialog, but the key listener below still dismisses it on the
		// first, non-repeated back press and returns false so the event carries on.
		alertDialog.setCancelable(false);// 设置按返回键不关闭
		alertDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		// The dialog is shown before setContentView because an AlertDialog installs its own layout
		// when it is first shown, which would replace content set earlier.
		alertDialog.show();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
						return false;
					}
				}
				return false;
			}
		});
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.balertdialog);
		// An empty BitmapDrawable gives the window a transparent background, so only the layout's
		// own background is visible.
		window.setBackgroundDrawable(new BitmapDrawable());

		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		positiveButton = (Button) window.findViewById(R.id.ok);
		negativeButton = (Button) window.findViewById(R.id.no);

		positiveButton.setOnClickListener(onClickListener);
		negativeButton.setOnClickListener(onClickListener);

		iv_x = (ImageView) window.findViewById(R.id.iv_x);
		iv_x.setOnClickListener(onClickListener);

		layout_btns = (LinearLayout) window.findViewById(R.id.layout_btns);
	}

	public BAlertDialog setTitle(int titleId) {
		titleView.setText(titleId);
		return this;
	}

	public BAlertDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public BAlertDialog setMessage(int messageId) {
		messageView.setText(messageId);
		return this;
	}

	public BAlertDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * This String overload makes the whole button row visible. The resource-id overload below
	 * hides the negative button and leaves the row as it is, so call order decides which buttons
	 * end up visible.
	 */
	public BAlertDialog setPositiveButton(String text,
			View.OnClickListener onClickListener) {
		layout_btns.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveClickListener = onClickListener;
		positiveButton.setOnClickListener(this.onClickListener);
		positiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BAlertDialog setPositiveButton(int resId,
			View.OnClickListener onClickListener) {
		negativeButton.setVisibility(View.GONE);
		positiveButton.setText(resId);
		positiveClickListener = onClickListener;
		positiveButton.setOnClickListener(this.onClickListener);
		positiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BAlertDialog setNegativeButton(String text,
			View.OnClickListener onClickListener) {
		negativeButton.setText(text);
		negativeButtonClickListener = onClickListener;
		negativeButton.setOnClickListener(this.onClickListener);
		negativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BAlertDialog setNegativeButton(int resId,
			View.OnClickListener onClickListener) {
		negativeButton.setText(resId);
		negativeButtonClickListener = onClickListener;
		negativeButton.setOnClickListener(this.onClickListener);
		negativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * iv_x is made visible; taps on it go through the shared listener, which only dismisses
	 * because its id matches neither button.
	 */
	public BAlertDialog setXbutton(View.OnClickListener onClickListener) {
		iv_x.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Hides the whole button row; a later String setPositiveButton shows it again.
	 */
	public BAlertDialog noButton() {
		layout_btns.setVisibility(View.GONE);
		return this;
	}

	public void setWarn(boolean isWarn) {
		this.isWarn = isWarn;
	}

	/**
	 * Shows the dialog again after a dismiss; the constructor has already shown it once.
	 */
	public void show() {
		alertDialog.show();
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	public boolean isShowing() {
		return alertDialog.isShowing();
	}
}
