/*
 * Robolectric tests of the home screen's bottom tabs, the about page under the more tab, and
 * signing out. Each test starts from a fresh backend and a sign-in as MERCHANT. The assertions
 * read the home frame's fragment and the top title through the two helpers at the end. The exit
 * test follows both buttons of the confirm dialog to see whether LoginActivity is started.
 */
package com.prironia.business;

import static com.prironia.business.App.MERCHANT;
import static com.prironia.business.App.MERCHANT_PASSWORD;
import static com.prironia.business.App.click;
import static com.prironia.business.App.content;
import static com.prironia.business.App.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.prironia.business.view.extraction.ExtractionIndexView;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.home.LoginActivity;
import com.prironia.business.view.mine.MineIndexView;
import com.prironia.business.view.more.MoreAboutEwashView;
import com.prironia.business.view.more.MoreIndexView;
import com.prironia.ewashbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	private BasicActivity home;

	@Before
	public void signIn() throws Exception {
		// Only the call matters here; no test in this class reads the backend.
		App.freshBackend();
		home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
	}

	@Test
	public void eachTabPutsItsViewInTheHomeFrameWithItsTitle() throws Exception {
		click(home, R.id.fragment_bottem_extraction);
		assertTrue(homeView() instanceof ExtractionIndexView);
		assertEquals("收款", title());
		click(home, R.id.fragment_bottem_more);
		assertTrue(homeView() instanceof MoreIndexView);
		click(home, R.id.fragment_bottem_mine);
		assertTrue(homeView() instanceof MineIndexView);
		assertEquals("我的", title());
		// views that are gone no longer listen to the back stack
		Field listeners = home.getSupportFragmentManager().getClass().getDeclaredField("mBackStackChangeListeners");
		listeners.setAccessible(true);
		// After three tab switches only one listener is left, so each replaced tab view removed
		// its own listener.
		assertEquals(1, ((List<?>) listeners.get(home.getSupportFragmentManager())).size());
	}

	@Test
	public void aboutPageLoadsAndPoppingItRestoresTheTabTitle() {
		click(home, R.id.fragment_bottem_more);
		click(home, R.id.about_ewash_rl);
		assertTrue(content(home) instanceof MoreAboutEwashView);
		assertEquals("关于E洗车", title());
		WebView page = (WebView) home.findViewById(R.id.more_about_ewash);
		// Robolectric's WebView shadow records the URL given to loadUrl, so this checks the
		// address asked for without any page being fetched.
		assertEquals("http://oa.company.example/appweb.php?id=3", shadowOf(page).getLastLoadedUrl());

		click(home, R.id.top_back_view);
		// The top back button pops the about page off the back stack and puts back the more tab's
		// title.
		assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("更多", title());
	}

	@Test
	public void exitAsksFirstAndSignsOutOnConfirm() {
		click(home, R.id.fragment_bottem_more);
		click(home, R.id.more_btn_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
		// Cancel only closes the dialog; the next assertion checks that no activity was started.
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		click(home, R.id.more_btn_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_success).performClick();
		// Read without waiting: the toast is already showing when the confirm click returns.
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		// Signing out starts the login screen and finishes the home activity.
		assertTrue(home.isFinishing());
	}

	/**
	 * The fragment now in basic_home_frame, or null when none is there.
	 */
	private Object homeView() {
		return home.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame);
	}

	/**
	 * The text of the shared top title view, which every tab and page changes.
	 */
	private String title() {
		return ((TextView) home.findViewById(R.id.top_title_view)).getText().toString();
	}
}
