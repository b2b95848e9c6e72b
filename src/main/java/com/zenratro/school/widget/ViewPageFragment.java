package com.zenratro.school.widget;

import com.zenratro.school.fragment.BaseFragment;

/**
 * ViewPager中各页面Fragment的基类
 * 
 */
public abstract class ViewPageFragment extends BaseFragment {

}
