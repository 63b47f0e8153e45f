/*
 * Walks the delivery address screens from the Me tab against the seeded account: listing, adding,
 * editing, making default, deleting, and the form's checks for a new user. Each change goes
 * through the details screen and is confirmed by the success toast and the screen closing. The
 * list is then opened anew, so its rows come from the server again and not from the screen's own
 * state. address() turns a row into one comparable line, so each check covers name, phone, area,
 * street and default mark at once.
 */
package com.dralavo.hzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dralavo.hzxy.model.ReceiversBean;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyInfoAddressActivity;
import com.dralavo.hzxy.view.activity.MyInfoAddressDetailsActivity;
import com.dralavo.hzxy.view.adapter.AddressAdapter;
import com.dralavo.hzxy.view.dialog.CustomBottomSlideOutDialog;

import java.util.Arrays;

import org.junit.Test;

public class AddressTest extends LoggedInTestCase {
	private MainActivity main;
	private MyInfoAddressActivity screen;
	private ListView list;

	/** Opens the address list from the Me tab's third row and waits for its rows. */
	private void openAddresses(int rows) {
		// Index 2 is the third row of the Me tab's list.
		clickRow((ListView) main.findViewById(R.id.info_listView), 2);
		screen = next(MyInfoAddressActivity.class);
		list = (ListView) screen.findViewById(R.id.my_list);
		waitForRows(list, rows);
	}

	private String address(int position) {
		View row = row(list, position);
		// The area column already joins province and city, e.g. 北京 and 海淀区 show as 北京海淀区; " 默认" is
		// added only while the default mark is visible.
		return text(row, R.id.tv_name) + " " + text(row, R.id.thephone) + " " + text(row, R.id.addresspath) + " "
				+ text(row, R.id.address) + (row.findViewById(R.id.isdefault).getVisibility() == View.VISIBLE ? " 默认" : "");
	}

	private MyInfoAddressDetailsActivity edit(int position) {
		clickRow(list, position);
		return next(MyInfoAddressDetailsActivity.class);
	}

	/** Picks the area at position from the province or city list the field opens. */
	private void chooseArea(MyInfoAddressDetailsActivity details, int field, int position) {
		click(details, field);
		Dialog dialog = dialog(CustomBottomSlideOutDialog.class);
		clickRow((ListView) dialog.findViewById(R.id.my_dialog_list), position);
		// The dialog closing on the tap shows the choice was taken.
		assertFalse(dialog.isShowing());
	}

	private void send(MyInfoAddressDetailsActivity details, int button) {
		clickForToast(details, button, "操作成功");
		assertTrue(details.isFinishing());
	}

	@Test
	public void addressesAreAddedEditedMadeDefaultAndDeleted() {
		main = loggedIn();
		// The seeded account starts with one address, which is the default.
		openAddresses(1);
		assertEquals("张三 13800138000 北京海淀区 中关村大街1号 默认", address(0));

		click(screen, R.id.buttonaddress);
		MyInfoAddressDetailsActivity details = next(MyInfoAddressDetailsActivity.class);
		type(details, R.id.address_name, "李四");
		type(details, R.id.address_mobile, "13912345678");
		type(details, R.id.address_detailsArea, "南京路1号");
		// Position 8 of the provinces is 上海市, and position 1 of its cities is 徐汇区.
		chooseArea(details, R.id.address_area_provinces, 8);
		assertEquals("上海市", text(details, R.id.address_area_provinces));
		chooseArea(details, R.id.address_area_cities, 1);
		assertEquals("徐汇区", text(details, R.id.address_area_cities));
		click(details, R.id.address_isdefault);
		send(details, R.id.buttonRightSave);
		openAddresses(2);
		assertEquals("张三 13800138000 北京海淀区 中关村大街1号 默认", address(0));
		// Adding a second address leaves the first as the only default.
		assertEquals("李四 13912345678 上海市徐汇区 南京路1号", address(1));

		details = edit(1);
		assertEquals("徐汇区", text(details, R.id.address_area_cities));
		type(details, R.id.address_detailsArea, "南京路2号");
		click(details, R.id.address_isdefault);
		send(details, R.id.buttonRightSave);
		openAddresses(2);
		// Only one address is default: marking the second one takes the mark off the first.
		assertEquals("张三 13800138000 北京海淀区 中关村大街1号", address(0));
		assertEquals("李四 13912345678 上海市徐汇区 南京路2号 默认", address(1));

		// Deleting the first address leaves the second, still the default.
		send(edit(0), R.id.delete_address);
		openAddresses(1);
		assertEquals("李四 13912345678 上海市徐汇区 南京路2号 默认", address(0));
	}

	@Test
	public void aReusedRowShowsNoNumberOfTheAddressBefore() {
		main = loggedIn();
		openAddresses(1);
		// an address kept elsewhere with only a landline, which the list does not show
		ReceiversBean seed = (ReceiversBean) list.getAdapter().getItem(0);
		ReceiversBean office = new ReceiversBean();
		office.setName("王五");
		office.setMobile("");
		office.setPhone("010-62345678");
		office.setAddress("西单北大街2号");
		office.setAreaBean(seed.getAreaBean());
		// Built straight over two beans, so recycling can be played without the server.
		AddressAdapter adapter = new AddressAdapter(Arrays.asList(seed, office), screen);
		View reused = adapter.getView(0, null, list);
		assertEquals("13800138000", text(reused, R.id.thephone));
		// Row 0's view is handed back for position 1, as a list does while scrolling; the office
		// address has an empty mobile, so the phone field must come out empty and not keep
		// 13800138000.
		adapter.getView(1, reused, list);
		assertEquals("", text(reused, R.id.thephone));
	}

	@Test
	public void aMissingFieldIsRefused() {
		// A new user has no address.
		main = newUser();
		// No address yet: the list's place offers adding one.
		click(main, R.id.my_info_layout);
		clickRow((ListView) main.findViewById(R.id.info_listView), 2);
		screen = next(MyInfoAddressActivity.class);
		waitFor(() -> screen.findViewById(R.id.phone_login).isShown());
		click(screen, R.id.phone_login);
		MyInfoAddressDetailsActivity details = next(MyInfoAddressDetailsActivity.class);
		// The checks run in a fixed order, mobile, name, street, area, so each save is refused for
		// the next missing field only once the earlier ones are filled.
		clickForToast(details, R.id.buttonRightSave, "联系人电话不能为空！");
		type(details, R.id.address_mobile, "13912345678");
		clickForToast(details, R.id.buttonRightSave, "收货人不能为空！");
		type(details, R.id.address_name, "李四");
		clickForToast(details, R.id.buttonRightSave, "详细地址不能为空！");
		type(details, R.id.address_detailsArea, "南京路1号");
		clickForToast(details, R.id.buttonRightSave, "所属区域不能为空！");
		// A city needs its province first: the field opens the provinces.
		chooseArea(details, R.id.address_area_cities, 0);
		assertEquals("北京", text(details, R.id.address_area_provinces));
		// With 北京 chosen, the city field now opens that province's cities.
		chooseArea(details, R.id.address_area_cities, 0);
		// Another province drops the city.
		chooseArea(details, R.id.address_area_provinces, 1);
		assertEquals("", text(details, R.id.address_area_cities));
		clickForToast(details, R.id.buttonRightSave, "所属区域不能为空！");
		// Still refused, so the screen stays open.
		assertFalse(details.isFinishing());
	}
}
