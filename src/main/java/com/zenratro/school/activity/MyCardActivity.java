/*
 * Hosts two card fragments in a ViewPager with two text tabs and a sliding underline. initValue
 * builds the fragment list, with send at index 0 and delete at index 1, and FragmentAdapter serves
 * it by position. Tapping a tab selects that page, and onPageSelected slides the underline and
 * recolors the tabs, so swipes and taps end in the same state. currentIndex keeps the selected
 * page between selections, and initView colors the tabs for page 0 before any selection happens.
 */
package com.zenratro.school.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.fragment.Mine_Delete_CardFragment;
import com.zenratro.school.fragment.Mine_Send_CardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的名片
 * 
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ImageView mMy_Card_Back;
	private TextView mTv_Send_Card;

	private TextView mTv_Delete_Card;
	private ViewPager mCard_ViewPager;
	private TextView mTv_Coursedetails_Sub_Line;
	/**
	 * Width of the underline view, taken on the first page selection after layout; 0 means not
	 * measured yet.
	 */
	private int lineW;

	private List<Fragment> mCardFragmentList;

	/**
	 * Page the underline currently sits under; each animation starts from this offset.
	 */
	private int currentIndex = 0;
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_my_card_layout);
		init();
	}

	@Override
	protected void initView() {
		mMy_Card_Back = (ImageView) this.findViewById(R.id.my_card_back);
		mTv_Send_Card = (TextView) this.findViewById(R.id.tv_send_card);
		mTv_Delete_Card = (TextView) this.findViewById(R.id.tv_delete_card);
		mCard_ViewPager = (ViewPager) this.findViewById(R.id.card_viewPager);
		mTv_Coursedetails_Sub_Line = (TextView) this
				.findViewById(R.id.tv_coursedetails_sub_line);

		// Colors the tabs for page 0 up front, since onPageSelected has not run yet.
		changeTabTextColor(currentIndex);
	}

	@Override
	protected void initValue() {

		mCardFragmentList = new ArrayList<Fragment>();
		Mine_Send_CardFragment send = new Mine_Send_CardFragment();
		Mine_Delete_CardFragment delete = new Mine_Delete_CardFragment();
		mCardFragmentList.add(send);
		mCardFragmentList.add(delete);
		fragmentManager = this.getSupportFragmentManager();
		mCard_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));

	}

	@Override
	protected void initListener() {

		mTv_Send_Card.setOnClickListener(this);
		mTv_Delete_Card.setOnClickListener(this);
		mMy_Card_Back.setOnClickListener(this);
		mCard_ViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.my_card_back:
			this.finish();
			break;
		case R.id.tv_send_card:
			// Changing the page triggers onPageSelected, which moves the underline and recolors
			// the tabs.
			mCard_ViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_delete_card:
			mCard_ViewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int item) {
		if (lineW == 0) {
			// Read lazily because a view reports width 0 before it has been laid out.
			lineW = mTv_Coursedetails_Sub_Line.getWidth();
		}
		TranslateAnimation animation = null;
		// When the page did not change, the underline slides from 0 out to its current offset.
		if (item == currentIndex) {
			animation = new TranslateAnimation(0, currentIndex * lineW, 0, 0);
		} else {
			// For example, with lineW 200, moving from page 0 to page 1 slides the underline from
			// 0 to 200 pixels.
			animation = new TranslateAnimation(currentIndex * lineW, item
					* lineW, 0, 0);
		}

		// Updated before the animation starts so the next selection begins from this page's
		// offset.
		currentIndex = item;
		// Keeps the underline drawn at the end offset, since a TranslateAnimation does not move
		// the view's layout position.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_Coursedetails_Sub_Line.startAnimation(animation);

		changeTabTextColor(item);
	}

	/**
	 * Maps a page index to tab colors: page 0 highlights the send tab in main_bg, page 1
	 * highlights the delete tab; any other index changes nothing.
	 */
	private void changeTabTextColor(int index) {
		switch (index) {
		case 0:
			changeTabTextColor(getResources().getColor(R.color.main_bg),
					Color.BLACK);
			break;
		case 1:
			changeTabTextColor(
					getResources().getColor(R.color.home_text_545454),
					getResources().getColor(R.color.main_bg));
			break;

		default:
			break;
		}
	}

	/**
	 * 改变标签文字颜色
	 * 
	 * @param semdColorId
	 *            发送标签的文字颜色
	 * @param deleteColorId
	 *            删除标签的文字颜色
	 */
	private void changeTabTextColor(int semdColorId, int deleteColorId) {
		mTv_Send_Card.setTextColor(semdColorId);
		mTv_Delete_Card.setTextColor(deleteColorId);
	}

	/**
	 * Returns the prebuilt fragments from mCardFragmentList by position, so page 0 is the send
	 * fragment and page 1 the delete fragment, matching the tab clicks in onClick.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mCardFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mCardFragmentList.size();
		}

	}
}
