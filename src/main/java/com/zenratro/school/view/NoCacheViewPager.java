/*
 * Adds only the layout-inflation constructor, so all paging behavior comes unchanged from the
 * support ViewPager.
 */
package com.zenratro.school.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 圈子帖子列表的ViewPager
 * 
 * 直接沿用support包的ViewPager：NoCacheViewPager.OnPageChangeListener即ViewPager.OnPageChangeListener；
 * setOffscreenPageLimit(0)会按1处理，即左右各缓存一页。
 */
public class NoCacheViewPager extends ViewPager {

	public NoCacheViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
