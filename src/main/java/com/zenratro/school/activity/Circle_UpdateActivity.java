/*
 * Shows a circle's details that arrive as launch extras and lets the user act on them. They can
 * edit its introduction, open its member list, disband it or replace its avatar. onCreate reads
 * the extras and starts an asynchronous POST whose callback fills up to three member avatar slots.
 * Disband and avatar upload are further POSTs whose callbacks report the server's "code" and "msg"
 * fields. An avatar comes from the camera or an in-app picker and arrives in onActivityResult.
 * From there it is decoded to 640x640, rotated by its EXIF tag, saved as a PNG at the fixed ImgUrl
 * path, uploaded and shown. picPath and photoUri carry state between the request and result steps.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.school.DSApplication;
import com.zenratro.school.R;
import com.zenratro.school.bean.FollowUserBean;
import com.zenratro.school.utils.ActionSheetDialog;
import com.zenratro.school.utils.FileUtlis;
import com.zenratro.school.utils.JsonUtils;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改圈子信息
 * 
 */
public class Circle_UpdateActivity extends BaseActivity implements
		View.OnClickListener {
	// 拍摄图片
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 选择图片
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Extra key under which doPhoto stores an accepted image path on lastIntent.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	// 标识结果
	private int resultCode = 0;
	/**
	 * Static path of the image chosen in the current result; onActivityResult clears it first and
	 * doPhoto or the picker branch fills it.
	 */
	private static String picPath;
	// 图片保存地址
	private static String ImgUrl = "/storage/emulated/0/School/circle.jpg";

	private ImageView mCircle_Details_Back; // 暂时返回
	private LinearLayout mLay_CircleImg;// 圈子头像修改
	private LinearLayout mLay_CircleIntroduce; // 修改圈子简介
	private LinearLayout mLay_CirclePersion; // 显示圈子成员
	private Button mBtn_Dissolution;// 解散圈子
	private TextView mTv_Introduce; // 显示简介
	private TextView mCircle_Name; // 圈子名称
	private ImageView mCircle_Img_Show; // 圈子头像
	private TextView mFollowNum; // 圈子关注人数
	private ImageView mShow1;
	private ImageView mShow2;
	private ImageView mShow3;
	/**
	 * Launch extras; every circle field below stays null when it is absent.
	 */
	private Bundle bundle;
	private Intent lastIntent; // 头像修改Intent
	private String Cirle_Introduce; // 圈子简介
	/**
	 * Kept as a string and compared with "0" in onClick, so a missing extra leaves it null.
	 */
	private String CircleFollowNum;
	private String CircleImg;
	private String CircleName;
	private String CircleId; // 圈子Id
	private String UserId; // 用户Id

	/**
	 * Last decoded avatar, already scaled to 640x640 by convertToBitmap.
	 */
	private Bitmap bitmap; // 圈子Bitmap
	// 图片地址Uri
	private Uri photoUri;

	/**
	 * Replaced by JsonUtils output on each response whose code is "0".
	 */
	private List<FollowUserBean> mUserList; // 圈子关注成员
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_details_layout);
		// Falls back to "0" when no id is stored, so the empty-string check before disbanding
		// passes unless an empty id was saved.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			CircleId = bundle.getString("CirleId");
			CircleName = bundle.getString("CirleName");
			Cirle_Introduce = bundle.getString("Cirle_Introduce");
			CircleImg = bundle.getString("CircleImg");
			CircleFollowNum = bundle.getString("CircleFollowNum");
		}
		// Only queues the request; its callback touches mShow1..3 later, after this method has
		// returned.
		loadFollowUsers(CircleId);
		init();
		// Keeps the launch intent so doPhoto can attach the chosen path to it.
		initPhoto();
	}

	@Override
	protected void initView() {
		mCircle_Details_Back = (ImageView) findViewById(R.id.circle_details_back);
		mCircle_Name = (TextView) findViewById(R.id.circle_name);
		mLay_CircleImg = (LinearLayout) findViewById(R.id.lay_circleImg);
		mLay_CircleIntroduce = (LinearLayout) findViewById(R.id.lay_circleIntroduce);
		mLay_CirclePersion = (LinearLayout) findViewById(R.id.lay_circlePersion);
		mBtn_Dissolution = (Button) findViewById(R.id.btn_dissolution);
		mTv_Introduce = (TextView) findViewById(R.id.tv_introduce);
		mFollowNum = (TextView) findViewById(R.id.followNum);
		mCircle_Img_Show = (ImageView) findViewById(R.id.circle_img_show);
		mShow1 = (ImageView) findViewById(R.id.circle_persion_img_show1);
		mShow2 = (ImageView) findViewById(R.id.circle_persion_img_show2);
		mShow3 = (ImageView) findViewById(R.id.circle_persion_img_show3);

	}

	@Override
	protected void initValue() {
		// Concatenating with "" shows a missing name as the text "null" rather than throwing.
		mCircle_Name.setText(CircleName + "");
		mTv_Introduce.setText(Cirle_Introduce + "");
		// A count of "5" displays as "圈子成员(5)".
		mFollowNum.setText("圈子成员(" + CircleFollowNum + ")");
		// With a null or empty URL the avatar view keeps its layout image.
		if (CircleImg != null && !CircleImg.equals("")) {
			String img_Url = CircleImg;
			ImageLoader.getInstance().displayImage(img_Url, mCircle_Img_Show,
					DSApplication.getInst().getDefaultDisplayImageOptions());
		}
	}

	@Override
	protected void initListener() {
		mCircle_Details_Back.setOnClickListener(this);
		mLay_CircleImg.setOnClickListener(this);
		mLay_CircleIntroduce.setOnClickListener(this);
		mLay_CirclePersion.setOnClickListener(this);
		mBtn_Dissolution.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_details_back:
			finish();
			break;

		case R.id.lay_circleImg:
			showAlertDialog();
			break;// 圈子简介

		case R.id.lay_circleIntroduce:
			// Forwards the same keys onCreate reads; finish() then removes this screen from the
			// back stack.
			Bundle Bundle = new Bundle();
			Bundle.putString("CirleId", CircleId);
			Bundle.putString("CirleName", CircleName);
			Bundle.putString("CircleImg", CircleImg);
			Bundle.putString("CircleFollowNum", CircleFollowNum);
			Bundle.putString("Cirle_Introduce", Cirle_Introduce);
			launchActivity(Update_IntroduceActivity.class, Bundle);
			finish();
			break;// 圈子成员

		case R.id.lay_circlePersion:
			if (CircleFollowNum.equals("0")) {
				showToast("人数为0--切换正式服务器");
			}
			// The member screen needs only the circle id.
			Bundle mBundle = new Bundle();
			mBundle.putString("CirleId", CircleId);
			launchActivity(Circle_PersionActivity.class, mBundle);
			break;

		// 解散圈子
		case R.id.btn_dissolution:
			// Disbanding sends both ids; the server decides whether this user may do it.
			if (!UserId.equals("")) {
				deletecircle(UserId, CircleId);
			} else {
				showToast("您还未登录");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 获取圈子关注人数
	 * 
	 * @param CircleId
	 */
	private void loadFollowUsers(String CircleId) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The circle is identified by the form field "id".
		params.addBodyParameter("id", CircleId);
		http.send(HttpRequest.HttpMethod.POST, "http://circle.api.example/circle/FollowUserListPage", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("获取圈子人数失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = "";
						String msg = "";
						// If the body is not JSON, code stays "" and the response is silently
						// ignored.
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Only code "0" counts as success; other codes fall through without any
						// message.
						if (code.equals("0")) {
							mUserList = new ArrayList<FollowUserBean>();
							mUserList = JsonUtils.getCircleFollowList(result);
							if (mUserList.size() > 0 && mUserList != null) {
								if (mUserList.size() == 0) {
									if (!mUserList.get(0).getImagePath()
											.equals("")) {
										mShow1.setVisibility(View.VISIBLE);
										String img_Url = mUserList.get(0)
												.getImagePath();
										ImageLoader.getInstance()
												.displayImage(
														img_Url,
														mShow1,
														DSApplication.getInst()
																.getDefaultDisplayImageOptions());
									}
								} else if (mUserList.size() == 1) {
									if (!mUserList.get(0).getImagePath()
											.equals("")) {
										mShow2.setVisibility(View.VISIBLE);
										String img_Url = mUserList.get(0)
												.getImagePath();
										ImageLoader.getInstance()
												.displayImage(
														img_Url,
														mShow2,
														DSApplication.getInst()
																.getDefaultDisplayImageOptions());
									}
								} else if (mUserList.size() == 2) {
									if (!mUserList.get(0).getImagePath()
											.equals("")) {
										mShow3.setVisibility(View.VISIBLE);
										String img_Url = mUserList.get(0)
												.getImagePath();
										ImageLoader.getInstance()
												.displayImage(
														img_Url,
														mShow3,
														DSApplication.getInst()
																.getDefaultDisplayImageOptions());
									}
								}
								// 前三位成员的头像依次放进三格
								ImageView[] shows = { mShow1, mShow2, mShow3 };
								// Each slot shows member i only if that member exists and has a
								// non-empty image path; with two members, slots 1 and 2 show and
								// slot 3 is hidden.
								for (int i = 0; i < shows.length; i++) {
									boolean has = i < mUserList.size() && !mUserList.get(i).getImagePath().equals("");
									shows[i].setVisibility(has ? View.VISIBLE : View.GONE);
									if (has) {
										ImageLoader.getInstance().displayImage(mUserList.get(i).getImagePath(), shows[i],
												DSApplication.getInst().getDefaultDisplayImageOptions());
									}
								}
							} else {
								// Reached when the parsed list is empty.
								Log.e("dx", "圈子关注人数为空");
							}
						}
					}
				});

	}

	/**
	 * 删除圈子
	 */
	private void deletecircle(String userId, String circleId) {
		Log.e("dx", userId + "," + circleId);
		RequestParams params = new RequestParams();
		// Server expects "user_id" and "circle_id" form fields.
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("circle_id", circleId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://circle.api.example/circle/Disband",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("dx", arg0.result.toString() + "/////////");
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On success it opens MyCircleActivity with no extras and closes this
						// screen; otherwise it shows the server's msg, which is "" when parsing
						// failed.
						if (code.equals("0")) {
							showToast("圈子解散成功");
							launchActivity(MyCircleActivity.class, null);
							finish();
						} else {
							showToast(msg);
						}
					}

				});
	}

	/**
	 * 上传圈子头像
	 */
	private void uploadImgToServer(String id, File imgfile) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// Passing a File makes xUtils send the request as a multipart upload.
		params.addBodyParameter("img", imgfile);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://circle.api.example/Circle/CircleIcon",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("dx", arg0.result.toString() + "/////////");
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The progress dialog from onActivityResult is dismissed on every outcome:
						// success, error code and network failure. Only success deletes the
						// temporary PNG.
						if (code.equals("0")) {
							FileUtlis.deleteFile(ImgUrl);
							showToast("头像修改成功！");
							ShowUtils.stopProgressDialog();
						} else {
							showToast(msg);
							ShowUtils.stopProgressDialog();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("上传圈子头像失败");
						ShowUtils.stopProgressDialog();
					}
				});

	}

	/**
	 * 选择头像来源
	 */
	private void showAlertDialog() {
		// The sheet cannot be dismissed by tapping outside; each item starts its own request code.
		new ActionSheetDialog(this).builder().setTitle("请选择头像途径")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getImageFromCamera();
							}
						})
				.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getImageFromAlbum();
							}
						}).show();
	}

	/**
	 * 拍照
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera path needs mounted external storage because it writes through MediaStore.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();
			// Inserts an empty image row to get a content Uri for the camera to write into.
			// photoUri is kept because the camera result carries no data Uri, and doPhoto queries
			// this one.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			showToast("内存卡不存在");
		}

	}

	/**
	 * 从相册中获取
	 */
	protected void getImageFromAlbum() {
		// The picker reports back through the result code SELECT_PIC_BY_PICK_PHOTO with an
		// "ImgUrl" extra, handled in onActivityResult.
		Intent intent = new Intent(this, Show_ImageActivity.class);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/** 相片相关设置 */
	private void initPhoto() {
		// Changes to lastIntent land on this activity's own launch intent.
		lastIntent = getIntent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消或没选中时不再上传上一张图
		picPath = null;
		// RESULT_OK goes through doPhoto, which resolves the path from a MediaStore Uri.
		if (resultCode == Activity.RESULT_OK) {
			doPhoto(requestCode, data);
		} else if (resultCode == SELECT_PIC_BY_PICK_PHOTO) {
			// This local shadows the static ImgUrl only inside this block; the upload below still
			// uses the static save path.
			String ImgUrl = data.getStringExtra("ImgUrl");
			picPath = ImgUrl;
			Log.e("dx", "相册返回" + ImgUrl);
		}
		// A null path means cancelled, rejected or unresolved, so nothing is uploaded.
		if (picPath == null) {
		} else {
			// Dismissed either in the upload callbacks or in the decode-failure branch just below.
			ShowUtils.startProgressDialog(this, "正在修改圈子头像...");
			bitmap = convertToBitmap(picPath, 640, 640);
			if (bitmap == null) {
				// 解不出的图不上传
				ShowUtils.stopProgressDialog();
				showToast("选择图片文件不正确");
				// Returns early so the failed image is neither saved nor uploaded.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// EXIF is read from the original file at picPath, because the scaled bitmap carries no
			// orientation tag.
			Bitmap bitmap_circle = toturn(bitmap, picPath);
			saveBitmapFile(bitmap_circle);
			// Uploads the PNG just written, not the original picture.
			File uploadFile = new File(ImgUrl);
			uploadImgToServer(CircleId, uploadFile);
			// Shows the new avatar locally before the server has answered.
			mCircle_Img_Show.setImageBitmap(bitmap_circle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取得拍照或相册返回的图片路径
	 */
	private void doPhoto(int requestCode, Intent data) {
		// For a pick the Uri comes from the result intent; for the camera, photoUri was set in
		// getImageFromCamera.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片，有些手机有异常情况，请注意
		{
			if (data == null) {
				showToast("选择图片文件出错");
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				showToast("选择图片文件出错");
				return;
			}
		}
		String[] pojo = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			// Reads the DATA column of the first row, which holds the image's file path.
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
			try {
				// Build.VERSION.SDK is a string; the cursor is closed here only below API 14, and
				// any parse error is ignored.
				if (Integer.parseInt(Build.VERSION.SDK) < 14)
					cursor.close();
			} catch (Exception e) {
			}
		}
		// Only the four spellings .png, .PNG, .jpg and .JPG pass; "a.Jpg" or "a.jpeg" is rejected.
		if (picPath == null
				|| (!picPath.endsWith(".png") && !picPath.endsWith(".PNG")
						&& !picPath.endsWith(".jpg") && !picPath
							.endsWith(".JPG"))) {
			showToast("选择图片文件不正确");
			// Cleared so onActivityResult skips the upload.
			picPath = null;
		} else {
			Log.e("dx", picPath + "文件类型"); // picPath为图片的路径，可以获得后拿去上传到服务器等

			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
		}
	}

	/**
	 * 图片压缩，缩放到指定宽高
	 * 
	 * @param path
	 *            图片路径
	 * @return
	 */
	private Bitmap convertToBitmap(String path, int w, int h) {
		// The first decode fills only outWidth and outHeight without allocating pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// For 1920x1080 into 640x640: scaleWidth is 3.0 and scaleHeight 1.6875, so inSampleSize is
		// 3. An image within bounds keeps both at 0 and decodes at full size.
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		opts.inSampleSize = (int) scale;
		// The weak reference is only read right away; the strong result is the scaled copy.
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		// 解不出图时返回 null
		if (weak.get() == null)
			return null;
		// Stretches to exactly w by h without keeping the aspect ratio, so a landscape photo
		// becomes a square.
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}

	public void saveBitmapFile(Bitmap bitmap) {
		// Always writes to the static ImgUrl, overwriting the previous avatar file.
		File file = new File(ImgUrl);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// PNG is lossless, so the quality value 30 does not reduce the image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按图片文件记录的旋转角度旋转图片
	 * 
	 * @param img
	 * @param filePicPath
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap toturn(Bitmap img, String filePicPath) {
		Matrix matrix = new Matrix();
		// Rotates by 0, 90, 180 or 270 degrees; a square 640x640 input keeps its size at any of
		// these angles.
		matrix.postRotate(readPictureDegree(filePicPath));
		@SuppressWarnings("deprecation")
		int width = img.getWidth();
		int height = img.getHeight();
		Bitmap newImg = Bitmap
				.createBitmap(img, 0, 0, width, height, matrix, true);// 创建新图片
		return newImg;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Flip orientations and any unreadable EXIF leave the angle at 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
