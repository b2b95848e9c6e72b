/*
 * Pull-to-refresh container: a header is inflated, placed first and hidden by a negative top
 * margin equal to its height. A downward drag is intercepted once the content child is at its top,
 * and the header then follows half the finger distance. Releasing past the header height enters
 * refreshing and calls the listener, and finishRefresh must be called to hide the header again.
 */
package com.zenratro.school.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 下拉刷新的容器：包住一个ScrollView，内容在顶部时下拉超过头部高度后松开即刷新
 * 
 */
public class RefreshableView extends LinearLayout {

	private RefreshListener mRefreshListener;

	private View mHeader;
	private int mHeaderHeight;
	private ProgressBar mProgress;
	private ImageView mIndicator;
	private TextView mRefreshHint;
	private TextView mRefreshTime;

	private float mDownY;
	private int mTouchSlop;
	private boolean mRefreshing = false;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = LayoutInflater.from(context).inflate(
				R.layout.refresh_top_item, this, false);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.progress);
		mIndicator = (ImageView) mHeader.findViewById(R.id.indicator);
		mRefreshHint = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mRefreshTime = (TextView) mHeader.findViewById(R.id.refresh_time);
		// 头部放在最前面，用负的上边距藏起来
		mHeaderHeight = mHeader.getLayoutParams().height;
		setHeaderMargin(-mHeaderHeight);
		addView(mHeader, 0);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void finishRefresh() {
		mRefreshing = false;
		mProgress.setVisibility(View.GONE);
		mIndicator.setVisibility(View.VISIBLE);
		mRefreshHint.setText(R.string.refresh_down_text);
		mRefreshTime.setText("上次更新："
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		setHeaderMargin(-mHeaderHeight);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = margin;
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The raw screen Y of the press is the reference for both the intercept check and the
			// drag distance in onTouchEvent.
			mDownY = ev.getRawY();
			break;
		// Index 1 is the wrapped content, because the header was added at index 0.
		case MotionEvent.ACTION_MOVE:
			// 内容已在顶部又向下拉时，由本控件接管
			if (!mRefreshing && ev.getRawY() - mDownY > mTouchSlop
					&& getChildAt(1).getScrollY() == 0)
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches are not consumed, so the content keeps scrolling normally.
		if (mRefreshing)
			return false;
		// Halving the drag adds resistance: a 300 px pull moves the header 150 px, so with a 100
		// px header the release threshold is crossed after 200 px of finger travel.
		int distance = (int) ((ev.getRawY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderMargin(Math.max(distance, 0) - mHeaderHeight);
			boolean release = distance > mHeaderHeight;
			mRefreshHint.setText(release ? R.string.refresh_release_text
					: R.string.refresh_down_text);
			mIndicator.setRotation(release ? 180 : 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance > mHeaderHeight) {
				mRefreshing = true;
				mIndicator.setRotation(0);
				mIndicator.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mRefreshHint.setText("正在刷新...");
				// A zero margin shows the whole header while the listener works.
				setHeaderMargin(0);
				if (mRefreshListener != null)
					mRefreshListener.onRefresh(this);
			} else {
				setHeaderMargin(-mHeaderHeight);
			}
			break;
		}
		return true;
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}
}
