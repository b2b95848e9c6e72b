/*
 * Edits an existing child's profile. The child's id, name, sex, nationality, school and grade
 * arrive as intent extras and fill the form, and three selector screens can replace the sex,
 * nationality and grade. Codes ("1"/"2" for sex and nationality, "1" to "4" for grade) are kept in
 * the fields sex, Upnationality and grade, while the views show their Chinese labels;
 * onActivityResult replaces both together. Confirming checks that the name and the three codes are
 * non-empty, then posts them with the stored user id. A response code of "0" closes the screen;
 * any other code shows the server's msg.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.zenratro.school.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_Child_MeassagActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mAddSex, mAddNationality, mAddGrade;
	private EditText mAddName, mAddSchool;
	private ImageView mAdd_child_back;
	private TextView mAdd_child_ok;
	/**
	 * sex, Upnationality and grade hold the codes that are sent, not the labels shown. The name
	 * and SchoolName fields only seed the form, because submitting reads the EditTexts instead.
	 */
	private String sex, Upnationality, grade, SchoolName, name, Upsex, UserId;
	private String childId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_child_msg_layout);
		// Falls back to "0" when no user id is stored.
		UserId = PreferenceUtils.getPrefString(this, "userId", "0");
		// initValue reads these fields, so they are assigned before init().
		childId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		Upnationality = getIntent().getStringExtra("nationality");
		SchoolName = getIntent().getStringExtra("schoolName");
		grade = getIntent().getStringExtra("grade");

		init();
	}

	@Override
	protected void initView() {
		mAdd_child_back = (ImageView) findViewById(R.id.update_child_back);
		mAdd_child_ok = (TextView) findViewById(R.id.update_child_ok);
		mAddName = (EditText) findViewById(R.id.update_Name);
		mAddSex = (TextView) findViewById(R.id.update_Sex);
		mAddNationality = (TextView) findViewById(R.id.update_Nationality);
		mAddSchool = (EditText) findViewById(R.id.update_School);
		mAddGrade = (TextView) findViewById(R.id.update_Grade);
	}

	@Override
	protected void initValue() {
		// Appending "" turns a null name into the text "null" instead of throwing.
		mAddName.setText(name + "");
		// Only codes "1" (男, male) and "2" (女, female) get a label. Any other code leaves the
		// view's layout text while sex keeps the raw code.
		if (sex.equals("1")) {
			mAddSex.setText("男");
		} else if (sex.equals("2")) {
			mAddSex.setText("女");
		}

		if (Upnationality.equals("1")) {
			mAddNationality.setText("中国籍");
			Upnationality = "1";
		} else if (Upnationality.equals("2")) {
			mAddNationality.setText("外国籍");
			Upnationality = "2";
		}

		mAddSchool.setText(SchoolName + "");
		
		// Maps grade codes to labels: "1" primary, "2" junior high, "3" senior high, "4" preschool
		// (kindergarten). Other codes show no label but are still sent unchanged.
		if(grade.equals("1")){
			mAddGrade.setText("小学");
			grade="1";
		}else if(grade.equals("2")){
			mAddGrade.setText("初中");
			grade="2";
		}else if(grade.equals("3")){
			mAddGrade.setText("高中");
			grade="3";
		}else if(grade.equals("4")){
			mAddGrade.setText("学前教育(幼儿园)");
			grade="4";
		}
	}

	@Override
	protected void initListener() {
		mAdd_child_back.setOnClickListener(this);
		mAdd_child_ok.setOnClickListener(this);
		mAddSex.setOnClickListener(this);
		mAddNationality.setOnClickListener(this);
		mAddGrade.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on resultCode, not requestCode: 1 returns a sex, 5 a nationality, 6 a grade,
		// and 3 means the selector was backed out of. The request codes used in onClick are never
		// checked.
		if (resultCode == 1) {
			// The "sex" extra is the label and "id" the code. For example, sex="女" with id="2"
			// shows 女, and "2" is then submitted.
			Upsex = data.getStringExtra("sex");
			sex = data.getStringExtra("id");
			mAddSex.setText(Upsex);
			// Only picked values are recolored; prefilled values keep the layout's color.
			mAddSex.setTextColor(getResources().getColor(R.color.title_color));
		} else if (resultCode == 3) {
			// A back-out only logs, so the current selection stays.
			Log.e("dx", "返回键");
		} else if (resultCode == 5) {
			String selectNation = data.getStringExtra("name");
			Upnationality = data.getStringExtra("id");
			mAddNationality.setText(selectNation);
			mAddNationality
					.setTextColor(getResources().getColor(R.color.title_color));
		} else if (resultCode == 6) {
			String GradeName = data.getStringExtra("grade");
			grade = data.getStringExtra("gid");
			mAddGrade.setText(GradeName);
			mAddGrade.setTextColor(getResources().getColor(R.color.title_color));

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_child_back:
			finish();
			break;
		case R.id.update_child_ok:
			
			// These locals shadow the fields, so submitting uses the user id stored at click time
			// and the current EditText text.
			String UserId = PreferenceUtils.getPrefString(this, "userId", "0");

			String name = mAddName.getText().toString();
			String SchoolName = mAddSchool.getText().toString();

			// The checks run in the order name, sex, nationality, grade, and only the first
			// failure shows its toast. The school name may be empty.
			if (!name.equals("")) {
				if (!sex.equals("")) {
					if (!Upnationality.equals("")) {
						if (!grade.equals("")) {
							upChild(UserId, childId, name, sex, Upnationality, SchoolName,
									grade);
						} else {
							showToast("年级信息不能为空");
						}

					} else {
						showToast("请填写孩子国籍");
					}

				} else {
					showToast("请填选择孩子性别");
				}
			} else {
				showToast("孩子名称不能为空");
			}

			break;

		case R.id.update_Sex:
			Intent intent = new Intent(this, Select_Outher_SexActivity.class);
			// Request codes 1, 5 and 6 are not read back; the selector's result code decides the
			// branch.
			startActivityForResult(intent, 1);
			break;

		case R.id.update_Nationality:
			Intent intent5 = new Intent(this, Select_child_Nationality_MsgActivity.class);
			startActivityForResult(intent5, 5);
			break;
		case R.id.update_Grade:
			Intent intent6 = new Intent(this, Select_Grade_MsgActivity.class);
			startActivityForResult(intent6, 6);
			break;

		default:
			break;
		}

	}
	/**
	 * Sends one asynchronous POST with the form fields user_id, id, name, sex, nationality,
	 * school_name and grade.
	 */
	private void upChild(String UserId,String childId, String name, String sex,
			String nationality, String SchoolName, String grade) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("id", childId);
		params.addBodyParameter("name", name); 
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("nationality", nationality);
		params.addBodyParameter("school_name", SchoolName);
		params.addBodyParameter("grade", grade);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.campus.example/User/EditChildrenInfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "修改孩子信息失败");
						// A network failure only logs and stops any progress dialog, so the form
						// stays open for another try.
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						String code = "";
						String msg = "";
						// If the body is not JSON, code stays "" and the else branch runs with an
						// empty msg.
						try {
							JSONObject jsonObject2 = 
									new JSONObject(resp.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// "0" means success; the screen finishes without setting a result for its
						// caller.
						if (code.equals("0")) { // 成功
							ShowUtils.stopProgressDialog();
							finish();
						} else {
							showToast(msg);
							ShowUtils.stopProgressDialog();
						}
					}
				});
	}

}
