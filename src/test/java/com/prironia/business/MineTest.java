/*
 * Tests the 我的 tab's screens for a merchant and a store user against a freshly seeded backend.
 * Each test signs in, opens a screen by clicking, then polls with waitFor until rows or figures
 * from the backend arrive. The helpers at the end read rows from the app's own adapters:
 * customers, dateLength and statuses turn a list into a yes, a length or a count. That keeps each
 * condition false while a list is still loading or holds other rows.
 */
package com.prironia.business;

import static com.prironia.business.App.MERCHANT;
import static com.prironia.business.App.MERCHANT_PASSWORD;
import static com.prironia.business.App.STORE_PASSWORD;
import static com.prironia.business.App.STORE_USER;
import static com.prironia.business.App.click;
import static com.prironia.business.App.content;
import static com.prironia.business.App.pullUp;
import static com.prironia.business.App.rows;
import static com.prironia.business.App.text;
import static com.prironia.business.App.type;
import static com.prironia.business.App.waitFor;
import static com.prironia.business.App.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironia.business.model.MineExtractionModel;
import com.prironia.business.model.MineInOutModel;
import com.prironia.business.model.MineTradingModel;
import com.prironia.business.model.Store;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.mine.ExtractionView;
import com.prironia.business.view.mine.MineApplyCommitView;
import com.prironia.business.view.mine.MineIndexView;
import com.prironia.ewashbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/** The customers of the store user's store (S002) in the seed. */
	private static final List<String> STORE_CUSTOMERS = Arrays.asList("13900000002", "13900000005", "13900000007",
			"13900000010", "13900000012", "13900000015");

	/**
	 * Reseeds, so withdrawals applied in one test do not change balances or lists in another.
	 */
	@Before
	public void seed() throws Exception {
		App.freshBackend();
	}

	@Test
	public void merchantHomeShowsBalanceAndTodaysFigures() {
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		// Figures load after sign-in; the others are read as soon as the balance shows, so they
		// must be set in the same update.
		waitFor("figures", () -> "60000.00".equals(text(home, R.id.account_crash_remain)));
		assertEquals("3", text(home, R.id.account_day_trading_number));
		assertEquals("210.00", text(home, R.id.in_out_day_sum_number));
		assertEquals("200.00", text(home, R.id.day_extraction_crash_history));
		// Today's 3 trades fall within the month, so the month count is at least 3 but may be
		// more.
		assertTrue(Integer.parseInt(text(home, R.id.account_month_trading_number)) >= 3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.shanghu_jiemian).getVisibility());
	}

	@Test
	public void storeUserSeesItsOwnStorePart() {
		BasicActivity home = App.signIn(STORE_USER, STORE_PASSWORD);
		assertEquals(View.VISIBLE, home.findViewById(R.id.dianmian_jiemian).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.shanghu_jiemian).getVisibility());
		assertEquals("E洗车张江店", text(home, R.id.dianmian_commercial_name));
		assertEquals(STORE_USER, text(home, R.id.dianmian_commercial_mobile));
		assertEquals("100.00-50000.00", text(home, R.id.dianmian_credit));
		// Name, mobile and credit come with sign-in and are read at once; only the day's trade
		// count is awaited.
		waitFor("store figures", () -> "1".equals(text(home, R.id.business_day_trade)));
	}

	@Test
	public void tradingHistoryPagesAndFiltersByStore() {
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		click(home, R.id.rl_trading_history);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		// Pages hold five rows: pulls reach 10 and 15 rows, and the third pull finds no more, so
		// the list stops at 15.
		waitFor("first page", () -> rows(list) != null && rows(list).getCount() == 5);
		pullUp(list);
		waitFor("second page", () -> rows(list).getCount() == 10);
		pullUp(list);
		waitFor("third page", () -> rows(list).getCount() == 15);
		pullUp(list);
		waitForToast("没有更多数据了");

		ListView stores = chooseFromTitle(home);
		// Four entries: 全部 first, then three stores.
		assertEquals(4, stores.getAdapter().getCount());
		assertEquals("全部", ((Store) stores.getAdapter().getItem(0)).getStorename());
		// Choosing a store restarts at one page of five; item 2's rows must all belong to
		// STORE_CUSTOMERS.
		stores.performItemClick(null, 2, 2);
		waitFor("the store's trades", () -> rows(list).getCount() == 5 && customers(rows(list)));

		chooseFromTitle(home).performItemClick(null, 3, 3);
		// Item 3 has no trades, so a toast shows and the old rows are cleared rather than kept.
		waitForToast("未找到商户交易明细");
		assertEquals(0, rows(list).getCount());
		chooseFromTitle(home).performItemClick(null, 1, 1);
		// Item 1 also fills one page of five.
		waitFor("another store's trades", () -> rows(list).getCount() == 5);
	}

	@Test
	public void storeUserListsItsOwnTrades() {
		BasicActivity home = App.signIn(STORE_USER, STORE_PASSWORD);
		click(home, R.id.dianmian_trading_history);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		// A store user's list needs no store choice; every row must be one of its own customers.
		waitFor("own trades", () -> rows(list) != null && customers(rows(list)));
	}

	@Test
	public void inOutSummarySwitchesBetweenDaysAndMonths() {
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		click(home, R.id.rl_in_out_sum);
		assertEquals("日汇总", text(home, R.id.top_title_view));
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		// Day rows carry a 10-character date and month rows a 7-character one, which is how the
		// test tells the modes apart.
		waitFor("days", () -> rows(list) != null && rows(list).getCount() == 5 && dateLength(rows(list)) == 10);
		pullUp(list);
		waitFor("more days", () -> rows(list).getCount() == 10);

		chooseSummary(home, R.id.rl_month_change_sum);
		assertEquals("月汇总", text(home, R.id.top_title_view));
		waitFor("months", () -> dateLength(rows(list)) == 7);
		pullUp(list);
		// One page of months is all there is, so the first pull up gets the no-more toast, worded
		// without the trailing 了 used by the trades list.
		waitForToast("没有更多数据");

		chooseSummary(home, R.id.rl_day_change_sum);
		assertEquals("日汇总", text(home, R.id.top_title_view));
		// Switching back reloads day rows.
		waitFor("days again", () -> dateLength(rows(list)) == 10);
	}

	@Test
	public void withdrawalHistoryTabsListTheirStatusAndHelpOpens() {
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		click(home, R.id.rl_extraction_crash_history);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		// The default tab holds two paying records; statuses gives -1 if any row has another
		// status, so this also proves the tab shows no others.
		waitFor("paying", () -> rows(list) != null && statuses(rows(list), "付款中") == 2);
		click(home, R.id.extraction_success);
		// Paid records come five per page; the pull up adds the sixth.
		waitFor("paid", () -> statuses(rows(list), "提现成功") == 5);
		pullUp(list);
		waitFor("more paid", () -> statuses(rows(list), "提现成功") == 6);
		click(home, R.id.extraction_failed);
		// One refused record.
		waitFor("refused", () -> statuses(rows(list), "提现拒绝") == 1);
		// each tab pages from its first page
		click(home, R.id.extraction_success);
		waitFor("paid again", () -> statuses(rows(list), "提现成功") == 5);
		pullUp(list);
		waitFor("more paid again", () -> statuses(rows(list), "提现成功") == 6);

		click(home, R.id.top_help_view);
		assertTrue(content(home) instanceof ExtractionView);
		assertEquals("提现帮助", text(home, R.id.top_title_view));
		// Help opens over the list as ExtractionView, with its title and help text.
		assertTrue(text(home, R.id.text_help).startsWith("1、商户提现周期"));
	}

	@Test
	public void withdrawalTabWithoutRecordsShowsNoOtherTabsRecords() {
		// This user has no paying records, one paid record and none refused.
		BasicActivity home = App.signIn("13800000003", "666666");
		click(home, R.id.rl_extraction_crash_history);
		waitForToast("未找到商户提现记录");
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		click(home, R.id.extraction_success);
		waitFor("paid", () -> rows(list) != null && statuses(rows(list), "提现成功") == 1);
		// Clears the earlier identical toast, so the wait below can only pass on a new one.
		ShadowToast.reset();
		click(home, R.id.extraction_failed);
		waitForToast("未找到商户提现记录");
		// The paid row from the previous tab must be gone, not left on screen.
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void withdrawalIsCheckedAppliedAndListed() {
		BasicActivity home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		click(home, R.id.rl_extraction_crash);
		// Account figures load after the screen opens; name and bank account are read once the
		// balance shows.
		waitFor("account", () -> "60000.00".equals(text(home, R.id.account_commercial_balance)));
		assertEquals("100.00-50000.00", text(home, R.id.account_commercial_limit));
		assertEquals("上海示范洗车有限公司", text(home, R.id.crash_commercial_name));
		assertEquals("6222 0202 0000 1234 567", text(home, R.id.crash_bank_account));

		// Bank first, then province, city and branch; choose reopens each list until it has
		// loaded.
		choose(home, R.id.kaihu_bank_icon, 2);
		assertEquals("中国建设银行", text(home, R.id.account_spinner_bank));
		choose(home, R.id.kaihu_province_icon, 0);
		assertEquals("上海市", text(home, R.id.account_spinner_bank_province));
		choose(home, R.id.kaihu_city_icon, 0);
		assertEquals("上海市", text(home, R.id.account_spinner_bank_city));
		choose(home, R.id.kaihu_zhihang_icon, 0);
		assertEquals("中国建设银行上海浦东分行", text(home, R.id.account_spinner_zhihang));

		// With a 60000.00 balance and a 100.00-50000.00 limit: 50 is under the minimum, and 60000
		// and 55000 exceed the limit though the balance covers them. 70000 exceeds both yet
		// reports 余额不足, so the balance check comes before the limit check.
		String[][] refused = {{"", "提现金额不能为空"}, {"0", "提现金额不能为0"}, {"50", "提现金额不能低于最低限额"},
				{"60000", "提现金额超出限额"}, {"55000", "提现金额超出限额"}, {"70000", "余额不足"}};
		for (String[] amount : refused) {
			type(home, R.id.account_crash_number, amount[0]);
			click(home, R.id.userinfo_confirm_extraction);
			waitForToast(amount[1]);
		}

		// Applies 1000, then the return button goes back to MineIndexView with an empty back
		// stack.
		apply(home, "1000");
		click(home, R.id.mine_return_index);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame) instanceof MineIndexView);
		assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

		click(home, R.id.rl_extraction_crash);
		// 60000.00 minus the 1000 just applied.
		waitFor("lowered balance", () -> "59000.00".equals(text(home, R.id.account_commercial_balance)));
		apply(home, "500");
		// The back key after an application also clears the back stack.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

		click(home, R.id.rl_extraction_crash_history);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mine_listview);
		// Two seeded paying records plus the two new ones give 4; newest first, so 500 comes
		// before 1000.
		waitFor("new withdrawals", () -> rows(list) != null && statuses(rows(list), "付款中") == 4);
		assertEquals("500.00", ((MineExtractionModel.Data) rows(list).getItem(0)).getDrawal());
		assertEquals("1000.00", ((MineExtractionModel.Data) rows(list).getItem(1)).getDrawal());
	}

	/**
	 * Types the amount, confirms, accepts the confirm dialog, then waits for the
	 * MineApplyCommitView screen titled 提现申请.
	 */
	private static void apply(BasicActivity home, String amount) {
		type(home, R.id.account_crash_number, amount);
		click(home, R.id.userinfo_confirm_extraction);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_success).performClick();
		waitFor("applied", () -> content(home) instanceof MineApplyCommitView);
		assertEquals("提现申请", text(home, R.id.top_title_view));
	}

	/** Opens the icon's list, once it has loaded, and picks an item. */
	private static void choose(BasicActivity home, int icon, int item) {
		// The click runs inside waitFor, so the list is reopened until the backend has filled it.
		waitFor("list of " + icon, () -> {
			click(home, icon);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog.getListView() == null || dialog.getListView().getAdapter().getCount() == 0) {
				// Dismissed before retrying, so only the dialog of the last try stays open.
				dialog.dismiss();
				return false;
			}
			// Picking the item both sets the field and ends the wait.
			shadowOf(dialog).clickOnItem(item);
			return true;
		});
	}

	/**
	 * Clicking the title opens a popup window; its list holds the store choices.
	 */
	private static ListView chooseFromTitle(BasicActivity home) {
		click(home, R.id.top_title_view);
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_listview);
	}

	/**
	 * The summary popup holds day and month choices as separate views, clicked by id.
	 */
	private static void chooseSummary(BasicActivity home, int choice) {
		click(home, R.id.top_title_view);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
	}

	/**
	 * True only if there is at least one row and every row's mobile is a store customer, so an
	 * empty or loading list keeps waitFor waiting.
	 */
	private static boolean customers(ListAdapter rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (!STORE_CUSTOMERS.contains(((MineTradingModel.Txndetail) rows.getItem(i)).getMobile())) {
				return false;
			}
		}
		return rows.getCount() > 0;
	}

	private static int dateLength(ListAdapter rows) {
		// Reads only row 0, so it needs at least one row.
		return ((MineInOutModel.Data) rows.getItem(0)).getTxndate().length();
	}

	/**
	 * Returns the row count if every row has the status, else -1; an empty list gives 0.
	 */
	private static int statuses(ListAdapter rows, String status) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (!status.equals(((MineExtractionModel.Data) rows.getItem(i)).getStatus())) {
				return -1;
			}
		}
		return rows.getCount();
	}
}
