/*
 * Lays out a header label, the wrapped view and a footer label in one column, with negative
 * padding keeping the labels out of sight. Touch handling watches vertical drags: when the content
 * is at its top or bottom, the gesture is intercepted and the whole control is scrolled by half
 * the finger's movement to show a label. Releasing past the label height starts refreshing or
 * loading and calls the listener. The control then stays scrolled, holding the label visible,
 * until the caller calls the matching complete method. Only one refresh or load can run at a time.
 */
package com.belrimex.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：竖排的头部文字、可刷新的 View（代码创建，占满本控件）和底部文字。
 * 头尾靠负的内边距藏在可见区之外，拉动时整体滚动把它们露出来。
 * 在顶部下拉超过头部高度后松手刷新；允许上拉加载时，在底部上拉超过底部高度后松手加载；
 * 允许滚动加载时，滚到底部停下即加载。刷新/加载完成后由调用方通知收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 拉出的距离为手指移动距离的一半 */
	private static final float RESISTANCE = 0.5f;

	private final TextView mHeader;
	private final TextView mFooter;
	private final T mRefreshableView;
	/** 头尾高度，也是松手即刷新/加载的距离 */
	private final int mLoadingHeight;
	/**
	 * A vertical move shorter than this is not treated as a pull.
	 */
	private final int mTouchSlop;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Set to PULL_NONE on every ACTION_DOWN, and chosen at most once per gesture in checkPull.
	 */
	private int mPullState = PULL_NONE;
	private float mDownX;
	private float mDownY;
	private CharSequence mLastUpdatedLabel;
	private OnRefreshListener<T> mRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Example: 60 dp at density 2 gives 120 px for the header, the footer and the trigger
		// distance.
		mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = createLabel(context);
		mFooter = createLabel(context);
		mRefreshableView = createRefreshableView(context);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// A height of 0 with weight 1 takes all the space left; with the negative padding this
		// equals the control's own height. Example: 800 px tall gives 920 px inside, minus 240 px
		// of labels, leaving 800 px.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// Moves the header above and the footer below the visible area; scrolling by
		// mLoadingHeight in either direction shows exactly one of them.
		setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		return label;
	}

	/** 创建被包裹的 View */
	protected abstract T createRefreshableView(Context context);

	/** 内容已在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已在底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 是否允许上拉加载（没有更多数据时关掉） */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/** 是否在滚到底部时自动加载 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	/** 头部第二行显示的上次更新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	/** 下拉刷新结束，收起头部 */
	public void onPullDownRefreshComplete() {
		// The guard makes a second call, or a call made while nothing is refreshing, do nothing.
		if (mRefreshing) {
			mRefreshing = false;
			scrollTo(0, 0);
		}
	}

	/** 上拉加载结束，收起底部 */
	public void onPullUpRefreshComplete() {
		if (mLoading) {
			mLoading = false;
			scrollTo(0, 0);
		}
	}

	/** 内容滚到底部并停下时由子类调用 */
	protected void onScrollToEnd() {
		// Loading starts only when it is enabled and neither a load nor a refresh is already
		// running.
		if (mScrollLoadEnabled && !mLoading && !mRefreshing) {
			startLoading();
		}
	}

	private void setHeaderText(String state) {
		// With a label set, the header shows two lines, for example "正在刷新...\n最后更新：" followed by
		// the label.
		mHeader.setText(mLastUpdatedLabel == null ? state : state + "\n最后更新：" + mLastUpdatedLabel);
	}

	private void startRefreshing() {
		mRefreshing = true;
		setHeaderText("正在刷新...");
		// Holds the header fully visible while refreshing; onPullDownRefreshComplete scrolls it
		// back.
		scrollTo(0, -mLoadingHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		mLoading = true;
		mFooter.setText("正在加载...");
		scrollTo(0, mLoadingHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 竖直移动超过 touchSlop 时，按方向和内容位置决定是否开始下拉或上拉；刷新或加载中不再开始
	 */
	private void checkPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		// A pull starts only when the move reaches the slop and is more vertical than horizontal.
		// Example: a move of dy 30, dx 40 is ignored, and so is every move while a refresh or load
		// is running.
		if (mRefreshing || mLoading || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
			return;
		}
		if (dy > 0 && isReadyForPullDown()) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
			mPullState = PULL_UP;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				checkPull(ev);
			}
			break;
		}
		// Once a pull state is chosen, returning true takes the gesture from the child, so the
		// rest of it arrives in onTouchEvent.
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPullState = PULL_NONE;
			// Returning true on DOWN keeps MOVE and UP events coming here when no child took the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				checkPull(ev);
			}
			// Measured from the DOWN point, so the slop is part of the distance. Example: a finger
			// moved 300 px down gives 150, which passes a 120 px trigger and shows the release
			// text.
			int distance = (int) ((ev.getY() - mDownY) * RESISTANCE);
			if (mPullState == PULL_DOWN) {
				// Moving back past the start point is clamped to 0, so a down pull can never
				// scroll the footer into view.
				distance = Math.max(0, distance);
				scrollTo(0, -distance);
				setHeaderText(distance >= mLoadingHeight ? "松开立即刷新" : "下拉可以刷新");
			} else if (mPullState == PULL_UP) {
				distance = Math.max(0, -distance);
				scrollTo(0, distance);
				mFooter.setText(distance >= mLoadingHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				// The release is judged by the actual scroll position: at least the label height
				// starts the action, and anything less snaps back to 0.
				if (-getScrollY() >= mLoadingHeight) {
					startRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (mPullState == PULL_UP) {
				if (getScrollY() >= mLoadingHeight) {
					startLoading();
				} else {
					scrollTo(0, 0);
				}
			}
			// Reset so that the next gesture has to pass checkPull again.
			mPullState = PULL_NONE;
			return true;
		}
		return false;
	}

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉（或滚到底部）加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
