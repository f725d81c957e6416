/*
 * Robolectric tests of the Ping An flows. Points services are chosen for a customer's mobile and
 * confirmed with a texted code, and a single exchange code is confirmed in a dialog. The collect
 * tab's QR code is checked too. Each test signs in again as MERCHANT against a fresh backend, but
 * within one test the Backend's points and orders carry over. So the last step of
 * servicesAreRedeemedWithTheCustomersCode depends on the 300 points redeemed earlier in it. Codes
 * are never guessed: the tests read the last one the backend kept for a mobile through sentCode.
 */
package com.prironia.business;

import static com.prironia.business.App.MERCHANT;
import static com.prironia.business.App.MERCHANT_PASSWORD;
import static com.prironia.business.App.click;
import static com.prironia.business.App.content;
import static com.prironia.business.App.openPartners;
import static com.prironia.business.App.row;
import static com.prironia.business.App.rows;
import static com.prironia.business.App.text;
import static com.prironia.business.App.type;
import static com.prironia.business.App.waitFor;
import static com.prironia.business.App.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.backend.Backend;
import com.prironia.business.model.ExtractionPAJiFen;
import com.prironia.business.view.extraction.ExtractionIndexView;
import com.prironia.business.view.extraction.ExtractionPingAnView;
import com.prironia.business.view.extraction.PADuihuanSuccessView;
import com.prironia.business.view.extraction.PingAnSuccessView;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PingAnTest {
	/**
	 * A mobile registered for Ping An points; the exchange code 100000000001 also belongs to it,
	 * as the success screen of that test shows.
	 */
	private static final String CUSTOMER = "13900000001";
	private Backend backend;
	private BasicActivity home;

	@Before
	public void signIn() throws Exception {
		backend = App.freshBackend();
		home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
	}

	@Test
	public void collectTabShowsTheTerminalsQrCode() {
		click(home, R.id.fragment_bottem_extraction);
		ImageView code = (ImageView) home.findViewById(R.id.my_imageview);
		// Backend.qrImage draws the code 240 pixels square, so waiting for that width waits for
		// the image the backend served to be decoded and shown.
		waitFor("QR code", () -> code.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 240);
	}

	@Test
	public void servicesAreRedeemedWithTheCustomersCode() {
		openPartners(home);
		assertEquals("普通洗车", ((TextView) row(home, R.id.pingan_listview, 0, R.id.extraction_service)).getText().toString());
		assertEquals("100积分", ((TextView) row(home, R.id.pingan_listview, 0, R.id.extraction_account_sum)).getText().toString());
		// Rows start disabled; they are enabled only after a mobile is typed.
		assertTrue(!row(home, R.id.pingan_listview, 0, R.id.extraction_service).isEnabled());

		type(home, R.id.et_pingan_number, CUSTOMER);
		waitFor("enabled", () -> row(home, R.id.pingan_listview, 0, R.id.extraction_service).isEnabled());
		row(home, R.id.pingan_listview, 0, R.id.extraction_service).performClick();
		row(home, R.id.pingan_listview, 1, R.id.extraction_service).performClick();
		// Worked total: row 0 costs 100 points and row 1 costs 200 per use, so one of each is 300.
		assertEquals("300", text(home, R.id.extraction_service_account_sum));
		row(home, R.id.pingan_listview, 1, R.id.number_plus_btn).performClick();
		assertEquals("2", ((TextView) row(home, R.id.pingan_listview, 1, R.id.extraction_service_account)).getText().toString());
		// Two uses of row 1 cost 2 × 200 = 400, and the total becomes 100 + 400 = 500.
		assertEquals("400积分", ((TextView) row(home, R.id.pingan_listview, 1, R.id.extraction_account_sum)).getText().toString());
		assertEquals("500", text(home, R.id.extraction_service_account_sum));
		// a row made anew steps on from its count
		App.rebuild(home, R.id.pingan_listview);
		row(home, R.id.pingan_listview, 1, R.id.number_plus_btn).performClick();
		// The rebuilt row steps from 2 to 3 uses: 3 × 200 = 600, total 700. The two reduces that
		// follow leave 1 use, 100 + 200 = 300.
		assertEquals("600积分", ((TextView) row(home, R.id.pingan_listview, 1, R.id.extraction_account_sum)).getText().toString());
		assertEquals("700", text(home, R.id.extraction_service_account_sum));
		row(home, R.id.pingan_listview, 1, R.id.number_reduce_btn).performClick();
		row(home, R.id.pingan_listview, 1, R.id.number_reduce_btn).performClick();
		assertEquals("300", text(home, R.id.extraction_service_account_sum));

		// Backend.sendPingAnCode recomputes the total from each pid and times and refuses the
		// order unless it equals the vatanges field, so the 300 shown must match its own sum.
		click(home, R.id.pingan_commit_btn);
		waitForToast("验证码已发送至" + CUSTOMER);
		assertTrue(content(home) instanceof ExtractionPingAnView);
		// going back and submitting again sends the same order, not the earlier one twice
		click(home, R.id.top_back_view);
		// Clears the first submit's toast so the next waitForToast can only be met by a new one.
		ShadowToast.reset();
		click(home, R.id.pingan_commit_btn);
		waitForToast("验证码已发送至" + CUSTOMER);
		assertTrue(content(home) instanceof ExtractionPingAnView);
		type(home, R.id.et_extraction_identify_code, "abc");
		click(home, R.id.btn_identify_code_convert);
		// Backend.exchangePingAn answers an unknown code with code -1 and no message at all.
		waitForToast("兑换失败，请重新输入验证码");
		home = App.turn();
		// Both submitted orders stay pending; sentCode returns the latest code, which belongs to
		// the second order. Redeeming it takes its 300 points from the customer.
		type(home, R.id.et_extraction_identify_code, backend.sentCode(CUSTOMER));
		click(home, R.id.btn_identify_code_convert);
		waitFor("success", () -> content(home) instanceof PingAnSuccessView);
		home = App.turn();
		assertEquals(CUSTOMER, text(home, R.id.extraction_consumer_number));
		assertEquals("E洗车世纪大道店", text(home, R.id.extraction_consumer_name));
		ListView redeemed = (ListView) home.findViewById(R.id.result_listview);
		// Item 1 is the second chosen service.
		assertEquals("精致洗车", ((ExtractionPAJiFen.Orderinfo) rows(redeemed).getItem(1)).getPname());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("back to the tab", () -> content(home) == null);

		// 1000 points less the 300 redeemed no longer cover three waxes (900)
		click(home, R.id.fragment_bottem_mine);
		// The customer now has 1000 − 300 = 700 points.
		openPartners(home);
		type(home, R.id.et_pingan_number, CUSTOMER);
		// Row 2 is the wax service; checking it and two plus steps ask for 3 uses.
		waitFor("enabled", () -> row(home, R.id.pingan_listview, 2, R.id.extraction_service).isEnabled());
		row(home, R.id.pingan_listview, 2, R.id.extraction_service).performClick();
		row(home, R.id.pingan_listview, 2, R.id.number_plus_btn).performClick();
		row(home, R.id.pingan_listview, 2, R.id.number_plus_btn).performClick();
		click(home, R.id.pingan_commit_btn);
		// sendPingAnCode checks the points only after the sum matches, so an order of 900 against
		// 700 points gets this message.
		waitForToast("积分不足");
	}

	@Test
	public void unknownMobileGetsTheBackendsMessage() {
		openPartners(home);
		type(home, R.id.et_pingan_number, "13911112222");
		waitFor("enabled", () -> row(home, R.id.pingan_listview, 0, R.id.extraction_service).isEnabled());
		row(home, R.id.pingan_listview, 0, R.id.extraction_service).performClick();
		click(home, R.id.pingan_commit_btn);
		// sendPingAnCode looks the mobile up before reading any chosen item, so an unknown number
		// gets this message whatever is chosen.
		waitForToast("该手机号未开通平安积分服务");
	}

	@Test
	public void exchangeCodeIsConfirmedRedeemedOnce() {
		openPartners(home);
		// A twelve-digit number goes into the same field, and the commit follows with no service
		// checked.
		type(home, R.id.et_pingan_number, "100000000001");
		click(home, R.id.pingan_commit_btn);
		// The dialog names the store and the service, the two names Backend.validateExchangeCode
		// returns as storename and pname for an unused code.
		waitFor("confirm", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_content)).getText().toString()
						.equals("兑换商户：E洗车世纪大道店\n兑换服务：普通洗车"));
		// Confirming redeems the code: redeemExchangeCode marks it used and records a trade for
		// the code's phone at the service's points.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_success).performClick();
		waitFor("success", () -> content(home) instanceof PADuihuanSuccessView);
		home = App.turn();
		assertEquals(CUSTOMER, text(home, R.id.extraction_consumer_number));
		assertEquals("E洗车世纪大道店", text(home, R.id.extraction_consumer_name));
		assertEquals("普通洗车", text(home, R.id.extraction_consumer_service));

		click(home, R.id.return_extraction_index_btn);
		waitFor("back to the tab", () -> content(home) == null);
		// After returning, the home frame holds the collect tab's view again.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.basic_home_frame) instanceof ExtractionIndexView);
		openPartners(home);
		type(home, R.id.et_pingan_number, "100000000001");
		click(home, R.id.pingan_commit_btn);
		// unusedCode skips used codes, so the same number is now refused with this message.
		waitForToast("兑换码无效或已使用");
	}
}
