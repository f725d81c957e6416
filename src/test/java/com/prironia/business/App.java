package com.prironia.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironia.backend.Backend;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.home.LoginActivity;
import com.prironia.ewashbusiness.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, against the backend replacement. */
public final class App {
	/**
	 * Seed accounts of the backend replacement. Tests that change a password rely on freshBackend
	 * resetting them before each test.
	 */
	public static final String MERCHANT = "13800000001";
	public static final String MERCHANT_PASSWORD = "123456";
	public static final String STORE_USER = "13800000002";
	public static final String STORE_PASSWORD = "888888";

	/**
	 * Kept so that turn() can recreate the signed-in screen. It is only valid after signIn.
	 */
	private static ActivityController<BasicActivity> signedIn;

	private App() {
	}

	/** The backend replacement at the ewash.server address, with its seed state put back. */
	public static Backend freshBackend() throws Exception {
		Backend backend = Backend.start(System.getProperty("ewash.server"));
		// The reset runs before every test, so a changed password or a new withdrawal does not
		// carry into the next test.
		backend.reset();
		return backend;
	}

	/** Runs the main looper until the condition holds, failing after 20 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Network replies come back on other threads and are posted to the main looper. The
			// loop alternates idling the looper with a real sleep until the condition holds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop. The 20-second limit is wall-clock time, not
				// looper time.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		// Only the latest toast is compared. A stale toast with the same text passes at once, so
		// callers reset ShadowToast before expecting a repeat.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		// Idling runs the work posted by the click. Replies from the network still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one, and returns that one's intent. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept in the array, which
		// the lambda can assign to.
		waitFor("next activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Signs in on the sign-in screen and opens the screen it leads to. */
	public static BasicActivity signIn(String user, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.userinfo_name, user);
		type(login, R.id.userinfo_password, password);
		click(login, R.id.userinfo_btn_login);
		// The intent the sign-in screen started is used to build the next screen, so any extras
		// the sign-in put into it reach that screen.
		signedIn = Robolectric.buildActivity(BasicActivity.class, nextStarted(login)).setup();
		return signedIn.get();
	}

	/** Builds the signed-in screen anew from its saved state, as when the phone is turned. */
	public static BasicActivity turn() {
		signedIn.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return signedIn.get();
	}

	/** Has a shown list make its rows anew, as when they are scrolled away and back. */
	public static void rebuild(Activity activity, int list) {
		ListView view = (ListView) activity.findViewById(list);
		// The first row view is compared by identity until the list has made that row again.
		View first = view.getChildAt(0);
		((BaseAdapter) rows(view)).notifyDataSetChanged();
		// The cast fails unless the app's adapter is a BaseAdapter.
		waitFor("rows made anew", () -> view.getChildAt(0) != first);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The app's own adapter of a list, without the list's header and footer wrapper. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// PullToRefreshListView wraps the adapter for its header and footer. This returns null
		// before any adapter is set, which is why callers test for null first.
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static ListAdapter rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	/** Ends a pull up on the list: the list hands it to its refresh listener, as when the user lets go. */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshListView list) {
		try {
			// Reads the library's private listener field by name, so renaming that field breaks
			// every paging test. The pull gesture and the refreshing state are skipped.
			Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			listener.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the 收款 tab's e洗合作商 part, waiting for the PingAn services. */
	public static void openPartners(BasicActivity home) {
		click(home, R.id.fragment_bottem_extraction);
		click(home, R.id.extraction_ewash_partner);
		ListView services = (ListView) home.findViewById(R.id.pingan_listview);
		// A ListView has child views only after layout, so this waits for rows to be shown, not
		// just loaded.
		waitFor("services", () -> services.getChildCount() > 0);
	}

	/** A view in the given row of a shown list. */
	public static View row(Activity activity, int list, int row, int id) {
		ListView view = (ListView) activity.findViewById(list);
		// The row index counts shown child views, so it matches the adapter position only while
		// the list is scrolled to the top.
		waitFor("row " + row, () -> view.getChildCount() > row);
		return view.getChildAt(row).findViewById(id);
	}

	/** The screen pushed over the tab's view, or null at the tab's root. */
	public static Object content(BasicActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.basic_content_frame);
	}
}
