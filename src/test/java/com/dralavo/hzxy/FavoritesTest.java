/*
 * Opens the favourites list from the Me tab's second row and checks its rows and that a row opens
 * its product. Deleting asks first: cancel keeps both rows, confirm removes one, and removing the
 * last hides the list in favour of the empty view.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.activity.MyInfoFavoriteActivity;
import com.dralavo.hzxy.view.dialog.CustomTextViewDialog;

import org.junit.Test;

public class FavoritesTest extends LoggedInTestCase {

	@Test
	public void favouritesAreListedOpenTheirProductAndAreRemovedAfterTheConfirm() {
		MainActivity main = loggedIn();
		clickRow((ListView) main.findViewById(R.id.info_listView), 1);
		MyInfoFavoriteActivity screen = next(MyInfoFavoriteActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_list);
		waitForRows(list, 2);
		assertEquals("五常稻花香大米", text(row(list, 0), R.id.tv_name));
		assertEquals("特惠价：", text(row(list, 1), R.id.xinyuanjia));
		assertEquals("¥69.00", text(row(list, 1), R.id.goodprice));
		clickRow(list, 0);
		// The first favourite is product 10.
		assertEquals("10", next(MyCommodityDetailsActivity.class).getIntent().getStringExtra("productId"));

		// `row()` builds a fresh view from the adapter, so after each deletion row 0 is whichever
		// item is now first.
		clickIn(row(list, 0), R.id.delete);
		Dialog confirm = dialog(CustomTextViewDialog.class);
		clickIn(confirm, R.id.dialog_cancel);
		assertFalse(confirm.isShowing());
		assertEquals(2, list.getAdapter().getCount());

		clickIn(row(list, 0), R.id.delete);
		clickIn(dialog(CustomTextViewDialog.class), R.id.dialog_certain);
		waitForToast("操作成功");
		waitForRows(list, 1);
		// After the first confirmed delete, only the second favourite remains.
		assertEquals("美国华盛顿车厘子", text(row(list, 0), R.id.tv_name));

		clickIn(row(list, 0), R.id.delete);
		clickIn(dialog(CustomTextViewDialog.class), R.id.dialog_certain);
		waitFor(() -> screen.findViewById(R.id.no_data_ondata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
