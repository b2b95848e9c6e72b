/*
 * Hosts three collection tabs (school, card and consultation) as fragments in a ViewPager.
 * Clicking a header text switches pages, and an underline slides under the selected tab. Every
 * page change, whether from a swipe or a tab click, ends in onPageSelected, which moves the
 * underline and recolors the texts using currentIndex as shared state. initView must run before
 * initValue and initListener, since both use the views it looks up.
 */
package com.zenratro.school.activity;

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
import com.zenratro.school.fragment.Mine_Collection_CardFragment;
import com.zenratro.school.fragment.Mine_Collection_ConsultationFragment;
import com.zenratro.school.fragment.Mine_Collection_SchoolFragment;

import java.util.ArrayList;
import java.util.List;

//我的收藏页面
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView mMy_Collection_Back;
    /**
     * Index of the page the underline currently sits under. It starts at 0 to match the pager's
     * first page.
     */
    private int currentIndex = 0;
    private TextView mTv_School;
    private TextView mTv_Card;
    private TextView mTv_Consultation;
    private ViewPager mCollection_ViewPager;
    private List<Fragment> mCollectionFragmentList;
    private FragmentManager fragmentManager;
    private TextView mTv_Collection_Sub_Line;
    /**
     * Measured lazily in onPageSelected and cached. Each tab's underline offset is its index times
     * this width.
     */
    private int lineW;//底部导航栏宽度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_my_collection_layout);
        init();
    }

    @Override
    protected void initView() {
        mMy_Collection_Back = (ImageView) findViewById(R.id.my_collection_back);
        mTv_School = (TextView) findViewById(R.id.tv_school);
        mTv_Card = (TextView) findViewById(R.id.tv_card);
        mTv_Consultation = (TextView) findViewById(R.id.tv_consultation);
        mCollection_ViewPager = (ViewPager) findViewById(R.id.collection_viewPager);
        mTv_Collection_Sub_Line = (TextView) findViewById(R.id.tv_collection_sub_line);
        // Paints tab 0 as selected before any page event arrives.
        changeTabTextColor(currentIndex);
    }

    @Override
    protected void initValue() {
        mCollectionFragmentList = new ArrayList<Fragment>();
        Mine_Collection_SchoolFragment school = new Mine_Collection_SchoolFragment();
        Mine_Collection_CardFragment card = new Mine_Collection_CardFragment();
        Mine_Collection_ConsultationFragment consultation = new Mine_Collection_ConsultationFragment();
        // Insertion order is tab order: index 0 is school, 1 is card and 2 is consultation,
        // matching the indices used in onClick and changeTabTextColor.
        mCollectionFragmentList.add(school);
        mCollectionFragmentList.add(card);
        mCollectionFragmentList.add(consultation);

        //添加viewpager适配器
        fragmentManager = getSupportFragmentManager();
        mCollection_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
    }

    @Override
    protected void initListener() {
        mMy_Collection_Back.setOnClickListener(this);
        mTv_School.setOnClickListener(this);
        mTv_Card.setOnClickListener(this);
        mTv_Consultation.setOnClickListener(this);
        mCollection_ViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击返回键
            case R.id.my_collection_back:
                finish();
                break;
            // 点击学校tab
            case R.id.tv_school:
                mCollection_ViewPager.setCurrentItem(0, true);
                break;
            // 点击卡片tab
            case R.id.tv_card:
                mCollection_ViewPager.setCurrentItem(1, true);
                break;
            //点击咨询tab
            case R.id.tv_consultation:
                mCollection_ViewPager.setCurrentItem(2, true);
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
        // getWidth() returns 0 until the view is laid out, so the width is read on the first page
        // change rather than in initView, and it is read again while it is still 0.
        if (lineW == 0) {
            lineW = mTv_Collection_Sub_Line.getWidth();
        }
        Animation animation;
        // Example with lineW 120: moving from page 0 to page 2 animates x from 0 to 240, and
        // selecting page 1 while already on it animates from 0 to 120.
        if (position == currentIndex) {
            animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
        } else {
            animation = new TranslateAnimation(currentIndex * lineW,
                    lineW * position, 0, 0);
        }
        // Updated before the animation starts so that the next selection measures its start from
        // this page.
        currentIndex = position;
        // 设置显示时间
        animation.setFillAfter(true);
        animation.setDuration(100);
        mTv_Collection_Sub_Line.startAnimation(animation);
        changeTabTextColor(position);
    }

    // 更改tab选择的颜色的方法
    private void changeTabTextColor(int index) {
        // The selected tab gets main_bg and the others get home_text_545454. Indices outside 0 to
        // 2 leave the colors unchanged.
        switch (index) {
            case 0:
                changeTabTextColor(getResources().getColor(R.color.main_bg), getResources().getColor(R.color.home_text_545454), getResources().getColor(R.color.home_text_545454));

                break;
            case 1:
                changeTabTextColor(getResources().getColor(R.color.home_text_545454), getResources().getColor(R.color.main_bg), getResources().getColor(R.color.home_text_545454));
                break;
            case 2:
                changeTabTextColor(getResources().getColor(R.color.home_text_545454), getResources().getColor(R.color.home_text_545454), getResources().getColor(R.color.main_bg));
                break;
        }
    }

    // 具体改变tab颜色的方法
    private void changeTabTextColor(int semdColorId, int deleteColorId, int consultation) {
        // The arguments are resolved color values, not resource ids, applied to school, card and
        // consultation in that order.
        mTv_School.setTextColor(semdColorId);
        mTv_Card.setTextColor(deleteColorId);
        mTv_Consultation.setTextColor(consultation);
    }

    // viewpager适配器
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instance at position. Positions run from 0 to getCount() minus
            // 1, in the order set up in initValue.
            return mCollectionFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mCollectionFragmentList.size();
        }

    }
}
