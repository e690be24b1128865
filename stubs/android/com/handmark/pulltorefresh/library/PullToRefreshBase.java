package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh widget library, which no registry serves: a vertical LinearLayout
 * that wraps one scrollable view. Dragging down while that view is at its top (PULL_FROM_START) or
 * up while it is at its bottom (PULL_FROM_END), as the Mode allows, opens an indicator; releasing
 * it beyond the threshold reports REFRESHING and calls the refresh listener, and
 * onRefreshComplete closes it again. Every state change goes to the pull event listener together
 * with the pulled end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permits(Mode direction) {
			return this == BOTH || this == direction;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T mRefreshableView;
	// 下拉时的提示（由子类放进所包的视图里），上拉时的提示放在它下面
	private final Indicator mHeader, mFooter;
	private final int mTouchSlop, mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	/** The end being pulled, kept after release until the next pull starts. */
	private Mode mDirection;
	private boolean mPulling;
	private float mLastY;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is a fixed 60 dp here, whereas the library takes it from the size
		// of its loading layout.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new Indicator(context);
		mFooter = new Indicator(context);
		mRefreshableView = createRefreshableView(context, mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Creates the wrapped view, which shows the header at its top. */
	protected abstract T createRefreshableView(Context context, View header);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** Ends a refresh: the indicator closes and the view can be pulled again. */
	public final void onRefreshComplete() {
		mPulling = false;
		// The indicator closes at once here, whereas the library scrolls it back with an
		// animation.
		showPull(0);
		setState(State.RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
			mPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
			startPull(ev);
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 所包的视图不接这次触摸时（例如列表为空），由这里接着判断拖动
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && !startPull(ev)) {
				return true;
			}
			float dy = ev.getY() - mLastY;
			// 拉动距离减半，显得有阻力
			int pull = (int) Math.max(0, (mDirection == Mode.PULL_FROM_START ? dy : -dy) / 2);
			showPull(pull);
			setState(pull >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					showPull(mThreshold);
					setState(State.REFRESHING);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					showPull(0);
					setState(State.RESET);
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Starts a pull once the drag passes the touch slop toward an end that the mode permits and the
	 * wrapped view cannot scroll further. No pull starts while a refresh is running.
	 */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - mLastY;
		if (mState == State.REFRESHING || Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		Mode direction = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		if (!mMode.permits(direction) || mRefreshableView.canScrollVertically(dy > 0 ? -1 : 1)) {
			return false;
		}
		mDirection = direction;
		mPulling = true;
		mLastY = ev.getY();
		return true;
	}

	private void showPull(int height) {
		Indicator shown = mDirection == Mode.PULL_FROM_START ? mHeader : mFooter;
		shown.height = height;
		shown.requestLayout();
	}

	private void setState(State state) {
		if (mState == state) {
			return;
		}
		mState = state;
		boolean start = mDirection == Mode.PULL_FROM_START;
		Indicator shown = start ? mHeader : mFooter;
		if (state == State.PULL_TO_REFRESH) {
			// The labels are fixed Chinese texts here, whereas the library reads them from its
			// string resources.
			shown.setText(start ? "下拉刷新" : "上拉加载更多");
		} else if (state == State.RELEASE_TO_REFRESH) {
			shown.setText(start ? "松开刷新" : "松开加载");
		} else if (state == State.REFRESHING) {
			shown.setText(start ? "正在刷新..." : "正在加载...");
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mDirection);
		}
	}

	/** A centred label exactly as tall as its height field: 0 while closed. */
	private static class Indicator extends TextView {
		int height;

		Indicator(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
