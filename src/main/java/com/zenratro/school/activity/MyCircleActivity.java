/*
 * Shows two lists of circles for the stored user: the circles they created and the circles they
 * follow. Each list is fetched by its own POST to the circle service and parsed by JsonUtils into
 * Min_MyCircle_Bean lists. The user id read in onCreate gates both requests. Each successful
 * response replaces the matching list field, and the item-click listeners then index that field by
 * position to open Show_CircleActivity. initView must run before initValue and initListener, since
 * the callbacks and listeners use the views it looks up. Each button and item click that leaves
 * this page also finishes it.
 */
package com.zenratro.school.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.adapter.Mine_MyCircle_Adapter;
import com.zenratro.school.bean.Circle_Details_Bean;
import com.zenratro.school.bean.Min_MyCircle_Bean;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的圈子页面
public class MyCircleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mCircle_back;
    private ListView mMyCircle_ListView;
    private LinearLayout mCreate_Ciecle;
    private ListView mMyFollow_Circle_ListView;
    private TextView mNo_New_Circle;
    private TextView mNo_Follow_Circle;
    private String UserID;
    /**
     * Created circles. A successful loadCreateData replaces this whole list, and its positions
     * match the rows of mAdapter, which wraps this same list object.
     */
    private List<Min_MyCircle_Bean> mList = new ArrayList<>();
    private Mine_MyCircle_Adapter mAdapter;
    private Mine_MyCircle_Adapter mFollowAdapter;
    /**
     * Followed circles, replaced the same way by loadFollowData and backing mFollowAdapter.
     */
    private List<Min_MyCircle_Bean> mFollowList = new ArrayList<>();
    private List<Circle_Details_Bean> mDetailsMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_my_circle_layout);
        // "0" is both the default when no userId preference is stored and the not-logged-in marker
        // checked in initValue.
        UserID = PreferenceUtils.getPrefString(this, "userId", "0");
        init();
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void initView() {
        mCircle_back = (ImageView) findViewById(R.id.circle_back);
        mMyCircle_ListView = (ListView) findViewById(R.id.myCircle_listView);
        mCreate_Ciecle = (LinearLayout) findViewById(R.id.create_ciecle);
        mMyFollow_Circle_ListView = (ListView) findViewById(R.id.myFollow_Circle_listView);
        mNo_New_Circle = (TextView) findViewById(R.id.no_new_circle);
        mNo_Follow_Circle = (TextView) findViewById(R.id.no_follow_circle);
    }

    @Override
    protected void initValue() {

        // With no logged-in user neither request is sent, so both lists stay empty and the two
        // no-circle texts keep whatever visibility the layout gives them.
        if (UserID.equals("0")) {
            showToast("您还没有登录");
        } else {
            //请求用户创建的圈子
            loadCreateData(UserID);
        }
        if (UserID.equals("0")) {
            showToast("您还没有登录");
        } else {
            //请求用户关注的圈子
            loadFollowData(UserID);
        }


    }

    @Override
    protected void initListener() {
        mCircle_back.setOnClickListener(this);
        mCreate_Ciecle.setOnClickListener(this);
        //用户创建的圈子item监听
        mMyCircle_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, which lines up because the adapter on this
                // ListView was built from the same list object in loadCreateData.
                String circleId = mList.get(position).getId();
                String circleTitle = mList.get(position).getCircleName();
                String circleIntrodece = mList.get(position).getCrrcleIntroduction();
                Bundle mBundle = new Bundle();
                mBundle.putString("circleId", circleId);
                mBundle.putString("circletitle", circleTitle);
                mBundle.putString("circleIntroduce", circleIntrodece);
                // The three strings travel under these exact keys. finish() then removes this
                // page, so coming back from the circle does not land here.
                launchActivity(Show_CircleActivity.class, mBundle);
                finish();
            }
        });
        //用户关注的圈子item监听
        mMyFollow_Circle_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the created-circle listener, but it reads mFollowList, the list behind
                // mFollowAdapter.
                String circleId = mFollowList.get(position).getId();
                String circleTitle = mFollowList.get(position).getCircleName();
                String circleIntrodece = mFollowList.get(position).getCrrcleIntroduction();
                Bundle mBundle = new Bundle();
                mBundle.putString("circleId", circleId);
                mBundle.putString("circletitle", circleTitle);
                mBundle.putString("circleIntroduce", circleIntrodece);
                launchActivity(Show_CircleActivity.class, mBundle);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.circle_back:
                // Goes to MainTabActivity with fragID 3 instead of only finishing, then drops this
                // page from the back stack.
                Bundle bundle = new Bundle();
                bundle.putInt("fragID", 3);
                launchActivity(MainTabActivity.class, bundle);
                finish();
                break;
            //创建圈子
            case R.id.create_ciecle:
                launchActivity(Community_Select_CircleActivity.class, null);
                finish();
                break;
        }
    }

    //请求新建圈子网络数据
    private void loadCreateData(String userId) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The server identifies the user only by this user_id form field.
        params.addBodyParameter("user_id", userId);


        // The result arrives asynchronously in the callback, and this method returns at once.
        http.send(HttpRequest.HttpMethod.POST, "http://api.circle-service.example/Circle/SelfFoundCircle", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only logs, so the list and its empty-state text stay
                        // as they were.
                        Log.e("dx", "新建圈子列表数据请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String result = response.result;
                        // Starts empty so that a response that is not valid JSON leaves code not
                        // equal to "0" and takes the failure-toast branch.
                        String code = "";
                        try {
                            JSONObject jsonObject2 = new JSONObject(response.result.toString());
                            //获取code
                            code = jsonObject2.optString("code");
                            //获取msg
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code.equals("0")) {
                            if (mList != null && mList.size() > 0) {
                                mList.clear();
                            }
                            // JsonUtils parses the whole raw response again, and the returned list
                            // object replaces the old one, so a new adapter is needed to show it.
                            mList = JsonUtils.getMyCreateCircle(result);

                            // An empty result shows the no-circle text and leaves the ListView's
                            // current adapter in place. Otherwise a new adapter over the fresh
                            // list is attached.
                            if (mList.size() <= 0) {
                                mNo_New_Circle.setVisibility(View.VISIBLE);
                            } else {
                                mNo_New_Circle.setVisibility(View.GONE);
                                mAdapter = new Mine_MyCircle_Adapter(mList, MyCircleActivity.this);
                                mMyCircle_ListView.setAdapter(mAdapter);
                            }
                        } else {
                            showToast("新建圈子列表请求失败");
                        }

                    }
                });
    }

    //请求用户关注的圈子数据
    private void loadFollowData(String userId) {
        HttpUtils http = new HttpUtils();
        // The dialog opened here is closed on every callback path below, on failure and on success
        // alike.
        ShowUtils.startProgressDialog(this, "正在加载");
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId);


        http.send(HttpRequest.HttpMethod.POST, "http://api.circle-service.example/Circle/SelfFollowCircle", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("dx", "关注圈子列表数据请求失败");
                        ShowUtils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String result = response.result;
                        String code = "";
                        try {
                            JSONObject jsonObject2 = new JSONObject(response.result.toString());
                            //获取code
                            code = jsonObject2.optString("code");
                            //获取msg
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Same success rule as loadCreateData: only a code of "0" counts.
                        if (code.equals("0")) {
                            if (mFollowList != null && mFollowList.size() > 0) {
                                mFollowList.clear();
                            }
                            // Followed circles come back in the same shape as created ones, so the
                            // same JsonUtils parser and adapter class are used.
                            mFollowList = JsonUtils.getMyCreateCircle(result);
                            if (mFollowList.size() > 0 && mFollowList != null) {
                                mNo_Follow_Circle.setVisibility(View.GONE);
                            } else {
                                mNo_Follow_Circle.setVisibility(View.VISIBLE);
                            }
                            // Only a non-empty list gets a new adapter, and both branches close
                            // the progress dialog.
                            if (mFollowList != null && mFollowList.size() > 0) {
                                mFollowAdapter = new Mine_MyCircle_Adapter(mFollowList, MyCircleActivity.this);
                                mMyFollow_Circle_ListView.setAdapter(mFollowAdapter);
                                ShowUtils.stopProgressDialog();
                            } else {
                                ShowUtils.stopProgressDialog();
                            }
                        } else {
                            ShowUtils.stopProgressDialog();
                            showToast("关注圈子列表请求失败");
                        }

                    }
                });
    }
}
