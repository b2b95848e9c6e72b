/*
 * Picks one image from the device. It lists every external image path, newest first, in a grid. A
 * tap returns that path under "ImgUrl" with result code 2 and closes the screen. The back button
 * closes it without a result.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenratro.school.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *       选择一张手机中的图片，以结果码2返回图片路径ImgUrl
 */
public class Show_ImageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBack;//返回
	private GridView mGridView;//图片列表
	/**
	 * Filled once in initValue. Its index matches the grid position, which is how onItemClick
	 * finds the path.
	 */
	private List<String> mPaths = new ArrayList<String>();//图片路径

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mGridView = (GridView) findViewById(R.id.myGrid);
	}

	@Override
	protected void initValue() {
		//读取手机中的图片，最新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, and the grid then shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Each cell is a square one third of the screen width; for example, a 1080 px wide screen
		// gives 360 px cells.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		// Resource id 0 is passed because getView builds its own ImageView and never inflates a
		// layout.
		mGridView.setAdapter(new ArrayAdapter<String>(this, 0, mPaths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				// Recycled views already have their size and crop, so only new views are set up.
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
				return imageView;
			}
		});
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("ImgUrl", mPaths.get(position));
				// 2 is the value Self_MeassagActivity checks against resultCode to accept a
				// gallery pick.
				setResult(2, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
