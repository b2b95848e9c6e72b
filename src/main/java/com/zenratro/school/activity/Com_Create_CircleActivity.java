/*
 * Lets a logged-in user name, describe and give an avatar to a new circle in the group chosen on
 * the previous screen, then posts all of it as one multipart request. An avatar comes from the
 * camera or from the Show_ImageActivity picker. onActivityResult turns the returned path into an
 * 800 by 800 bitmap, rotates it upright by its EXIF orientation, shows it and writes it to the
 * fixed file in ImgUrl. The send button checks the text fields and uploads whatever that file
 * holds. Because the file is deleted each time the screen opens, only an avatar picked during this
 * visit is sent.
 */
package com.zenratro.school.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.ActionSheetDialog;
import com.zenratro.school.utils.FileUtlis;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.zenratro.school.widget.CircleAvatarImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class Com_Create_CircleActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTv_Send_Circle;
	private ImageView mCreate_Cirlce_Back;
	private CircleAvatarImageView mCreate_Circle_Img;
	private EditText mIn_Circle_Title, mIn_Circle_Introduction;
	/**
	 * groupId comes from the "groupId" extra. UserId is the stored "userId" preference, where the
	 * default "0" means no one is logged in and blocks sending.
	 */
	private String groupId = "", Intitle = "", Introduce = "", UserId;
	// 照相
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 选图
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
		
	/**
	 * Static, so it keeps its value across screens; each result clears it first, so a cancelled or
	 * rejected pick decodes nothing.
	 */
	private static String picPath;
	/**
	 * One fixed file: saveBitmapFile writes it, the send button uploads it, and it is deleted when
	 * the screen opens and after the server answers code "0".
	 */
	private static String ImgUrl = "/storage/emulated/0/School/circle.jpg";
	/**
	 * Extra key under which doPhoto stores an accepted image path on the intent that started this
	 * screen, which initPhoto keeps in lastIntent.
	 */
	public static final String KEY_PHOTO_PATH = "up_photo_path";
	
	private Intent lastIntent;	
	/**
	 * Set by getImageFromCamera to the MediaStore row the camera writes into, or by doPhoto from
	 * an album result. doPhoto then reads the image's file path from it.
	 */
	private Uri photoUri;
	private Bitmap bitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_create_circle_layout);
		UserId = PreferenceUtils.getPrefString(Com_Create_CircleActivity.this,
				"userId", "0");
		init();
		initPhoto();
	}

	@Override
	protected void initView() {
		mCreate_Cirlce_Back = (ImageView)findViewById(R.id.create_cirlce_back);
		mTv_Send_Circle = (TextView)findViewById(R.id.tv_send_circle);
		mIn_Circle_Title = (EditText)findViewById(R.id.in_circle_title);
		mIn_Circle_Introduction = (EditText)findViewById(R.id.in_circle_introduction);
		mCreate_Circle_Img = (CircleAvatarImageView)findViewById(R.id.create_circle_img);
	}

	@Override
	protected void initValue() {
		// Expects the launching intent to carry a "groupId" extra, as the item click in
		// Community_Select_CircleActivity supplies.
		groupId = getIntent().getExtras().getString("groupId");
	}

	@Override
	protected void initListener() {
		mCreate_Cirlce_Back.setOnClickListener(this);
		mTv_Send_Circle.setOnClickListener(this);
		mCreate_Circle_Img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.create_cirlce_back:
			finish();
			break;
		case R.id.tv_send_circle:
			Intitle = mIn_Circle_Title.getText().toString();
			Introduce = mIn_Circle_Introduction.getText().toString();
			// The checks run in order: title, then introduction, then login. Only the first
			// missing item is reported.
			if(Intitle.equals("")){
				showToast("请创建圈子名称！");
			}else if(Introduce.equals("")){
				showToast("请填写圈子简介！");
			}else if(UserId.equals("0")){
				showToast("您还没有登录");
			}else{
				File imgFile = new File("/storage/emulated/0/School");
				if(!imgFile.exists()){
					imgFile.mkdir();
				}
				// The progress dialog opened here is closed in every branch of both upload
				// callbacks.
				ShowUtils.startProgressDialog(Com_Create_CircleActivity.this, "正在创建圈子...");		
				File uploadFile = new File(ImgUrl);
				uploadImgToServer(groupId, Intitle, UserId, uploadFile, Introduce);
			}
			break;
		case R.id.create_circle_img:
			showAlertDialog();
			break;
		}
	
	}
	private void initPhoto(){
		// 获得上一Activity 传递的对象
		lastIntent = getIntent();
		// 新开的建圈页还没选图：不发上次留下的图
		FileUtlis.deleteFile(ImgUrl);
	}

	/**
	 * 在本地相册选择/拍摄照片
	 */
	private void showAlertDialog() {
		new ActionSheetDialog(Com_Create_CircleActivity.this)
				.builder()
				.setTitle("请选择头像途径")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getImageFromCamera();
							}
						})
				.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								getImageFromAlbum();
							}
						}).show();

	}

	// 从相机获取图片
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Inserting an empty row into the external images table yields a content URI. The
			// camera writes its full-size photo there, and doPhoto later queries the same URI for
			// its file path.
			ContentValues values = new ContentValues();
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			showToast("内存卡不存在");
		}
	}

	// 从相册获取图片
	protected void getImageFromAlbum() {
		Intent intent = new Intent(this, Show_ImageActivity.class);
		// The branch taken in onActivityResult is chosen by the result code this picker returns,
		// not by this request code.
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries a path from Show_ImageActivity in extra "ImgUrl". The local ImgUrl
		// below shadows the static upload path, so only picPath changes.
		// 取消或没选中时不再用上一张图
		picPath = null;
		// RESULT_OK is -1 and a cancel is 0, so neither matches the picker's result code 2. A
		// cancel therefore leaves picPath null, and nothing is decoded.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
		} else if (resultCode == SELECT_PIC_BY_PICK_PHOTO) {
			String ImgUrl = data.getStringExtra("ImgUrl");
			picPath = ImgUrl;
		}
		if (picPath != null) {
			bitmap = convertToBitmap(picPath, 800, 800);
			if (bitmap == null) {
				// 解不出的图不用
				showToast("选择图片文件不正确");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// toturn reads EXIF from the original file, because the decoded bitmap carries no
			// orientation.
			Bitmap bitmap_circle = toturn(bitmap, picPath);
			saveBitmapFile(bitmap_circle);
			mCreate_Circle_Img.setImageBitmap(bitmap_circle);
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doPhoto(int requestCode, Intent data) {
		// 从相册取图片
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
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
		// managedQuery hands the cursor to the activity to manage. The DATA column holds the
		// image's file system path.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// 获取图片文件路径
			picPath = cursor.getString(columnIndex);
			int version = 0;

			try {
				version = Integer.parseInt(android.os.Build.VERSION.SDK);
				// From API 14 on, the cursor is left open for the activity to manage. If the SDK
				// string does not parse, the exception is thrown before the check, so the close is
				// skipped too.
				if (version < 14) {
					cursor.close();
				}
			} catch (Exception e) {

			}
		}

		// 判断文件名是否为空
		if (picPath != null
				&& (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			// 正确，设置文件
			Log.e("dx", picPath + "文件类型");
			// Only the four exact endings .png, .PNG, .jpg and .JPG reach this branch.
			lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
		} else {
			// A .jpeg or .Jpg path lands here. Clearing picPath makes onActivityResult skip
			// decoding.
			showToast("选择图片文件不正确");
			picPath = null;
		}
		
	}
	
	/**
	 * 将图片转为Bitmap并缩放
	 * @param path 图片路径
	 * @param w 宽
	 * @param h 高
	 * @return 缩放后的Bitmap
	 */
	private Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Both scale factors stay 0 unless a side exceeds the target. A sample size of 0 or 1
		// decodes at full size.
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The cast truncates, and the decoder rounds the sample size down to a power of two. For
		// example, a 3000 by 2000 file against 800 by 800 gives max(3.75, 2.5) = 3.75, which is
		// cast to 3 and decoded at 2, giving 1500 by 1000.
		opts.inSampleSize = (int) scale;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		// A file that does not decode gives null.
		if (weak.get() == null)
			return null;
		// The result is always exactly w by h whatever the source shape. The 1500 by 1000 decode
		// becomes 800 by 800, and a 600 by 400 file is enlarged to 800 by 800.
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}
	
	/**
	 * 创建圈子并上传头像文件
	 */
	private void uploadImgToServer(String groupid, String title, String userid,
			File mfile, String introduce) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("group_id", groupid);
		params.addBodyParameter("name", title);
		params.addBodyParameter("owner_id", userid);
		params.addBodyParameter("img", mfile);
		params.addBodyParameter("introduce", introduce);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://circle-service.example/Circle/add", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("圈子创建失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// If the body is not JSON, code and msg stay empty, which falls to the
						// else branch and shows an empty message.
						String code = "";
						String msg = "";
						JSONObject jsonObject2;
						try {
							jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
							Log.e("dx", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// Only a "0" code deletes the uploaded file and leaves the screen. Any
							// other code keeps the form open and shows the server's msg.
							FileUtlis.deleteFile(ImgUrl);
							showToast("圈子创建成功");
							launchActivity(MyCircleActivity.class, null);
							finish();
							ShowUtils.stopProgressDialog();
						} else {
							showToast(msg);
							ShowUtils.stopProgressDialog();
						}
					}
				});
	}
	
	/**
	 * 将bitmap存到本地
	 */
	public void saveBitmapFile(Bitmap bitmap){
	  File file= new File(ImgUrl);
	  try {
		if(!file.exists()){
			  file.createNewFile();
		  }
	} catch (IOException e) {
		e.printStackTrace();
	}
	  try {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
         // PNG is lossless, so the quality value 30 has no effect and the full bitmap is stored.
         bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
         bos.flush();
         bos.close();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	}
	
	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// EXIF orientations other than the three rotations, such as normal or mirrored, give 0. A
		// file whose EXIF cannot be read also gives 0.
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
	
	/**
	 * 旋转图片
	 * 
	 * @param img
	 * @param filePicPath
	 * @return Bitmap
	 */
	public static Bitmap toturn(Bitmap img, String filePicPath) {
		Matrix matrix = new Matrix();
		// Rotating by 90 or 270 swaps width and height. For the 800 by 800 bitmaps passed from
		// onActivityResult, the size stays the same.
		matrix.postRotate(readPictureDegree(filePicPath));
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}
}
