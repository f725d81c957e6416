/*
 * Shows the login form, sends the trimmed user id and password to the login address, and opens
 * BasicActivity on success. onCreate binds the views and builds the shared loading dialog. onClick
 * validates the input, shows that dialog and starts the request with this activity as listener.
 * onResponse closes the dialog and acts on the returned code. The name and password fields are set
 * in onClick and read again in onResponse to pass on in the Intent.
 */
package com.prironia.business.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

public class LoginActivity extends Activity implements OnClickListener, Listener<LoginInfoModel> {
	private static final String tag = "LoginActivity";
	
	private Intent intent;
	private EditText userinfo_name;
	private EditText userinfo_password;
	private String name;
	private String password;
	private String code;
	private Button login;
	private TextView motify_password;
	private Gson gson;
	private JSONRequest<LoginInfoModel> jsonRequest;
	private RequestParams params;
	// loading对话框
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_login);

		userinfo_name = (EditText) findViewById(R.id.userinfo_name);
		userinfo_name.getText().toString().trim();
		userinfo_password = (EditText) findViewById(R.id.userinfo_password);
		userinfo_password.getText().toString().trim();
		login = (Button) findViewById(R.id.userinfo_btn_login);
		motify_password = (TextView) findViewById(R.id.userinfo_motify_password);
		login.setOnClickListener(this);
		motify_password.setOnClickListener(this);	
		gson = new Gson();
		// Built up front but hidden until a valid login click; onResponse is the only place in
		// this class that closes it.
		loadingDialog = LoadingDialog.getInstance().onCreate(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_btn_login:

			name = userinfo_name.getText().toString().trim();
			password = userinfo_password.getText().toString().trim();

			// Both fields must be non-empty after trimming, so whitespace-only input counts as
			// empty and only shows the toast.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
				// 加载进度对话框
				loadingDialog.showDialog();
				jsonRequest = new JSONRequest<LoginInfoModel>(this);
				params = new RequestParams();
				params.addParam("userid", name);
				params.addParam("userpwd", password);

				// The parsed LoginInfoModel arrives in onResponse because this activity is passed
				// as the listener.
				jsonRequest.doRequestListener(RequestURL.LOGIN_URL, params,
						LoginInfoModel.class, this);
			} else {
				Toast.makeText(LoginActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			}			
			break;
		case R.id.userinfo_motify_password:
			intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			// Finishing removes the login screen; ModifyPasswordActivity opens a new LoginActivity
			// when it is left.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(LoginInfoModel loginInfoModel) {
		// 关闭进度对话框
		loadingDialog.dismissDialog();
		// A null code or "-1" shows the error toast, "0" opens BasicActivity, and any other code,
		// such as "2", only closes the loading dialog with no message.
		if (loginInfoModel.getCode() != null && !"-1".equals(loginInfoModel.getCode())) {
			if ("0".equals(loginInfoModel.getCode())) {
				intent = new Intent(LoginActivity.this, BasicActivity.class);
				Bundle bundle = new Bundle();
				// loginInfoModel设置为可序列化的类，存入LoginInfoModel对象
				bundle.putSerializable("loginInfoModel", loginInfoModel);
				// 将bundle传给BasicActivity
				intent.putExtras(bundle);
				// Sent along with the serialized model, so BasicActivity receives the same
				// credentials that were just submitted.
				intent.putExtra("name", name);
				intent.putExtra("password", password);
				startActivity(intent);
				finish();
			}
		}else {
			Toast.makeText(LoginActivity.this, "用户名或密码有误", Toast.LENGTH_SHORT).show();
		}

	}

}
