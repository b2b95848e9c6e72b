/*
 * Fragment showing a banner carousel: setData fills a ViewPager with the caller's image views and
 * builds one indicator dot per real image, and a Handler-posted runnable advances the page every
 * time milliseconds while wheeling is on. In cycle mode the views come as last image, all images,
 * first image, and the two extra end pages are mapped to their real pages. setCycle must precede
 * setData, and onCreateView must run before setData or setWheel.
 */
package com.zenratro.school.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratro.school.R;
import com.zenratro.school.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Describe:广告轮播（循环时 views 首尾各多一张：最后一张、全部、第一张）
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout; // 指示器
	private ViewPager viewPager;
	private CycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	private int time = 5000; // 轮播时间
	private int currentPosition = 0; // 当前页
	private boolean isScrolling = false; // 是否正在滑动
	private boolean isCycle = false; // 是否循环
	private boolean isWheel = false; // 是否轮播

	/**
	 * 轮播：每隔 time 毫秒翻到下一页
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null && isWheel) {
				if (!isScrolling) {
					// The advance is skipped while the user is dragging, but the runnable is
					// rescheduled anyway; the modulo wraps the last page back to position 0.
					viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				}
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);

		// 指示器，每张真实图片一个点
		indicators = new ImageView[isCycle ? views.size() - 2 : views.size()];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// Cycle mode starts on position 1, the first real image, rather than its padding copy at
		// 0.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	/**
	 * 选中第 selectedPosition 个点
	 */
	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(R.drawable.icon_dot_n);
		}
		if (indicators.length > selectedPosition) {
			indicators[selectedPosition].setImageResource(R.drawable.icon_dot_p);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Any pending tick is removed first, so repeated calls never stack several timers.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 设置轮播时间（毫秒），从现在起重新计时
	 */
	public void setTime(int time) {
		this.time = time;
		setWheel(isWheel);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// isScrolling pauses the auto-advance while the pager is being dragged or is settling.
		isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
		// 停在首尾多出的那张上时，不带动画跳到对应的真实页
		if (!isScrolling && viewPager.getCurrentItem() != currentPosition) {
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int max = imageViews.size() - 1;
		currentPosition = position;
		// With five views (three real images), reaching position 0 maps to 3, the real last image,
		// and reaching 4 maps to 1; the dot index is then one less.
		if (isCycle) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			setIndicator(currentPosition - 1);
		} else {
			setIndicator(currentPosition);
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks report the current page, not the adapter position; in cycle mode it
					// is shifted down by one to index infos, which therefore holds only the real
					// entries.
					int i = currentPosition;
					mImageCycleViewListener.onImageClick(infos.get(isCycle ? i - 1 : i), i, v);
				}
			});
			container.addView(v);
			return v;
		}
	}

	/**
	 * 轮播图点击
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
