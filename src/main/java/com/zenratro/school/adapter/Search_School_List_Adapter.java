/*
 * Feeds a list view of school search results, one row per Search_School_List_Bean, with title,
 * picture, course, founding year, tuition, like, comment and collection counts, and a hot marker.
 * getView inflates the row layout only when no recycled view is supplied and caches all nine child
 * views in a ViewHolder kept as the tag. It then binds the bean at the given position, and a null
 * or empty list reports zero rows.
 */
package com.zenratro.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.Search_School_List_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Search_School_List_Adapter extends BaseAdapter {
	private Context context;
	private List<Search_School_List_Bean> mSearchBeanList;

	public Search_School_List_Adapter(
			List<Search_School_List_Bean> mSearchBeanList, Context context) {
		super();
		this.mSearchBeanList = mSearchBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (mSearchBeanList != null && mSearchBeanList.size() > 0 ? mSearchBeanList
				.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mSearchBeanList != null && mSearchBeanList.size() > 0 ? mSearchBeanList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (mSearchBeanList != null && mSearchBeanList.size() > 0 ? position
				: 0);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// The lookups run once per inflated row; on reuse, the holder from the tag supplies the
		// same views.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.main_search_item_layout, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) converView
					.findViewById(R.id.school_title);
			holder.im_imgUrl = (ImageView) converView
					.findViewById(R.id.school_img);
			holder.tv_course = (TextView) converView
					.findViewById(R.id.school_course);
			holder.tv_found_year = (TextView) converView
					.findViewById(R.id.school_found_year);
			holder.tv_tuition = (TextView) converView
					.findViewById(R.id.school_tuition);
			holder.tv_zanNum = (TextView) converView
					.findViewById(R.id.school_zan);
			holder.tv_commentNum = (TextView) converView
					.findViewById(R.id.school_comment);
			holder.tv_collectionNum = (TextView) converView
					.findViewById(R.id.school_collection);
			holder.iv_isHot = (ImageView) converView.findViewById(R.id.isHot);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		if (mSearchBeanList != null && mSearchBeanList.size() > 0) {

			Search_School_List_Bean bean = mSearchBeanList.get(position);
			// Both branches set visibility because rows are reused. A row that showed the marker
			// for a hot school must hide it again when it is rebound to a bean whose flag is
			// anything but "1", for example "0".
			if (bean.getIsHot().equals("1")) {
				holder.iv_isHot.setVisibility(View.VISIBLE);
			}else{
				holder.iv_isHot.setVisibility(View.GONE);
			}
			String ImageUrl = bean.getS_imgUrl();
			// An empty address shows the bundled logo instead. Any other value is handed to
			// ImageLoader, which loads it with the application's default display options.
			if (!ImageUrl.equals("")) {
				ImageLoader.getInstance().displayImage(ImageUrl,
						holder.im_imgUrl,
						DSApplication.getInst().getDefaultDisplayImageOptions());
			} else {

				holder.im_imgUrl.setImageResource(R.drawable.logo);
			}

			holder.tv_title.setText(bean.getS_title() + "");
			holder.tv_course.setText("课程：" + bean.getS_course());
			holder.tv_found_year.setText("创立：" + bean.getS_found_year());
			holder.tv_tuition.setText("学费：" + bean.getS_tuition());
			// Each count is wrapped in parentheses after its label, so a like count of 12 renders
			// as the label followed by (12).
			holder.tv_zanNum.setText("赞(" + bean.getS_zanNum() + ")");
			holder.tv_commentNum.setText("评论(" + bean.getS_commentNum() + ")");
			holder.tv_collectionNum.setText("收藏("
					+ bean.getS_collectionNum() + ")");
		}
		return converView;
	}

	class ViewHolder {
		TextView tv_title, tv_course, tv_found_year, tv_tuition, tv_zanNum,
				tv_commentNum, tv_collectionNum;
		ImageView im_imgUrl,iv_isHot;
	}
}
