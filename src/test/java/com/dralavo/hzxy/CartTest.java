/*
 * Exercises the cart tab for the seeded account against the server: the rows, total, notice and
 * tab badge; the empty cart's way back to the home tab; the quantity dialog; and removing items
 * after a confirmation. openCart fills the cart through addToCart before the tab opens, so every
 * screen shown is built from the server's cart. shown() and badge() return null for a hidden view,
 * so checks for absent elements compare against null.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.ShoppingBean;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.dialog.CustomBottomSlideOutDialog;
import com.dralavo.hzxy.view.dialog.CustomTextViewDialog;

import org.junit.Test;

public class CartTest extends LoggedInTestCase {
	private MainActivity main;
	private ListView list;

	/** Logs in, puts product/quantity pairs in the cart and opens the cart tab on them. */
	private void openCart(String... productQuantity) {
		main = loggedIn();
		// Arguments come in pairs: ("1", "2", "2", "1") puts two of product 1 and one of product
		// 2.
		for (int i = 0; i < productQuantity.length; i += 2) {
			addToCart(main, productQuantity[i], productQuantity[i + 1]);
		}
		click(main, R.id.my_shopping_layout);
		list = (ListView) main.findViewById(R.id.my_list);
		if (productQuantity.length > 0) {
			// One row per pair.
			waitForRows(list, productQuantity.length / 2);
		} else {
			// The empty view is the layout's first state; the reply adds its way out.
			waitFor(() -> main.findViewById(R.id.empty_go_shopping).hasOnClickListeners());
		}
	}

	private View shown(int id) {
		View view = main.findViewById(id);
		return view.isShown() ? view : null;
	}

	private String badge() {
		View badge = main.findViewById(R.id.my_shopping_image_number);
		return badge.getVisibility() == View.VISIBLE ? text(main, badge.getId()) : null;
	}

	private String total() {
		return text(main, R.id.textmoney);
	}

	private Dialog quantityDialog(int position) {
		// The quantity box sits inside the row, so the tap goes to that child and not to the row.
		clickIn(row(list, position), R.id.layout_num);
		return dialog(CustomBottomSlideOutDialog.class);
	}

	@Test
	public void cartTabListsItemsWithTotalNoticesAndBadge() {
		openCart("1", "2", "2", "1");
		View apples = row(list, 0), cherries = row(list, 1);
		assertEquals("烟台红富士苹果", text(apples, R.id.tv_name));
		assertEquals("2", text(apples, R.id.jet_buyNum));
		assertEquals("¥12.80", text(apples, R.id.goodprice));
		assertEquals("特惠价：", text(cherries, R.id.xinyuanjia));
		assertEquals("¥69.00", text(cherries, R.id.goodprice));
		// 2 × 12.80 + 69.00 = 94.60, with the cherries at their deal price.
		assertEquals("¥94.60", total());
		assertTrue(shown(R.id.shopping_activities) != null);
		// 94.60 + 4.40 = 99.00 is where shipping becomes free for this cart.
		assertEquals("~~~~~~~~~~~~~再购4.40元即可免运费~~~~~~~~~~~~~限时特惠商品按特惠价结算~~~~~~~~~~~~~",
				text(main, R.id.shopping_activities));
		// The badge counts pieces, 2 + 1, not rows.
		assertEquals("3", badge());

		clickRow(list, 1);
		// Tapping a row opens that product's details with its id.
		assertEquals("2", next(MyCommodityDetailsActivity.class).getIntent().getStringExtra("productId"));
	}

	@Test
	public void emptyCartOffersGoingShoppingOnTheHomeTab() {
		openCart();
		assertTrue(shown(R.id.empty_cart_view) != null);
		assertEquals(null, badge());
		click(main, R.id.empty_go_shopping);
		// The tab index goes back to 0, the home fragment is shown and the cart fragment is
		// hidden.
		assertEquals(0, main.tabNum);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("SY0").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("GWC0").isHidden());
	}

	@Test
	public void quantityDialogChangesTheQuantityOnTheServer() {
		openCart("1", "2", "4", "1");
		Dialog dialog = quantityDialog(0);
		clickIn(dialog, R.id.jiv_numAdd);
		clickIn(dialog, R.id.jiv_numAdd);
		// jiv_numAdd raises the count and jiv_numPlus lowers it: 2 + 1 + 1 − 1 = 3. The negative
		// button sends the change.
		clickIn(dialog, R.id.jiv_numPlus);
		clickIn(dialog, R.id.negative);
		waitForToast("操作成功");
		assertFalse(dialog.isShowing());
		// The list comes again from the server's cart.
		waitFor(() -> "3".equals(text(row(list, 0), R.id.jet_buyNum)));
		// 3 × 12.80 = 38.40 for the apples leaves 6.50 for the one item of product 4; the badge is
		// 3 + 1.
		assertEquals("¥44.90", total());
		assertEquals("4", badge());

		// the server's answer to a change carries each item's own quantity
		final ShoppingBean[] reply = {null};
		Commoditybean apples = (Commoditybean) list.getAdapter().getItem(0);
		new RequestService().executeEditShopping(main, apples.getCartItemId(), "5", auth(), r -> reply[0] = (ShoppingBean) r);
		waitFor(() -> reply[0] != null);
		// The reply's first item shows the 5 just sent.
		assertEquals("5", reply[0].getCartItems().get(0).getQuantity());
	}

	@Test
	public void quantityStaysAtLeastOneAndTheServersRefusalIsShown() {
		openCart("1", "1");
		Dialog dialog = quantityDialog(0);
		EditText number = (EditText) dialog.findViewById(R.id.jet_buyNum);
		clickIn(dialog, R.id.jiv_numPlus);
		// Lowering never goes below 1.
		assertEquals("1", number.getText().toString());
		// an emptied box: minus leaves it empty, plus starts again from 1
		number.setText("");
		clickIn(dialog, R.id.jiv_numPlus);
		assertEquals("", number.getText().toString());
		clickIn(dialog, R.id.jiv_numAdd);
		assertEquals("1", number.getText().toString());
		number.setText("0");
		clickIn(dialog, R.id.negative);
		waitForToast("购买数量不正确");
		// A quantity of 0 is refused, and the dialog stays open for another try.
		assertTrue(dialog.isShowing());
		clickIn(dialog, R.id.positive);
		// The positive button closes without sending, so the badge still counts 1.
		assertFalse(dialog.isShowing());
		assertEquals("1", badge());
	}

	@Test
	public void removingAsksFirstAndCancelKeepsTheItem() {
		openCart("1", "1", "2", "1");
		clickIn(row(list, 1), R.id.buttondetele);
		Dialog confirm = dialog(CustomTextViewDialog.class);
		assertEquals("确定要删除这件商品吗？", text(confirm, R.id.dialog_message));
		clickIn(confirm, R.id.dialog_cancel);
		assertFalse(confirm.isShowing());
		// Back on the cart tab, the server's cart still has both.
		final Adapter before = list.getAdapter();
		click(main, R.id.my_home_layout);
		click(main, R.id.my_shopping_layout);
		waitFor(() -> list.getAdapter() != before);
		assertEquals(2, list.getAdapter().getCount());

		clickIn(row(list, 1), R.id.buttondetele);
		confirm = dialog(CustomTextViewDialog.class);
		// Confirming removes the cherries, and the total falls to one apple's 12.80.
		clickIn(confirm, R.id.dialog_certain);
		waitForToast("操作成功");
		waitForRows(list, 1);
		assertEquals("烟台红富士苹果", text(row(list, 0), R.id.tv_name));
		assertEquals("¥12.80", total());
		assertEquals("1", badge());

		clickIn(row(list, 0), R.id.buttondetele);
		clickIn(dialog(CustomTextViewDialog.class), R.id.dialog_certain);
		waitFor(() -> shown(R.id.empty_cart_view) != null);
		// With the last item gone, the empty view shows and the badge hides.
		assertEquals(null, badge());
	}
}
