/*
 * Tests the sign-in and password-change screens through App's helpers against a backend that is
 * reset before every test. Each test builds LoginActivity, types and clicks, then waits for a
 * toast or for the intent the screen starts; ModifyPasswordActivity is built from that intent.
 * Checks made on the device alone are asserted right after the click, while answers from the
 * backend are awaited with waitForToast.
 */
package com.prironia.business;

import static com.prironia.business.App.MERCHANT;
import static com.prironia.business.App.MERCHANT_PASSWORD;
import static com.prironia.business.App.click;
import static com.prironia.business.App.nextStarted;
import static com.prironia.business.App.type;
import static com.prironia.business.App.waitFor;
import static com.prironia.business.App.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.home.LoginActivity;
import com.prironia.business.view.home.ModifyPasswordActivity;
import com.prironia.ewashbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Puts the backend's seed state back, so the password change in one test cannot break sign-in
	 * in the next.
	 */
	@Before
	public void seed() throws Exception {
		App.freshBackend();
	}

	@Test
	public void signInScreenOpensWithItsFieldsAndButtons() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(login.findViewById(R.id.userinfo_name) instanceof EditText);
		assertTrue(login.findViewById(R.id.userinfo_password) instanceof EditText);
		assertEquals("登录", ((Button) login.findViewById(R.id.userinfo_btn_login)).getText().toString());
		assertEquals("修改密码", ((TextView) login.findViewById(R.id.userinfo_motify_password)).getText().toString());
	}

	@Test
	public void merchantSignsInToTheMineTabWithItsName() {
		// signIn fails with a timeout if no activity is started, so reaching the next line already
		// means the credentials were accepted.
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		assertEquals("我的", ((TextView) home.findViewById(R.id.top_title_view)).getText().toString());
		assertEquals("E洗车示范商户", ((TextView) home.findViewById(R.id.account_commercial_name)).getText().toString());
	}

	@Test
	public void emptyOrWrongCredentialsAreRefused() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.userinfo_btn_login);
		// Asserted without waiting, so the empty-field refusal must appear within the click and
		// one looper idle.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.userinfo_name, MERCHANT);
		type(login, R.id.userinfo_password, "wrong");
		click(login, R.id.userinfo_btn_login);
		// Wrong credentials are refused only after a round trip, so the toast is awaited.
		waitForToast("用户名或密码有误");
		// Nothing was started, so the user stays on the sign-in screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneNoLonger() {
		ModifyPasswordActivity modify = openPasswordChange();
		fillPasswordChange(modify, MERCHANT_PASSWORD, "abc999", "abc999");
		// On success the screen starts LoginActivity and finishes itself.
		Intent back = nextStarted(modify);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(modify.isFinishing());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.userinfo_name, MERCHANT);
		type(login, R.id.userinfo_password, MERCHANT_PASSWORD);
		click(login, R.id.userinfo_btn_login);
		// The old password now fails, and the next line's sign-in with the new one must start the
		// home screen.
		waitForToast("用户名或密码有误");
		App.signIn(MERCHANT, "abc999");
	}

	@Test
	public void passwordChangeRefusesAMismatchOrAWrongOldPassword() {
		ModifyPasswordActivity modify = openPasswordChange();
		fillPasswordChange(modify, MERCHANT_PASSWORD, "abc999", "abc998");
		// Checked at once, since a mismatch is refused on the click itself.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		// The same screen is reused: matching new passwords with a wrong old one reach the
		// backend, which refuses them.
		fillPasswordChange(modify, "wrong", "abc999", "abc999");
		waitForToast("密码修改失败，请稍后重试!");
		// Neither attempt started an activity.
		assertNull(shadowOf(modify).getNextStartedActivity());
	}

	@Test
	public void backViewAndBackKeyReturnToSignIn() {
		ModifyPasswordActivity modify = openPasswordChange();
		click(modify, R.id.top_back_view);
		assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());

		modify = openPasswordChange();
		// onKeyDown is called directly, as the framework would call it on a back press.
		modify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
		// Only the back-key path is also checked for finishing.
		assertTrue(modify.isFinishing());
	}

	private ModifyPasswordActivity openPasswordChange() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.userinfo_motify_password);
		// The password screen is built from the intent the sign-in link started, as a real launch
		// would build it.
		return Robolectric.buildActivity(ModifyPasswordActivity.class, nextStarted(login)).setup().get();
	}

	/**
	 * Always fills in the merchant's name, so only the three password fields vary per call.
	 */
	private void fillPasswordChange(ModifyPasswordActivity modify, String old, String fresh, String confirm) {
		type(modify, R.id.userinfo_username, MERCHANT);
		type(modify, R.id.userinfo_old_password, old);
		type(modify, R.id.userinfo_new_password, fresh);
		type(modify, R.id.userinfo_confirm_password, confirm);
		click(modify, R.id.userinfo_btn_motify);
	}
}
