/*
 * Shows the signed-in user's profile and sends each row tap to a sub-screen, to logout, or to
 * changing the avatar. The user id, name and avatar address are read from preferences, where "0"
 * marks a missing value. To change the avatar, the user picks the camera or the in-app gallery
 * from an action sheet. Either route ends in onActivityResult, which works out a file path and
 * passes it to uploadImgToServer. When the upload succeeds, the returned image address is saved
 * back to preferences and shown at once.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.http.NetUtils;
import com.zenratro.school.utils.ActionSheetDialog;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *       个人中心-->个人信息页面
 */
public class Self_MeassagActivity extends BaseActivity implements View.OnClickListener {
	// 拍摄图片
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 选择图片
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private ImageView mSelf_Back;//返回
	private LinearLayout mLayout_User_CircleImg;//头像
	private ImageView mUser_Circle;
	private LinearLayout mLayout_User_Name;//用户名
	private TextView mUser_Name;
	private LinearLayout mLayout_Other;//其他信息
	private LinearLayout mLayout_Child;//孩子信息
	private LinearLayout mLayout_My_Interest;//我的兴趣
	private TextView mLogin_Out;//退出登录

	/**
	 * Read once in onCreate, with "0" when nobody is logged in, and sent as user_id in the avatar
	 * upload. Unlike UserName, it is not reloaded in onResume.
	 */
	private String UserId;
	/**
	 * Reloaded in onResume so that a name changed on the rename screen shows on return. Passed
	 * under the key "name" when that screen is opened.
	 */
	private String UserName;
	// 拍照图片地址Uri
	private Uri photoUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_msg_layout);
		// "0" is the same marker that the logout branch writes back, so an absent key and a
		// logged-out user look the same here.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		UserName = PreferenceUtils.getPrefString(this, "userName", "0");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//改名之后回到这里，显示新名字
		UserName = PreferenceUtils.getPrefString(this, "userName", "0");
		mUser_Name.setText(UserName);
	}

	@Override
	protected void initView() {
		mSelf_Back = (ImageView) findViewById(R.id.self_back);
		mLayout_User_CircleImg = (LinearLayout) findViewById(R.id.layout_user_circleImg);
		mUser_Circle = (ImageView) findViewById(R.id.user_circle);
		mLayout_User_Name = (LinearLayout) findViewById(R.id.layout_user_Name);
		mUser_Name = (TextView) findViewById(R.id.user_Name);
		mLayout_Other = (LinearLayout) findViewById(R.id.layout_other);
		mLayout_Child = (LinearLayout) findViewById(R.id.layout_child);
		mLayout_My_Interest = (LinearLayout) findViewById(R.id.layout_my_Interest);
		mLogin_Out = (TextView) findViewById(R.id.login_out);
	}

	@Override
	protected void initValue() {
		mUser_Name.setText(UserName);
		// A stored "0" means there is no avatar, so the bundled head_pic is used. Any other value
		// is handed to ImageLoader as an image URI, which loads it asynchronously with the app's
		// default options.
		String UserImg = PreferenceUtils.getPrefString(this, "image", "0");
		if (UserImg.equals("0")) {
			mUser_Circle.setImageResource(R.drawable.head_pic);
		} else {
			ImageLoader.getInstance().displayImage(UserImg, mUser_Circle,
					DSApplication.getInst().getDefaultDisplayImageOptions());
		}
	}

	@Override
	protected void initListener() {
		mSelf_Back.setOnClickListener(this);
		mLayout_User_CircleImg.setOnClickListener(this);
		mLayout_User_Name.setOnClickListener(this);
		mLayout_Other.setOnClickListener(this);
		mLayout_Child.setOnClickListener(this);
		mLayout_My_Interest.setOnClickListener(this);
		mLogin_Out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_back:
			finish();
			break;
		//修改头像
		case R.id.layout_user_circleImg:
			showAlertDialog();
			break;
		//修改用户名
		case R.id.layout_user_Name:
			// The current name goes in the bundle under "name" for Update_UserNameActivity; the
			// new name comes back only through preferences, which onResume reads.
			Bundle bundle = new Bundle();
			bundle.putString("name", UserName);
			launchActivity(Update_UserNameActivity.class, bundle);
			break;
		//其他信息
		case R.id.layout_other:
			launchActivity(Other_MeassagActivity.class, null);
			break;
		//孩子信息
		case R.id.layout_child:
			launchActivity(Child_MeassagActivity.class, null);
			break;
		//我的兴趣
		case R.id.layout_my_Interest:
			launchActivity(My_InterestActivity.class, null);
			break;
		//退出登录，回到个人中心
		case R.id.login_out:
			// Logout resets all three keys to the "0" marker that onCreate and initValue treat as
			// empty. Then it opens MainTabActivity with fragID 3 and finishes, so Back does not
			// lead into a profile that no longer belongs to anyone.
			PreferenceUtils.setPrefString(this, "userId", "0");
			PreferenceUtils.setPrefString(this, "userName", "0");
			PreferenceUtils.setPrefString(this, "image", "0");
			Bundle fragBundle = new Bundle();
			fragBundle.putInt("fragID", 3);
			launchActivity(MainTabActivity.class, fragBundle);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择头像来源
	 */
	private void showAlertDialog() {
		// setCancelable(false) and setCanceledOnTouchOutside(false) stop Back presses and taps
		// outside from closing the sheet.
		new ActionSheetDialog(this).builder().setTitle("请选择头像途径")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// Inserts an empty row into the external image store and hands its
								// Uri to the camera as EXTRA_OUTPUT, so the photo is written
								// there. The Uri is kept in a field because onActivityResult needs
								// it later to look up the file path. If the insert returns null,
								// the camera branch in onActivityResult is skipped.
								photoUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
								getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
								startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
							}
						})
				.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Show_ImageActivity replies with result code 2 and the chosen
								// path in the "ImgUrl" extra.
								startActivityForResult(new Intent(Self_MeassagActivity.this,
										Show_ImageActivity.class), SELECT_PIC_BY_PICK_PHOTO);
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picPath = null;
		// The camera case is matched on requestCode plus RESULT_OK. The gallery case below is
		// matched on resultCode, because the picker finishes with setResult(2, ...), the same
		// number as SELECT_PIC_BY_PICK_PHOTO.
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == Activity.RESULT_OK && photoUri != null) {
			//拍照的图片路径
			Cursor cursor = getContentResolver().query(photoUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					picPath = cursor.getString(0);
				}
				cursor.close();
			}
		} else if (resultCode == SELECT_PIC_BY_PICK_PHOTO && data != null) {
			//相册返回的图片路径
			picPath = data.getStringExtra("ImgUrl");
		}
		// picPath is still null after a cancel, an empty cursor, or any other result, and then
		// nothing is uploaded.
		if (picPath != null) {
			uploadImgToServer(new File(picPath));
		}
	}

	/**
	 * 上传用户头像
	 */
	private void uploadImgToServer(File imgfile) {
		// The progress dialog is stopped in both onSuccess and onFailure, so every finished
		// request closes it.
		ShowUtils.startProgressDialog(this, "正在修改头像...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		// Adding a File makes xUtils send the request as a multipart upload next to the user_id
		// field.
		params.addBodyParameter("img", imgfile);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL + NetUtils.UPUSER_IMAGE,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The values start empty, so a body that is not valid JSON skips the
						// success branch and toasts an empty msg.
						String code = "";
						String msg = "";
						String image = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							// "data" carries the new avatar address when code is "0".
							image = jsonObject2.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ShowUtils.stopProgressDialog();
						if (code.equals("0")) {
							//保存新头像地址
							PreferenceUtils.setPrefString(Self_MeassagActivity.this, "image", image);
							ImageLoader.getInstance().displayImage(image, mUser_Circle,
									DSApplication.getInst().getDefaultDisplayImageOptions());
							showToast("头像修改成功！");
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowUtils.stopProgressDialog();
						showToast("上传头像失败");
					}
				});
	}
}
