/*
 * Drives the recharge screens and a coin purchase against the test backend.
 * payWithEachMethodUnpaid opens each payment method from the me tab, enters an amount and waits
 * until the backend counts one more order and the screen reports it unpaid, then checks that the
 * balance has not moved. buyCarWithCoins goes from the name card through follows, fans and a fan's
 * cars, and shows that a purchase is refused until the store's balance is raised.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.FansOrFollows;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.Steps;
import com.galmeto.meshow.main.UserCars;
import com.galmeto.meshow.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharges: every method makes an order on the backend and the stand-in billing leaves it unpaid. */
@RunWith(AppRunner.Runner.class)
public class PayJobsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Erin tries each method in turn; each order stays unpaid and her balance stays. */
	@Test
	public void payWithEachMethodUnpaid() {
		Context context = RuntimeEnvironment.getApplication();
		// the phone has a carrier SIM (carrier billing) and WeChat installed
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(context.getPackageManager()).installPackage(wechat);
		MainActivity main = Steps.signIn(app, "erin", "erin1234");
		main.findViewById(R.id.me_chargeview).performClick();
		PaymentMethods methods = Steps.open(app, PaymentMethods.class);
		// These five buttons all lead to PaymentScreen; the last method opens its own activity and
		// is handled after the loop.
		int[] buttons = {R.id.alipay_btn, R.id.payeco_btn, R.id.unionpay_btn, R.id.unicompay_btn, R.id.shenzhoufu_btn};
		for (int i = 0; i < buttons.length; i++) {
			methods.findViewById(buttons[i]).performClick();
			PaymentScreen screen = Steps.open(app, PaymentScreen.class);
			((EditText) screen.findViewById(R.id.pay_amount)).setText("10");
			// Only the last button's screen also needs a card number and password before paying.
			if (buttons[i] == R.id.shenzhoufu_btn) {
				((EditText) screen.findViewById(R.id.card_number)).setText("1234567890");
				((EditText) screen.findViewById(R.id.card_password)).setText("9876");
			}
			screen.findViewById(R.id.pay_button).performClick();
			// Order ids count up from 100000, so for i = 1 the backend holds 2 orders and the
			// screen reads "Order 100002 is not paid"; the first and fifth methods show a generic
			// message instead.
			final int orders = i + 1;
			final String unpaid = i == 0 || i == 4 ? "The payment was not made" : "Order " + (100000 + orders) + " is not paid";
			assertTrue(unpaid, app.runUntil(() -> app.backend.store.orders.size() == orders
					&& Steps.byText(screen.getWindow().getDecorView(), unpaid) != null, 10000));
			// The back button returns to PaymentMethods before the next method is tapped.
			screen.findViewById(R.id.left_bt).performClick();
			Steps.open(app, PaymentMethods.class);
		}
		methods.findViewById(R.id.wechat_btn).performClick();
		WXPayEntryActivity wechatPay = Steps.open(app, WXPayEntryActivity.class);
		((EditText) wechatPay.findViewById(R.id.pay_amount)).setText("10");
		wechatPay.findViewById(R.id.pay_button).performClick();
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("WeChat payment failed"), 10000));
		// Six orders, one per method, and user 10005 still holds 100000 coins.
		assertEquals(6, app.backend.store.orders.size());
		assertEquals(100000, app.backend.store.user(10005).money);
	}

	/** Frank (200 coins) tries to buy a Roadster like Erin's: refused; after a recharge he buys it. */
	@Test
	public void buyCarWithCoins() {
		// The frank account reaches the erin account's cars through its follows list to the Alice
		// row, then that card's fans to the Erin row.
		MainActivity main = Steps.signIn(app, "frank", "frank123");
		main.findViewById(R.id.me_img_head).performClick();
		Steps.open(app, NameCard.class).findViewById(R.id.namecard_follows).performClick();
		Steps.tapRow(app, (ListView) Steps.open(app, FansOrFollows.class).findViewById(R.id.fans_list), "Alice");
		Steps.open(app, NameCard.class).findViewById(R.id.namecard_fans).performClick();
		Steps.tapRow(app, (ListView) Steps.open(app, FansOrFollows.class).findViewById(R.id.fans_list), "Erin");
		Steps.open(app, NameCard.class).findViewById(R.id.namecard_cars).performClick();
		UserCars cars = Steps.open(app, UserCars.class);
		Steps.tapRow(app, cars.getListView(), "Roadster");
		Steps.tapInDialog(app, "Buy");
		// With 200 coins the purchase is refused and the balance stays the same.
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("Not enough coins"), 10000));
		assertEquals(200, app.backend.store.user(10006).money);
		// Raising the stored balance to 20000 lets the second try pass; the charge is 12 * 1000,
		// leaving 8000.
		app.backend.store.user(10006).money = 20000;
		Steps.tapRow(app, cars.getListView(), "Roadster");
		Steps.tapInDialog(app, "Buy");
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("Bought"), 10000));
		assertEquals(20000 - 12 * 1000, app.backend.store.user(10006).money);
	}
}
