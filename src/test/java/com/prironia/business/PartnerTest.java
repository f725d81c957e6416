/*
 * Robolectric tests of the two partner card flows, run against the Backend that App.freshBackend
 * returns, signed in as MERCHANT and starting on the partners screen. The card-services test looks
 * a card up, sets counts per service and redeems them. It then looks the same card up again to see
 * the uses the backend subtracted. The other test chooses a service and enters the code the
 * backend kept for the card holder's phone. After most screen changes the test takes home again
 * from App.turn() and uses that value from then on.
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

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prironia.backend.Backend;
import com.prironia.business.model.GuoShouExchangeModel;
import com.prironia.business.view.extraction.ExtractionGuoShouView;
import com.prironia.business.view.extraction.ExtractionRenBaoView;
import com.prironia.business.view.extraction.GuoShowSuccessView;
import com.prironia.business.view.extraction.RenBaoSuccessView;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
	/**
	 * Kept so a test can read, through sentCode, the verification code the backend logged for a
	 * phone.
	 */
	private Backend backend;
	private BasicActivity home;

	/**
	 * Runs before each test, so every test here begins signed in on the partners screen.
	 */
	@Before
	public void signIn() throws Exception {
		backend = App.freshBackend();
		home = App.signIn(MERCHANT, MERCHANT_PASSWORD);
		openPartners(home);
	}

	@Test
	public void guoShouCardUsesAreTakenFromTheCard() {
		click(home, R.id.extraction_cooperation_partner_guoshou);
		click(home, R.id.partner_guoshou_commit_btn);
		// The toast is read right after the click, without waiting, so this empty-field message
		// must already be showing when the click returns.
		assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
		type(home, R.id.partner_guoshou_number, "6100000001");
		type(home, R.id.partner_guoshou_password, "000000");
		click(home, R.id.partner_guoshou_commit_btn);
		// Backend.queryGuoShouCard gives this message when no card matches both the number and the
		// decrypted password, so 000000 fails for card 6100000001.
		waitForToast("卡号或密码错误");

		type(home, R.id.partner_guoshou_password, "111111");
		click(home, R.id.partner_guoshou_commit_btn);
		waitFor("card services", () -> content(home) instanceof ExtractionGuoShouView);
		home = App.turn();
		// The consumer number is the card's mobile, which the backend returns with the card's
		// services.
		assertEquals("13700000001", text(home, R.id.extraction_consumer_number));
		// uses(row) reads a row's remaining uses: the card starts with 5 of the first service and
		// 2 of the second.
		assertEquals("5", uses(0));
		assertEquals("2", uses(1));
		row(home, R.id.guoshou_listview, 0, R.id.extraction_guoshou_service).performClick();
		row(home, R.id.guoshou_listview, 0, R.id.number_plus_btn).performClick();
		row(home, R.id.guoshou_listview, 0, R.id.number_plus_btn).performClick();
		row(home, R.id.guoshou_listview, 0, R.id.number_reduce_btn).performClick();
		// Worked count: checking the row sets 1, two plus steps make 3, one reduce makes 2, and
		// the remaining uses shown become 5 − 2 = 3.
		assertEquals("2", count(0));
		assertEquals("3", uses(0));
		// a row made anew keeps its choice and steps on from its count; unchecking starts it at 1 again
		App.rebuild(home, R.id.guoshou_listview);
		assertTrue(((CheckBox) row(home, R.id.guoshou_listview, 0, R.id.extraction_guoshou_service)).isChecked());
		row(home, R.id.guoshou_listview, 0, R.id.number_plus_btn).performClick();
		// The rebuilt row keeps its count of 2, so one plus makes 3.
		assertEquals("3", count(0));
		row(home, R.id.guoshou_listview, 0, R.id.extraction_guoshou_service).performClick();
		row(home, R.id.guoshou_listview, 0, R.id.extraction_guoshou_service).performClick();
		row(home, R.id.guoshou_listview, 0, R.id.number_plus_btn).performClick();
		// Unchecking and checking again restarts the count at 1, so one plus gives 2.
		assertEquals("2", count(0));
		row(home, R.id.guoshou_listview, 1, R.id.extraction_guoshou_service).performClick();
		row(home, R.id.guoshou_listview, 1, R.id.number_plus_btn).performClick();
		row(home, R.id.guoshou_listview, 1, R.id.number_plus_btn).performClick();
		// Row 1 now asks for 3 uses while the card holds 2. Backend.exchangeGuoShou rejects an
		// item whose times exceed the service's remaining times, and it checks every item before
		// subtracting from any, so this refused order takes nothing from either service.
		click(home, R.id.guoshou_confirm_btn);
		waitForToast("服务剩余次数不足");
		// Back to 2 uses of the second service, exactly what the card has left.
		row(home, R.id.guoshou_listview, 1, R.id.number_reduce_btn).performClick();

		click(home, R.id.guoshou_confirm_btn);
		waitFor("success", () -> content(home) instanceof GuoShowSuccessView);
		home = App.turn();
		assertEquals("13700000001", text(home, R.id.extraction_consumer_number));
		assertEquals("E洗车世纪大道店", text(home, R.id.extraction_consumer_name));
		ListView redeemed = (ListView) home.findViewById(R.id.result_listview);
		// One result row per redeemed service; item 1 holds the second service's name.
		assertEquals(2, rows(redeemed).getCount());
		assertEquals("全车精致清洗", ((GuoShouExchangeModel.Service) rows(redeemed).getItem(1)).getPname());

		// The hardware back key, sent straight to the activity, leaves the success screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("back to the tab", () -> content(home) == null);
		openPartners(home);
		click(home, R.id.extraction_cooperation_partner_guoshou);
		type(home, R.id.partner_guoshou_number, "6100000001");
		type(home, R.id.partner_guoshou_password, "111111");
		click(home, R.id.partner_guoshou_commit_btn);
		waitFor("card services again", () -> content(home) instanceof ExtractionGuoShouView);
		// Worked remaining uses after the redemption: 5 − 2 = 3 and 2 − 2 = 0. These only hold
		// because the refused order took nothing.
		assertEquals("3", uses(0));
		assertEquals("0", uses(1));
	}

	@Test
	public void renBaoServiceIsRedeemedWithTheCardHoldersCode() {
		click(home, R.id.extraction_cooperation_partner_renbao);
		ListView services = (ListView) home.findViewById(R.id.renbao_listview);
		// The list is filled later, so the test waits until both service rows exist before reading
		// them.
		waitFor("services", () -> services.getChildCount() == 2);
		assertEquals("免费洗车", ((TextView) row(home, R.id.renbao_listview, 0, R.id.renbao_service_dala)).getText().toString());
		type(home, R.id.renbao_vip_id, "2200000001");
		click(home, R.id.renbao_commit_btn);
		// Read without waiting: committing with no service chosen is refused at once.
		assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());

		// Clicks the first row as a list item, then waits until the radio button inside that row
		// shows checked.
		services.performItemClick(services.getChildAt(0), 0, 0);
		waitFor("chosen", () -> ((RadioButton) row(home, R.id.renbao_listview, 0, R.id.renbao_service_dala)).isChecked());
		click(home, R.id.renbao_commit_btn);
		waitFor("code screen", () -> content(home) instanceof ExtractionRenBaoView);
		home = App.turn();
		click(home, R.id.btn_identify_code_convert);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(home, R.id.et_extraction_identify_code, "abc");
		click(home, R.id.btn_identify_code_convert);
		// Backend.exchangeRenBao needs a pending entry whose code and pid both match, so "abc"
		// gets this message.
		waitForToast("验证码错误");

		// sendRenBaoCode sends the code to the card's phone, not to the typed number, so the code
		// is read for 13600000001 while the card number is 2200000001.
		type(home, R.id.et_extraction_identify_code, backend.sentCode("13600000001"));
		click(home, R.id.btn_identify_code_convert);
		waitFor("success", () -> content(home) instanceof RenBaoSuccessView);
		home = App.turn();
		assertEquals("人保车险用户：", text(home, R.id.cardno_text));
		// The success screen shows the card number, which exchangeRenBao returns under cardno.
		assertEquals("2200000001", text(home, R.id.extraction_consumer_number));
		assertEquals("E洗车世纪大道店", text(home, R.id.extraction_consumer_name));
		assertEquals("免费洗车", text(home, R.id.extraction_consumer_service));
		click(home, R.id.return_extraction_index_btn);
		waitFor("back to the tab", () -> content(home) == null);
	}

	/**
	 * The chosen count shown in the given row of the card's service list.
	 */
	private String count(int row) {
		return ((TextView) row(home, R.id.guoshou_listview, row, R.id.extraction_service_account)).getText().toString();
	}

	/**
	 * The remaining uses shown in the given row, which fall as that row's count rises.
	 */
	private String uses(int row) {
		return ((TextView) row(home, R.id.guoshou_listview, row, R.id.extraction_account_sum)).getText().toString();
	}
}
