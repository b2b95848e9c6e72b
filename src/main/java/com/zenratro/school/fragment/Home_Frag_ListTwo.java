/*
 * Shows a grid of hot schools fetched by a POST request, keeping only the fourth to sixth entries
 * of the returned list, and opens a school details screen when one is tapped. onCreateView
 * inflates the layout, stores the context and calls init(). The overridden hooks find the grid,
 * start the request, attach an adapter over the shared mList, and register the click listener. The
 * response callback fills mList and notifies the adapter, and the click listener reads from that
 * same list by grid position.
 */
package com.zenratro.school.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenratro.school.R;
import com.zenratro.school.activity.School_DetailsActivity;
import com.zenratro.school.adapter.Home_HotSchool_Adapter;
import com.zenratro.school.bean.HotSchool_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.widget.ViewPageFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Frag_ListTwo extends ViewPageFragment{
	private Context mContext;
	/**
	 * 组件
	 */
	private View view;
	private GridView mGridView;
	private Home_HotSchool_Adapter mAdapter;
	/**
	 * Shared by the adapter, the response callback and the click listener; the callback fills it
	 * only once, from the network result.
	 */
	private List<HotSchool_Bean> mList = new ArrayList<HotSchool_Bean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_frag_listone, null);
		mContext = getActivity();
		init();
		return view;
	}
	
	@Override
	protected void initView() {
		// initValue and initListener dereference mGridView, so this lookup must run before them.
		mGridView = (GridView) view.findViewById(R.id.one_gridview);
	}
	
	@Override
	protected void initValue() {
		getHotSchool();
		mAdapter = new Home_HotSchool_Adapter(mList, mContext);
		mGridView.setAdapter(mAdapter);
	}
	
	@Override
	protected void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes mList directly because the adapter is built over this
				// same list.
				String School_Id = mList.get(position).getId();
				String School_Name =  mList.get(position).getTitle();
				String School_Content =  mList.get(position).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("SchoolId", School_Id);
				mBundle.putString("SchoolName", School_Name);
				mBundle.putString("SchoolContent", School_Content);
				/**
				 * 跳转到学校详情页
				 */
				launchActivity(School_DetailsActivity.class,mBundle);
			}
		});
	}
	/**
	 * 利用HttpUtils请求数据
	 */
	private void getHotSchool() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.hotschool.example/School/HotSchoolList", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("dx", "热搜学校列表2获取失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String Result = arg0.result.toString();
				// code starts empty, so if the body is not valid JSON it never equals "0", and the
				// else branch shows msg, which is then also empty.
				String code = "";
				String msg = "";
				List<HotSchool_Bean> mResultList;
				try {
					JSONObject jsonObject = new JSONObject(arg0.result
							.toString());
					code = jsonObject.optString("code");
					msg = jsonObject.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code.equals("0")) {
					mResultList = JsonUtils.getHotSchool(Result);
					// Adding only when mList is empty keeps a repeated response from appending
					// duplicates.
					if (mList.size() <= 0) {
						// this page shows the 4th to 6th hot schools
						for (int i = 0; i < mResultList.size(); i++) {
							// Keeps zero-based indices 3 to 5: with ten results three are added,
							// with four only index 3 is added, and with three or fewer none are.
							if (i >= 3&&i<=5) {
								mList.add(mResultList.get(i));
							}
						}
						// Needed so the grid redraws from the updated mList.
						mAdapter.notifyDataSetChanged();
					} else {
						Log.e("dx", "NoAdd");
					}
				} else {
					showToast(msg);
				}
			}
		});
	}

	
}
