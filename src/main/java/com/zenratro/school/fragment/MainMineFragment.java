/*
 * Drives the logged-in user's personal menu screen: it reads the stored user id, name and image
 * from preferences, treats "0" as no login, and fills the header to match. It sends two
 * asynchronous POST requests, one for the latest version code and one for the new-message flag,
 * whose callbacks toggle marker images. Clicks on the menu rows go through onClick, which opens
 * activities and gates most rows on network availability and a stored user id. Login is started
 * with request code 2, and onActivityResult and onResume re-read preferences so the header follows
 * login changes made on other screens.
 */
package com.zenratro.school.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.activity.Into_SchoolActivity;
import com.zenratro.school.activity.LoginActivity;
import com.zenratro.school.activity.MyCampaignActivity;
import com.zenratro.school.activity.MyCardActivity;
import com.zenratro.school.activity.MyCircleActivity;
import com.zenratro.school.activity.MyCollectionActivity;
import com.zenratro.school.activity.MyMeassageActivity;
import com.zenratro.school.activity.Self_MeassagActivity;
import com.zenratro.school.activity.SetActivity;
import com.zenratro.school.utils.EmbellishDialog;
import com.zenratro.school.utils.Mobile;
import com.zenratro.school.utils.NetworkUtil;
import com.zenratro.school.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppressed because onCreateView inflates the layout with a null parent.
 */
