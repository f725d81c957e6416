/*
 * Collects the user id, old password, new password and its confirmation, checks them and sends a
 * password change request. It returns to LoginActivity on success or when the user backs out. The
 * Intent for LoginActivity is built once in onCreate and reused by the back control, the back key
 * and a successful response. onClick trims and validates the four fields before initData builds
 * the request with this activity as listener.
 */
package com.prironia.business.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.prironia.business.model.MotifyPasswordModel;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

public class ModifyPasswordActivity extends Activity implements OnClickListener,Listener<MotifyPasswordModel> {
	private TextView top_back_view;
	private TextView userinfo_username;
	private TextView old_password;
	private TextView new_password;
	private TextView confirm_password;
	private Button btn_motify;
	private Intent intent;
	private String userid;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_password_modify);
		
		top_back_view= (TextView) findViewById(R.id.top_back_view);
		top_back_view.setOnClickListener(this);			
		userinfo_username= (TextView) findViewById(R.id.userinfo_username);
		old_password= (TextView) findViewById(R.id.userinfo_old_password);
		new_password= (TextView) findViewById(R.id.userinfo_new_password);
		confirm_password= (TextView) findViewById(R.id.userinfo_confirm_password);
		btn_motify= (Button) findViewById(R.id.userinfo_btn_motify);
		btn_motify.setOnClickListener(this);
		// Reused by the back control, the back key and onResponse, each of which starts it and
		// then finishes this screen.
		intent = new Intent(this, LoginActivity.class);
	}
	private void initData(String userid,String oldPassword,String newPassword) {
		// The request uses the application context, and its result comes back to onResponse.
		JSONRequest<MotifyPasswordModel> jsonRequest = new JSONRequest<MotifyPasswordModel>(getApplicationContext());
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", oldPassword);
		params.addParam("newpwd", newPassword);
		jsonRequest.doRequestListener(RequestURL.UPDATEPWD, params,
				MotifyPasswordModel.class, this);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a new LoginActivity and finishes this one; false is returned for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_view:
			startActivity(intent);
			finish();
			break;
		case R.id.userinfo_btn_motify:				
			userid=userinfo_username.getText().toString().trim();
			oldPassword=old_password.getText().toString().trim();
			newPassword=new_password.getText().toString().trim();
			confirmPassword=confirm_password.getText().toString().trim();
			
			// All four fields must be non-empty after trimming; otherwise the same prompt as the
			// login screen is shown.
			if(!TextUtils.isEmpty(userid)//用户名
					&&!TextUtils.isEmpty(oldPassword)//原始密码
					&&!TextUtils.isEmpty(newPassword)//新密码
					&&!TextUtils.isEmpty(confirmPassword)){//确认密码
				// Compares the trimmed texts case-sensitively, so " abc" and "abc" match but "Abc"
				// and "abc" do not.
				if(newPassword.equals(confirmPassword)){
				this.initData(userid, oldPassword, newPassword);
				}else{
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			}			
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(MotifyPasswordModel motifyPasswordModel) {
		// Any non-null code except "-1" counts as success, so "0" and "1" both return to login;
		// null or "-1" keeps this screen and shows the failure toast.
		if(motifyPasswordModel.getCode()!=null&&!"-1".equals(motifyPasswordModel.getCode())){
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(getApplicationContext(), "密码修改失败，请稍后重试!", Toast.LENGTH_SHORT).show();
		}
		
	}

}
