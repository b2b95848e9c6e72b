/*
 * Shows two message tabs, card comments and system messages, as fragments in a ViewPager. It uses
 * the same tab-click, sliding-underline and recoloring scheme as the collection page, but with two
 * pages. onPageSelected handles every page change and keeps currentIndex as the shared record of
 * the selected tab. initView must run before initValue and initListener, which use the views it
 * finds.
 */
package com.zenratro.school.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.fragment.Mine_Card_Comment_Meassage_Fragment;
import com.zenratro.school.fragment.Mine_System_Meassage_Fragment;

import java.util.ArrayList;
import java.util.List;

//我的消息页面
public class MyMeassageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView mMeassage_Back;
    private TextView mTv_Card_Msg;
    private TextView mTv_System_Msg;
    private ViewPager mMeassage_ViewPager;
    private TextView mTv_Msg_Sub_Line;
    private int currentIndex = 0;
    private List<Fragment> mCardFragmentList;
    private FragmentManager fragmentManager;
    /**
     * Cached underline width, filled on the first page change once layout has given the view a
     * width. A value of 0 means it is not yet measured.
     */
    private int lineW;//底部导航栏宽度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_my_meassage_layout);
        init();
    }

    @Override
    protected void initView() {
        mMeassage_Back = (ImageView) findViewById(R.id.my_meassage_back);
        mTv_Card_Msg = (TextView) findViewById(R.id.tv_card_msg);
        mTv_System_Msg = (TextView) findViewById(R.id.tv_system_msg);
        mMeassage_ViewPager = (ViewPager) findViewById(R.id.meassage_viewPager);
        mTv_Msg_Sub_Line = (TextView) findViewById(R.id.tv_msg_sub_line);
        // Colors tab 0 as selected at start, matching currentIndex 0.
        changeTabTextColor(currentIndex);
    }

    @Override
    protected void initValue() {

        mCardFragmentList = new ArrayList<Fragment>();
        Mine_Card_Comment_Meassage_Fragment cardMsgt = new Mine_Card_Comment_Meassage_Fragment();
        Mine_System_Meassage_Fragment systemMsg = new Mine_System_Meassage_Fragment();
        // Index 0 is card comments and index 1 is system messages, matching onClick and
        // changeTabTextColor.
        mCardFragmentList.add(cardMsgt);
        mCardFragmentList.add(systemMsg);

        //添加viewpager适配器
        fragmentManager = getSupportFragmentManager();
        mMeassage_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
    }

    @Override
    protected void initListener() {
        mMeassage_Back.setOnClickListener(this);
        mTv_Card_Msg.setOnClickListener(this);
        mTv_System_Msg.setOnClickListener(this);
        mMeassage_ViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击返回键
            case R.id.my_meassage_back:
                finish();
                break;
            case R.id.tv_card_msg:
                mMeassage_ViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_system_msg:
                mMeassage_ViewPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 选择切换事件
    @Override
    public void onPageSelected(int position) {
        // With lineW 200, going from page 0 to page 1 slides the line from x 0 to 200, and the
        // reverse swipe slides it from 200 back to 0.
        if (lineW == 0) {
            lineW = mTv_Msg_Sub_Line.getWidth();
        }
        Animation animation;
        // Selecting the page that is already current animates from x 0 to the current offset.
        if (position == currentIndex) {
            animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
        } else {
            animation = new TranslateAnimation(currentIndex * lineW,
                    lineW * position, 0, 0);
        }
        currentIndex = position;
        // 设置显示时间
        animation.setFillAfter(true);
        animation.setDuration(100);
        mTv_Msg_Sub_Line.startAnimation(animation);
        changeTabTextColor(position);
    }

    // 更改tab选择的颜色的方法
    private void changeTabTextColor(int index) {
        // On page 0 the system tab is painted Color.BLACK, and on page 1 the card tab gets
        // home_text_545454. Other indices change nothing.
        switch (index) {
            case 0:
                changeTabTextColor(getResources().getColor(R.color.main_bg), Color.BLACK);

                break;
            case 1:
                changeTabTextColor(getResources().getColor(R.color.home_text_545454), getResources().getColor(R.color.main_bg));

                break;
        }
    }

    // 具体改变tab颜色的方法
    private void changeTabTextColor(int semdColorId, int deleteColorId) {
        // The arguments are color values from getColor or Color, applied to the card tab and then
        // the system tab.
        mTv_Card_Msg.setTextColor(semdColorId);
        mTv_System_Msg.setTextColor(deleteColorId);
    }


    // viewpager适配器
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 map to the fragments added in initValue, and getCount bounds them
            // at the list size.
            return mCardFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mCardFragmentList.size();
        }

    }
}