@SuppressLint("InflateParams")
public class MainMineFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Root of the inflated layout; initView looks up every child from it, so it must be set before
	 * those lookups run.
	 */
	private View view;//当前视图
	/**
	 * Used inside the version callback to read the installed versionCode for comparison with the
	 * server's.
	 */
	private PackageManager manager;
	/**
	 * Filled only by the version callback; nothing else reads it.
	 */
	private PackageInfo info = null;
	private Context mContext;
	/**
	 * Set to 2 before each login launch; onActivityResult switches on its own parameter of the
	 * same name, not on this field.
	 */
	private int requestCode;

	/*控件*/
	private ImageView mHead_Pic;
	private TextView mTv_Login;//登陆
	private LinearLayout mLay_My_Message;//我的消息
	private ImageView mIv_New_Meassage;//是否有新消息
	private LinearLayout mLay_My_Card;//我的名片
	private LinearLayout mLay_My_Circle;//我的圈子
	private LinearLayout mLay_My_Promotion;//我的申请
	private LinearLayout mLay_My_IntoSchool;//我要进校
	private LinearLayout mLay_My_Collection;//我的收藏
	private LinearLayout mLay_My_Set;//设置
	private ImageView mShow_New_Vision;//是否有新版本
	private LinearLayout mHead_Bg;

	/*参数*/
	private String UserName;//登陆用户名
	private String UserID;//登录用户ID
	private String UserImage;//头像

	/**
	 * Replaced by a new instance on every showDialog call.
	 */
	private EmbellishDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// With a null parent, the layout_ attributes on the XML root are not applied by the
		// inflater.
		view = inflater.inflate(R.layout.main_mine_layout,null);
		manager = getActivity().getPackageManager();
		mContext = getActivity();

		//获取参数,用户ID，用户名以及头像
		UserID = PreferenceUtils.getPrefString(mContext, "userId", "0");
		// Each preference read falls back to "0", which the rest of the class reads as "no value
		// stored".
		UserName = PreferenceUtils.getPrefString(mContext, "userName","0");
		UserImage = PreferenceUtils.getPrefString(mContext, "image", "0");
		
		init();

		return view;
	}

	/**
	 * Depends on view, so it can only work after onCreateView has inflated the layout.
	 */
	@Override
	protected void initView() 
	{
		// Lets the root view take focus in touch mode; the requestFocus call below needs this to
		// succeed.
		view.setFocusableInTouchMode(true);//初始化输入屏可触摸
		view.requestFocus();

		//初始化
		mHead_Pic = (ImageView)view.findViewById(R.id.head_pic);
		mTv_Login = (TextView)view.findViewById(R.id.tv_login);
		mLay_My_Message = (LinearLayout)view.findViewById(R.id.lay_my_message);
		mIv_New_Meassage = (ImageView)view.findViewById(R.id.iv_new_meassage);
		mLay_My_Card = (LinearLayout)view.findViewById(R.id.lay_my_card);
		mLay_My_Circle = (LinearLayout)view.findViewById(R.id.lay_my_circle);
		mLay_My_Promotion = (LinearLayout)view.findViewById(R.id.lay_my_promotion);
		mLay_My_IntoSchool = (LinearLayout)view.findViewById(R.id.lay_my_intoSchool);
		mLay_My_Collection = (LinearLayout)view.findViewById(R.id.lay_my_collection);
		mLay_My_Set = (LinearLayout)view.findViewById(R.id.lay_my_set);
		mShow_New_Vision = (ImageView)view.findViewById(R.id.show_new_vision);
		mHead_Bg = (LinearLayout)view.findViewById(R.id.head_bg);
		
	}

	@Override
	protected void initValue() 
	{
		//头像背景
		LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) mHead_Bg
				.getLayoutParams();
		// Header spans the screen width at a 2:1 ratio; a width of 1080 gives a height of 540, and
		// integer division turns 1081 into 540 too.
		lpnew.width = Mobile.SCREEN_WIDTH;//宽至屏幕宽
		lpnew.height = Mobile.SCREEN_WIDTH / 2;//以宽的1/2为高
		mHead_Bg.setLayoutParams(lpnew);
		
		// Returns at once; the marker is shown or hidden later from the request callback.
		getNewVision();//获取版本号

		if(UserID.equals("0"))//未登录
		{
			//显示默认头像
			mHead_Pic.setImageResource(R.drawable.head_pic);
			
			//显示登陆
			mTv_Login.setBackgroundResource(R.drawable.line_white_bg);
			mTv_Login.setClickable(false);
			
			//设置可点击
			mTv_Login.setClickable(true);
			
		}
		else
		{
			// Only sent when a user id is stored, since the request posts that id.
			getNews(UserID);//获取是否有新消息
			
			// "0" means no image URL was saved, so the bundled default picture is used instead of
			// loading one.
			if(UserImage.equals("0"))
			{
				mHead_Pic.setImageResource(R.drawable.head_pic);
			}
			else
			{
				//显示头像
				ImageLoader.getInstance().displayImage(UserImage, mHead_Pic, DSApplication.getInst().getDefaultDisplayImageOptions());
				
			}
			
			//登录按钮不可点击
			mTv_Login.setClickable(false);

			//显示用户名
			mTv_Login.setText(UserName);
		}
	}

	/**
	 * Each of the nine clickable views shares this fragment as its listener, and onClick tells
	 * them apart by id.
	 */
	@Override
	protected void initListener() 
	{
		/*点击事件*/
		mHead_Pic.setOnClickListener(this);//头像
		mTv_Login.setOnClickListener(this);//登录
		mLay_My_Message.setOnClickListener(this);//我的消息
		mLay_My_Card.setOnClickListener(this);//我的名片
		mLay_My_Circle.setOnClickListener(this);//我的圈子
		mLay_My_Promotion.setOnClickListener(this);//我的申请
		mLay_My_IntoSchool.setOnClickListener(this);//我要进校
		mLay_My_Collection.setOnClickListener(this);//我的收藏
		mLay_My_Set.setOnClickListener(this);//设置
	}
	
	@Override
	public void onClick(View arg0) 
	{
		// Ids not listed below fall through and do nothing.
		switch (arg0.getId())
		{
			// Request code 2 is the only code onActivityResult handles, so the header refresh
			// after login depends on it.
			case R.id.tv_login://登录
				Intent it = new Intent(mContext, LoginActivity.class);
				it.putExtra("flag", "1");
				requestCode = 2;
				startActivityForResult(it, requestCode);
				break;
				
			// Opens personal info without a network or login check; onResume sets this view
			// unclickable while logged out.
			case R.id.head_pic://头像
				 launchActivity(Self_MeassagActivity.class,null);//启动个人信息
				
				break;
				
			case R.id.lay_my_message://我的消息
				
				// Network is checked before login, so an offline, logged-out user gets the toast
				// rather than the login dialog.
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					// Reads the UserID field, which onResume refreshes, so a login made on another
					// screen counts once this fragment resumes.
					if(!UserID.equals("0"))//已登录
					{
						//启动我的消息、
						launchActivity(MyMeassageActivity.class,null); 
						//隐藏新消息标示
						mIv_New_Meassage.setVisibility(View.GONE);
					}
					else
					{
						// Offers a jump to login instead of opening the row's screen.
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			case R.id.lay_my_card://我的名片
				
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					if(!UserID.equals("0"))//已登录
					{
						//启动我的名片、
						launchActivity(MyCardActivity.class,null); 
					}
					else
					{
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			case R.id.lay_my_circle://我的圈子
				
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					if(!UserID.equals("0"))//已登录
					{
						//启动我的圈子、
						launchActivity(MyCircleActivity.class,null); 
					}
					else
					{
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			case R.id.lay_my_promotion://我的申请
				
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					if(!UserID.equals("0"))//已登录
					{
						//启动我的申请、
						launchActivity(MyCampaignActivity.class,null); 
					}
					else
					{
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			case R.id.lay_my_intoSchool://我要进校
				
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					if(!UserID.equals("0"))//已登录
					{
						//启动我要进校、
						launchActivity(Into_SchoolActivity.class,null); 
					}
					else
					{
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			case R.id.lay_my_collection://我的收藏
				
				if (NetworkUtil.isNetworkAvailable(mContext))//网络
				{
					if(!UserID.equals("0"))//已登录
					{
						//启动我的收藏、
						launchActivity(MyCollectionActivity.class,null); 
					}
					else
					{
						showDialog();
					}				
				}
				else
				{
					//提示网络不通畅
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");	
				}
				break;
				
			// Settings opens with no network or login check.
			case R.id.lay_my_set://设置
				//	启动设置界面
				 launchActivity(SetActivity.class,null);
				break;
		}
	}
	
	/**
	 * Runs on every return to this fragment, so the header tracks logins and logouts done
	 * elsewhere.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		//判断是否登录
		UserID = PreferenceUtils.getPrefString(mContext, "userId","0");  
		
		//获取用户名,头像地址
		String UserName = PreferenceUtils.getPrefString(mContext, "userName", "\u7528\u6237\u540d");
		// These locals shadow the fields, so the UserName field keeps the value read in
		// onCreateView.
		String UserImg = PreferenceUtils.getPrefString(mContext, "image", "0");
		
		if(UserID.equals("0"))//未登录
		{
			mHead_Pic.setImageResource(R.drawable.head_pic);
			mTv_Login.setText("\u7acb\u5373\u767b\u5f55");
			mTv_Login.setBackgroundResource(R.drawable.line_white_bg);
			// Disables the personal info shortcut while no user id is stored.
			mHead_Pic.setClickable(false);
			mTv_Login.setClickable(true);
		}
		else//已登录
		{
			ImageLoader.getInstance().displayImage(UserImg, mHead_Pic, DSApplication.getInst().getDefaultDisplayImageOptions());
			mTv_Login.setText(UserName);
			mTv_Login.setClickable(false);
			mHead_Pic.setClickable(true);
		}
	}

	/**
	 * Fires for logins started either from the login row or from the dialog's confirm button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		//获取用户名,头像地址
		String UserName = PreferenceUtils.getPrefString(mContext, "userName", "\u7528\u6237\u540d");
		String UserImg = PreferenceUtils.getPrefString(mContext, "image", "0");
		
		// Only code 2 is handled; resultCode and data are never read, so this branch also runs
		// when login is cancelled.
		switch(requestCode)
		{
		case 2://登录之后更新头像用户名
			
			// With no stored image the row keeps its logged-out style and stays clickable; its
			// text is not changed here.
			if(UserImg.equals("0"))
			{
				mHead_Pic.setImageResource(R.drawable.head_pic);
				mTv_Login.setBackgroundResource(R.drawable.line_white_bg);
				mTv_Login.setClickable(false);
				mTv_Login.setClickable(true);
			}
			else
			{
				ImageLoader.getInstance().displayImage(UserImg, mHead_Pic, DSApplication.getInst().getDefaultDisplayImageOptions());
				
				mTv_Login.setText(UserName);
				// Clears the outlined background once a user with an image is logged in.
				mTv_Login.setBackgroundResource(R.color.none_color);
				mTv_Login.setClickable(false);
			}
			break;
		
		}
	}
	
	/** 获取是否有新消息 */ 
	private void getNews(String UserId)
	{
		// Posts the user id as a form body parameter; the result only affects the new-message
		// marker.
		HttpUtils http = new HttpUtils();
		
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", UserId);
		
		Log.e("dx", UserId);
		
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/mine/news", params,
				new RequestCallBack<String>() 
		{
					
					// 请求成功后调用此方法
					@Override
					public void onSuccess(ResponseInfo<String> arg0) 
					{
						// 解析请求后返回的数据,result为String类型变量
						String result = arg0.result;
						
						// Empty defaults mean a parse failure falls to the else branch, which then
						// logs an empty msg.
						String code = "";
						String data = "";
						String msg = "";

						// 解析
						try 
						{
								JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
								code = jsonObject2.optString("code");
								data = jsonObject2.optString("data");
								msg = jsonObject2.optString("msg");
								
							}
						catch (JSONException e) 
						{
								e.printStackTrace();
							}
							
						// 判断成功与否
						if (code.equals("0")) 
						{
							// Only the exact string "0" hides the marker; any other data, such as
							// "3" or an empty string, shows it.
							if(data.equals("0"))
							{
								mIv_New_Meassage.setVisibility(View.GONE);
							}
							else
							{
								mIv_New_Meassage.setVisibility(View.VISIBLE);
							}
						} 
						else 
						{
							// Failure is only logged; the marker keeps its current visibility.
							Log.e("dx", "\u83b7\u53d6\u662f\u5426\u6709\u65b0\u6d88\u606f\u5931\u8d25" + msg);
						}
					}

		// 请求失败后调用此方法
				@Override
					public void onFailure(HttpException arg0, String arg1) 
					{
						Log.e("dx", "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
					}
				});
	}
	
	//获取最新版本号
		private void getNewVision()
	{
		
		// Same request pattern as getNews but with no parameters.
		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.campus.example/School/SchoolAppDownload",
				new RequestCallBack<String>()
				{
					// 请求成功后调用此方法
					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						// 解析请求后返回的数据,result为String类型变量
						String result = arg0.result;

						try 
						{
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							
							String code = jsonObject2.optString("code");
							String msg = jsonObject2.optString("msg");
							
							if (code.equals("0"))
							{
								
								// The url and code are saved to preferences before the comparison,
								// so they are stored even when no update is needed.
								JSONObject jsonObject3 = jsonObject2.optJSONObject("data");
								
								String DownUrl = jsonObject3.optString("url");
								String VisionCode = jsonObject3.optString("code");
								
								//存下地址和版本号
								PreferenceUtils.setPrefString(mContext, "downloadUrl", DownUrl);
								PreferenceUtils.setPrefString(mContext, "VisionCode", VisionCode);
								
								//判断是否需要更新
								info = manager.getPackageInfo(
										mContext.getPackageName(), 0);
								
								// Example: server code "12" against installed 11 shows the marker;
								// 11 or lower hides it, and INVISIBLE keeps its space in the
								// layout.
								int version = info.versionCode;
								int NetCode = Integer.parseInt(VisionCode);
								
								if(NetCode > version)
								{
									mShow_New_Vision.setVisibility(View.VISIBLE);
								}
								else
								{
									mShow_New_Vision.setVisibility(View.INVISIBLE);
								}	
							} 
						}
						catch (JSONException e) 
						{
							// JSON errors and a missing package name are only printed, so the
							// marker stays as it was.
							e.printStackTrace();
						}
						catch (PackageManager.NameNotFoundException e) 
						{
							e.printStackTrace();
						}

			}

			// 请求失败后调用此方法
				@Override
					public void onFailure(HttpException arg0, String arg1) 
					{
							Log.e("dx", "\u68c0\u6d4b\u65b0\u7248\u672c\u5931\u8d25");
					}
			});
		}
		
		/**
		 * Both the message rows and the other gated rows route here when no user id is stored.
		 */
		private void showDialog() 
		{
			dialog = new EmbellishDialog(mContext, 3,
					new EmbellishDialog.CancelButtonOnClickListener() 
					{
						
						// Cancel does nothing extra here.
						@Override
						public void cancelButtonOnClick(){
						}
					}, new EmbellishDialog.ConfirmButtonOnClickListener() {
						
						@Override
						public void confirmButtonOnClick() 
						{
							// Mirrors the login row: same flag extra and request code 2, so
							// onActivityResult refreshes the header afterwards.
							Intent it = new Intent(mContext, LoginActivity.class);
							it.putExtra("flag", "1");
							requestCode = 2;
							startActivityForResult(it, requestCode);
						}
					});
			// Touches outside the dialog do not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
	
			dialog.setTitle("\u8bf7\u767b\u5f55");
			dialog.setContent("\u786e\u5b9a\u8981\u8df3\u8f6c\u767b\u5f55\uff1f");
			dialog.show();
		}
}
