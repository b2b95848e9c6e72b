/*
 * Hosts the app's four main tabs, each a radio button whose check swaps in a fragment. A
 * FragmentPagerAdapter is driven by hand with the radio button's view id as its item position.
 * Each tab's fragment is therefore created by getItem on first use and found again on later
 * checks, with saveIndex tracking the checked tab across resumes and saved state. The activity
 * also logs key-check broadcasts from a registered receiver and forwards every touch event to
 * listeners that fragments register. A second back press within two seconds exits the process.
 */
package com.zenratro.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.fragment.BaseFragment;
import com.zenratro.school.fragment.MainCommunityFragment;
import com.zenratro.school.fragment.MainHomeFragment;
import com.zenratro.school.fragment.MainMineFragment;
import com.zenratro.school.fragment.MainSearchFragment;

import java.util.ArrayList;

public class MainTabActivity extends BaseActivity  implements CompoundButton.OnCheckedChangeListener{
	
    public RadioButton btn_main_home, btn_main_interact, btn_main_search,  btn_main_mine;
    private ViewGroup mContainer;
    /**
     * Index 0 to 3 of the checked tab (home, search, interact, mine); set in onCheckedChanged,
     * saved in onSaveInstanceState and read back in onCreate.
     */
    private int saveIndex = 0;
    /**
     * Copied into each selected fragment's arguments under "tag".
     */
    public int mIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        init();
        if (savedInstanceState != null) {
            // Restores the tab shown before the activity was recreated; onResume then checks that
            // tab unless the intent carries extras.
            saveIndex = savedInstanceState.getInt("index");
        }
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(mReceiver, iFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = this.getIntent().getExtras();
        // On the first resume, an intent "fragID" wins over the saved index. If extras exist without
        // "fragID", getInt returns 0 and the home tab is shown.
        if (bundle != null) {
            //获取bundle中的数据，注意类型和key
            int fragId = bundle.getInt("fragID");
            this.reloadPage(fragId);
            // 只用一次：之后恢复时回到所选的标签
            this.getIntent().removeExtra("fragID");
        }else{
            this.reloadPage(saveIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", saveIndex);
    }

    @Override
    protected void initView() {
        mContainer = (ViewGroup)findViewById(R.id.container);
        btn_main_home = (RadioButton) findViewById(R.id.btn_main_home);
        btn_main_search = (RadioButton) findViewById(R.id.btn_main_search);
        btn_main_interact = (RadioButton) findViewById(R.id.btn_main_interact);
        btn_main_mine = (RadioButton) findViewById(R.id.btn_main_mine);
    }

    @Override
    protected void initValue() {
    	
    }

    @Override
    protected void initListener() {
        btn_main_home.setOnCheckedChangeListener(this);
        btn_main_search.setOnCheckedChangeListener(this);
        btn_main_interact.setOnCheckedChangeListener(this);
        btn_main_mine.setOnCheckedChangeListener(this);
    }

    private void reloadPage(int index){
        // Values outside 0 to 3 check nothing. setChecked calls onCheckedChanged only when the
        // button's state actually changes, so a tab that is already checked is not reloaded.
        switch (index){
            case 0:
                btn_main_home.setChecked(true);
                break;
            case 1:
                btn_main_search.setChecked(true);
                break;
            case 2:
                btn_main_interact.setChecked(true);
                break;
            case 3:
                btn_main_mine.setChecked(true);
                break;
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this listener; only the newly checked button acts.
        if(isChecked){
            Bundle bun = new Bundle();
            bun.putInt("tag", mIndex);
            Log.i("dx", buttonView.getId()+"");
            switch (buttonView.getId()) {
                case R.id.btn_main_home:
                    saveIndex = 0;
                    break;

                case R.id.btn_main_search:
                    saveIndex = 1;
                    break;

                case R.id.btn_main_interact:
                    saveIndex = 2;
                    break;

                case R.id.btn_main_mine:
                    saveIndex = 3;
                    break;

                default:
                    break;
            }
            // The button id serves as the item position. The adapter tags fragments by container
            // id and item id, so the first check of a tab calls getItem and adds the fragment,
            // while later checks reuse the one already added.
            Fragment fragment = (Fragment)mFragmentPagerAdapter.instantiateItem(mContainer, buttonView.getId());
            fragment.getArguments().putInt("tag", mIndex);
            // setPrimaryItem marks this fragment as the visible one, and finishUpdate commits and
            // runs the pending fragment transaction. That is why getView below already has a view
            // for a newly added fragment.
            mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
            mFragmentPagerAdapter.finishUpdate(mContainer);
            // A fragment met before stays in the container under the later ones: show it on top.
            fragment.getView().bringToFront();
        }
    }

    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            // position here is one of the four button ids, not 0 to 3. Each known id gets a
            // fragment whose arguments carry that id under "TAG".
            BaseFragment myFragment;
            Bundle b = new Bundle();
            b.putInt("TAG", position);
            switch (position) {
                case R.id.btn_main_home:
                    myFragment = new MainHomeFragment();
                    myFragment.setArguments(b);
                    break;
                    
                case R.id.btn_main_search:
                    myFragment = new MainSearchFragment();
                    myFragment.setArguments(b);
                    break;
                    
                case R.id.btn_main_interact:
                    myFragment = new MainCommunityFragment();
                    myFragment.setArguments(b);
                    break;
                    
                case R.id.btn_main_mine:
                    myFragment = new MainMineFragment();
                    myFragment.setArguments(b);
                    break;
                
                default:
                    // An unknown id gets a home fragment with no arguments.
                    myFragment = new MainHomeFragment();
                    break;
            }
            return myFragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    };
    
    private SDKReceiver mReceiver;
    
    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Actions are compared as strings; "network error" is received but ignored.
            if (s.equals("permission check error")) {
                Log.e("dx", "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s
                    .equals("permission check ok")) {
                Log.e("dx", "key 验证成功! 功能可以正常使用");
            } else if (s
                    .equals("network error")) {
            } 
        }
    }
    /**
     * Lets fragments see the activity's raw touch events.
     */
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    // 保存MyTouchListener接口的列表
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        // A listener added twice is called twice per event, and each remove drops one occurrence.
        myTouchListeners.add(listener);
    }
    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch. None can stop it,
        // since the return value comes only from super.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime starts at 0, so a first press toasts and stores the time, say
			// 10000 ms. A second press at 11500 ms is 1500 ms later and exits, while one at 12500
			// ms is 2500 ms later and only toasts again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出国际学校");
				exitTime = System.currentTimeMillis();
			} else {
				DSApplication.logout();
				System.exit(0);
			}
			// Returning true consumes the back press, so it never finishes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
}
