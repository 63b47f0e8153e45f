/*
 * Exercises the today's-dish screen against the shop server. The tests cover the current dish with
 * its four ingredient rows and cooking steps, a dish whose load fails, the list of past dishes,
 * and buying every ingredient, first through login and then while logged in. Each test opens the
 * screen from the home page's image and waits for the ingredient list to fill before checking it.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyHomeMakeDetailsActivity;
import com.dralavo.hzxy.view.activity.MyHomeTodayEatHistoryActivity;
import com.dralavo.hzxy.view.activity.MyHomeTodayEatWhatActivity;

import java.util.Arrays;

import org.junit.Test;

import shopserver.ShopServer;

public class TodayDishTest extends CatalogueCase {

	/**
	 * Returns only once the ingredient list holds four rows, the number of products the server
	 * gives today's dish.
	 */
	private MyHomeTodayEatWhatActivity today(MainActivity main) {
		click(main, R.id.imageToday);
		MyHomeTodayEatWhatActivity dish = next(MyHomeTodayEatWhatActivity.class);
		waitForRows((ListView) dish.findViewById(R.id.my_list), 4);
		return dish;
	}

	@Test
	public void todaysDishShowsItsIngredientsThatOpenTheirProductsAndItsCookingSteps() {
		MainActivity main = startMain();
		MyHomeTodayEatWhatActivity dish = today(main);
		assertEquals("土豆烧牛腩", text(dish, R.id.tv_name));
		assertEquals("软烂入味的家常硬菜，下饭一绝", text(dish, R.id.tv_description));
		assertEquals("牛腩500g、小土豆300g、番茄1个、米饭适量", text(dish, R.id.textMakeoneContent));
		assertTrue(text(dish, R.id.textMakeMethodContent).startsWith("1. 牛腩切块焯水"));
		ListView ingredients = (ListView) dish.findViewById(R.id.my_list);
		assertEquals(Arrays.asList("澳洲谷饲牛腩", "云南小土豆", "番茄", "五常稻花香大米"), names(ingredients));
		// all of them laid out inside the scrolling page, not one row's height
		assertEquals(4, ingredients.getChildCount());
		// Row 2 holds 番茄, whose product id in the server's seed data is 13, the id passed to
		// details.
		tapRow(ingredients, 2);
		details("13");

		click(dish, R.id.layoutfunction);
		MyHomeMakeDetailsActivity steps = nextAfterReply(MyHomeMakeDetailsActivity.class);
		// The steps screen receives the image address from the server's process reply for dish 1,
		// built on the test server's own address.
		assertEquals(server.address() + "/img/food_1_process.png", steps.getIntent().getStringExtra("imageurl"));
	}

	@Test
	public void aDishThatCouldNotLoadHasNothingToBuyOrCook() {
		MainActivity main = startMain();
		// Changed after startMain, so only the requests that follow, the dish load among them, use
		// this address and fail with the network-error toast.
		ToolsPreferences.setPreferences("address", "http://127.0.0.1:1");
		click(main, R.id.imageToday);
		MyHomeTodayEatWhatActivity dish = next(MyHomeTodayEatWhatActivity.class);
		waitForToast("网络连接失败，请稍后重试");
		click(dish, R.id.textbuyall);
		click(dish, R.id.layoutfunction);
		// With no dish loaded, neither buy-all nor the steps button may start another screen.
		assertNull(started());
	}

	@Test
	public void pastDishesOpenTheirDish() {
		MainActivity main = startMain();
		MyHomeTodayEatWhatActivity dish = today(main);
		click(dish, R.id.buttonSeeYestoday);
		MyHomeTodayEatHistoryActivity past = next(MyHomeTodayEatHistoryActivity.class);
		ListView list = (ListView) past.findViewById(R.id.my_list);
		// Two rows, because the server's past dishes are all of its dishes except today's.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		tapRow(list, 0);
		MyHomeTodayEatWhatActivity old = next(MyHomeTodayEatWhatActivity.class);
		waitForRows((ListView) old.findViewById(R.id.my_list), 2);
		assertEquals("番茄炒蛋", text(old, R.id.tv_name));
		// The see-yesterday button stays hidden on a dish opened from the history.
		assertFalse(shown(old, R.id.buttonSeeYestoday));
		click(old, R.id.layoutfunction);
		assertEquals(server.address() + "/img/food_2_process.png",
				nextAfterReply(MyHomeMakeDetailsActivity.class).getIntent().getStringExtra("imageurl"));
	}

	@Test
	public void buyAllPutsEveryIngredientInTheCartThroughLoginWhenLoggedOut() {
		MainActivity main = startMain();
		MyHomeTodayEatWhatActivity dish = today(main);
		click(dish, R.id.textbuyall);
		signIn(next(LoginActivity.class));
		// Four ingredients, one of each, give a cart count of 4 once the login screen has
		// finished.
		assertEquals("4", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());

		click(dish, R.id.textbuyall);
		waitForToast("加入购物车成功！");
		// A second buy-all while logged in adds the same four again: 4 + 4 = 8.
		assertEquals("8", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());
		click(main, R.id.my_shopping_layout);
		waitFor(() -> shown(main, R.id.my_shopping_image_number));
		assertEquals("8", text(main, R.id.my_shopping_image_number));
		// a server that no longer knows the session refuses, and the count stays
		ShopServer restarted = ShopServer.start(0);
		try {
			ToolsPreferences.setPreferences("address", restarted.address());
			click(dish, R.id.textbuyall);
			waitForToast("加入购物车失败！");
		} finally {
			restarted.stop();
		}
		// The refused request leaves the count where the earlier success put it.
		assertEquals("8", ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());
	}
}
