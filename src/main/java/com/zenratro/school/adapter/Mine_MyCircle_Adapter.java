/*
 * Feeds a list view with one row per Min_MyCircle_Bean, showing an avatar, name, follower count,
 * post count and introduction. getView inflates the row layout only for a fresh view and caches
 * its child views in a ViewHolder kept as the view's tag, so recycled rows are only rebound to
 * data. Avatars with a non-empty address are loaded through the shared ImageLoader with the
 * application's default display options.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Min_MyCircle_Bean;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_MyCircle_Adapter extends BaseAdapter {
	private List<Min_MyCircle_Bean> mCircleBeanList;
	private Context context;

	public Mine_MyCircle_Adapter(List<Min_MyCircle_Bean> mCircleBeanList,
			Context context) {
		super();
		this.mCircleBeanList = mCircleBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list view never asks getView for any
		// position.
		return (mCircleBeanList != null && mCircleBeanList.size() > 0 ? mCircleBeanList
				.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mCircleBeanList != null && mCircleBeanList.size() > 0 ? mCircleBeanList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, because the bean supplies no id of its own.
		return (mCircleBeanList != null && mCircleBeanList.size() > 0 ? position
				: 0);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its children; a recycled row already
		// carries its holder as the tag, which is what makes the cast in the else branch valid.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.mine_my_circle_item, null);
			holder = new ViewHolder();
			holder.circleImg = (CircleAvatarImageView) converView
					.findViewById(R.id.circle_img);
			holder.circleName = (TextView) converView
					.findViewById(R.id.circle_name);
			holder.circlefollowNum = (TextView) converView
					.findViewById(R.id.follow_Num);
			holder.circleCardNum = (TextView) converView
					.findViewById(R.id.card_Num);
			holder.crrcleIntroduction = (TextView) converView
					.findViewById(R.id.circle_introduction);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mCircleBeanList != null && mCircleBeanList.size() > 0) {
			Min_MyCircle_Bean bean = mCircleBeanList.get(position);
			// A recycled row may still show an earlier avatar, so the empty case must set the
			// placeholder explicitly rather than leave the image untouched.
			if (!bean.getCircleImg().equals("")) {
				ImageLoader.getInstance().displayImage(bean.getCircleImg(),
						holder.circleImg,
						DSApplication.getInst().getDefaultDisplayImageOptions());
			} else {
				
				holder.circleImg.setImageResource(R.drawable.pic);
			}
			holder.circleName.setText(bean.getCircleName() + "");
			holder.circlefollowNum.setText("关注：" + bean.getCirclefollowNum());
			holder.circleCardNum.setText("帖子：" + bean.getCircleCardNum());
			holder.crrcleIntroduction.setText("简介:"
					+ bean.getCrrcleIntroduction());
		}

		return converView;
	}

	class ViewHolder {
		CircleAvatarImageView circleImg;
		TextView circleName, circlefollowNum, circleCardNum,crrcleIntroduction;
	}
}
