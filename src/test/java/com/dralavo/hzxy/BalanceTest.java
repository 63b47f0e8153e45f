/*
 * Checks the Me tab's money and reward screens for the seeded account. A gift card recharge must
 * raise the deposit once, and the points, gift card, coupon and balance screens must each open
 * with their title and tab toasts. Figures on the Me tab are read only after leaving and
 * re-entering it, so they show the server's account and not a value the test set.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyInfoBalanceActivity;
import com.dralavo.hzxy.view.activity.MyInfoCardActivity;
import com.dralavo.hzxy.view.activity.MyInfoCouponsActivity;
import com.dralavo.hzxy.view.activity.MyInfoIntegralActivity;
import com.dralavo.hzxy.view.dialog.CustomBottomSlideOutDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BalanceTest extends LoggedInTestCase {
	/**
	 * A card number fills four boxes of eight digits each, 32 digits in all.
	 */
	private static final int[] CARD_BOXES = {R.id.editconent0, R.id.editconent1, R.id.editconent2, R.id.editconent3};

	private MainActivity main;

	/** Leaves the Me tab and comes back, so it asks the server for the account again. */
	private void meTabShows(final int id, final String figure) {
		click(main, R.id.my_home_layout);
		click(main, R.id.my_info_layout);
		// Waits instead of asserting, since the figure arrives with the server's reply.
		waitFor(() -> figure.equals(text(main, id)));
	}

	private MyInfoBalanceActivity balance() {
		click(main, R.id.RL_textBalance);
		return next(MyInfoBalanceActivity.class);
	}

	private void recharge(Dialog dialog, String card, String password, String toast) {
		// Box i takes characters 8i up to 8i+8; for i = 2 that is characters 16 to 23 of the card
		// string.
		for (int i = 0; i < 4; i++) {
			((EditText) dialog.findViewById(CARD_BOXES[i])).setText(card.substring(8 * i, 8 * i + 8));
		}
		((EditText) dialog.findViewById(R.id.editpasswordwww)).setText(password);
		// Clearing earlier toasts keeps a previous attempt's message from satisfying this wait.
		ShadowToast.reset();
		clickIn(dialog, R.id.buttonchongzhi);
		waitForToast(toast);
	}

	@Test
	public void aGiftCardAddsItsValueToTheDepositOnce() {
		main = loggedIn();
		meTabShows(R.id.textBalance, "200");
		MyInfoBalanceActivity screen = balance();
		assertEquals("¥200", text(screen, R.id.info_mybalance));
		click(screen, R.id.info_myrecharge);
		Dialog dialog = dialog(CustomBottomSlideOutDialog.class);
		// A wrong password fails, the right one succeeds, and the same card a second time fails,
		// so a card pays out only once.
		recharge(dialog, "62280001111122223333444455556666", "654321", "充值失败");
		recharge(dialog, "62280001111122223333444455556666", "123456", "充值成功");
		recharge(dialog, "62280001111122223333444455556666", "123456", "充值失败");
		clickIn(dialog, R.id.buttonqx);

		// The card added 100: the deposit goes from 200 to 300, and the gift card count becomes 1.
		assertEquals("¥300", text(balance(), R.id.info_mybalance));
		meTabShows(R.id.textBalance, "300");
		assertEquals("1", text(main, R.id.textGift));
	}

	private Activity opens(int row, Class<? extends Activity> screen, int title) {
		click(main, row);
		Activity activity = next(screen);
		// Each screen's top bar must show that screen's title string.
		assertEquals(activity.getString(title), text(activity, R.id.top_bar_title));
		return activity;
	}

	private void tab(Activity screen, int id, String label, String toast) {
		assertEquals(label, text(screen, id));
		// Each tab is checked first by its label, then by the toast its tap shows.
		clickForToast(screen, id, toast);
	}

	@Test
	public void pointsGiftCardsAndCouponsOpenFromTheMeTabWithTheirTabs() {
		// Not logged in yet, so the points row opens the login screen instead of the points
		// screen.
		main = startMain();
		click(main, R.id.my_info_layout);
		click(main, R.id.RL_textScore);
		next(LoginActivity.class);

		login(main);
		Activity points = opens(R.id.RL_textScore, MyInfoIntegralActivity.class, R.string.tab_integral);
		tab(points, R.id.myorders_all, "可换购", "可换购列表");
		tab(points, R.id.myorders_waitpay, "已换购", "已换购列表");
		Activity cards = opens(R.id.RL_textGift, MyInfoCardActivity.class, R.string.tab_card);
		tab(cards, R.id.myorders_all, "未使用", "未使用列表");
		tab(cards, R.id.myorders_waitpay, "已使用", "已使用列表");
		tab(cards, R.id.myorders_expired, "已过期", "已过期列表");
		tab(cards, R.id.buttonRight_BindingCard, "绑定新卡", "绑定新卡");
		Activity coupons = opens(R.id.RL_textDiscount, MyInfoCouponsActivity.class, R.string.tab_coupons);
		tab(coupons, R.id.myorders_all, "未领取", "未领取列表");
		tab(coupons, R.id.myorders_waitpay, "未使用", "未使用列表");
		opens(R.id.RL_textBalance, MyInfoBalanceActivity.class, R.string.tab_balance);
	}
}
