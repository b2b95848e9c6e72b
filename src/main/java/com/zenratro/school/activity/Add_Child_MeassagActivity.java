/*
 * Collects a child's name, sex, nationality, school and grade and posts them to AddChildrenInfo
 * for the saved user. Sex, nationality and grade come from picker screens started with request
 * codes 1, 5 and 6. onActivityResult tells the pickers apart by result code, keeps the returned id
 * for upload and shows the returned label in the field. The confirm button checks name, sex,
 * nationality and grade in that order and shows a toast for the first one missing. A reply code of
 * "0" closes the screen.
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

public class Add_Child_MeassagActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mAdd_child_back;
    private TextView mAdd_child_ok;
    private EditText mAddName;
    private TextView mAddSex;
    private TextView mAddNationality;
    private EditText mAddSchool;
    private TextView mAddGrade;
    /**
     * These hold the picker ids that are uploaded, not the labels shown; each stays empty until
     * its picker returns.
     */
    private String UpSex = "";
    private String UpNation = "";
    private String UpGrade = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_child_msg_layout);
        init();
    }

    @Override
    protected void initView() {
       mAdd_child_back = (ImageView)findViewById(R.id.add_child_back);
       mAdd_child_ok = (TextView)findViewById(R.id.add_child_ok);
       mAddName = (EditText)findViewById(R.id.addName);
       mAddSex = (TextView)findViewById(R.id.addSex);
       mAddNationality = (TextView)findViewById(R.id.addNationality);
       mAddSchool = (EditText)findViewById(R.id.addSchool);
       mAddGrade = (TextView)findViewById(R.id.addGrade);
    }

    @Override
    protected void initValue() {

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
        // Branches on resultCode, not requestCode, so each picker must finish with its own result:
        // 1 for sex, 5 for nationality, 6 for grade. Result 3 only logs.
        if (resultCode == 1){
            String sex = data.getStringExtra("sex");
            UpSex = data.getStringExtra("id");
            mAddSex.setText(sex);
            mAddSex.setTextColor(getResources().getColor(R.color.title_color));

        }else if (resultCode == 3){
            Log.e("dx","返回键");

        }else if (resultCode == 5){
            String selectNation = data.getStringExtra("name");
            UpNation = data.getStringExtra("id");
            mAddNationality.setText(selectNation);
            mAddNationality.setTextColor(getResources().getColor(R.color.title_color));
        }else if (resultCode == 6){
            String GradeName = data.getStringExtra("grade");
            // The grade id comes from "gid", while the label comes from "grade".
            UpGrade = data.getStringExtra("gid");
            mAddGrade.setText(GradeName);
            mAddGrade.setTextColor(getResources().getColor(R.color.title_color));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_child_back:
                finish();
                break;
            case R.id.add_child_ok:
                // Falls back to "0" when no user is saved.
                String UserId = PreferenceUtils.getPrefString(Add_Child_MeassagActivity.this, "userId", "0");
                String name = mAddName.getText().toString();
                String SchoolName = mAddSchool.getText().toString();
                // The grade label is checked instead of UpGrade; both are filled together in
                // onActivityResult.
                String grade = mAddGrade.getText().toString();

                // The school name is not checked, so it may be sent empty.
                if (!name.equals("")){
                   if (!UpSex.equals("")){
                      if (!UpNation.equals("")){
                          if (!grade.equals("")){
                              upChild(UserId,name,UpSex,UpNation,SchoolName,UpGrade);
                          }
                          else{
                              showToast("请选择年级信息");
                          }
                      }else{
                          showToast("请填写孩子国籍");
                      }
                   }
                   else{
                       showToast("请选择孩子性别");
                   }

                }else{
                    showToast("您还没有填写孩子名称");

                }
                break;
            case R.id.addSex:
                // Request code 1 matches the result-1 branch of onActivityResult.
                Intent intent = new Intent(Add_Child_MeassagActivity.this,Select_Outher_SexActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.addNationality:
                Intent intent1 = new Intent(Add_Child_MeassagActivity.this,Select_child_Nationality_MsgActivity.class);
                startActivityForResult(intent1,5);
                break;
            case R.id.addGrade:
                Intent intent2 = new Intent(Add_Child_MeassagActivity.this,Select_Grade_MsgActivity.class);
                startActivityForResult(intent2,6);
                break;

        }

    }

    private void upChild(String UserId,String name,String sex,String nationality,String SchoolName,String grade){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",UserId);
        params.addBodyParameter("name",name);
        params.addBodyParameter("sex",sex);
        params.addBodyParameter("nationality",nationality);
        params.addBodyParameter("school_name",SchoolName);
        params.addBodyParameter("grade",grade);

        // Posts the six fields as form body parameters.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.school.example/User/AddChildrenInfo", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("dx","上传孩子信息失败");
                // On network failure the progress dialog is closed and the screen stays open.
                ShowUtils.stopProgressDialog();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Empty defaults mean an unparsable reply falls to the else branch.
                String code = "";
                String msg = "";
                try{
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    code = jsonObject.optString("code");
                    msg = jsonObject.optString("msg");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Only code "0" closes the screen; otherwise the server's msg is shown and the
                // form stays filled for another try.
                if (code.equals("0")){
                    ShowUtils.stopProgressDialog();
                    finish();

                }else{
                    showToast(msg);
                    ShowUtils.stopProgressDialog();
                }


            }
        });

    }
}
