/*
 * Makes one banner page by inflating view_banner with no parent and handing url to the shared
 * ImageLoader, which fills the image into the returned view.
 */
package com.zenratro.school.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * Describe:轮播图的一页（ImageLoader 由调用的页面初始化）
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		// The cast needs the root of view_banner to be an ImageView.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
