package com.prironia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prironia.business.view.home.LoginActivity;
import com.prironia.ewashbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void signInScreenOpensWithItsFieldsAndButtons() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(login.findViewById(R.id.userinfo_name) instanceof EditText);
		assertTrue(login.findViewById(R.id.userinfo_password) instanceof EditText);
		assertEquals("登录", ((Button) login.findViewById(R.id.userinfo_btn_login)).getText().toString());
		assertEquals("修改密码", ((TextView) login.findViewById(R.id.userinfo_motify_password)).getText().toString());
	}
}
