/*
 * Shows the shopping cart, reloading it from the server each time the tab becomes visible.
 * onCreateView only inflates and binds views. initData is called from onResume and
 * onHiddenChanged, and only while the fragment tagged "GWC0" is not hidden. RequestService
 * delivers the result to callback. For a non-empty cart, callback fills the list, notice banner
 * and total and stores the item count on the shared user info; for an empty cart it shows the
 * empty view and stores "0". In both cases it then sends message 1 to MainActivity's handler. The
 * click listeners read shoppingBean and the displayed total that the last callback left behind.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ShoppingBean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MainActivity;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.activity.MyShoppingBalanceCenterActivity;
import com.dralavo.hzxy.view.adapter.MyShoppingAdapter;

/**
 * 购物车
 *
 */
public class MyShoppingFragment extends Fragment {
	private View shoppingLayout = null;
	private TextView shopping, salesPromotion, textmoney;
	private RelativeLayout cartView, emptyCartView, emptyGoShopping;
	private ListView shoppingListView;
	/**
	 * Holds the latest cart response; the item click listener indexes its cart items, which match
	 * list positions because the adapter is built from the same list.
	 */
	private ShoppingBean shoppingBean;
	private TextView buttonclose;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shoppingLayout = inflater.inflate(R.layout.fragment_shopping_view,
				container, false);
		initView();

		return shoppingLayout;
	}

	private void initView() {
		shopping = (TextView) shoppingLayout.findViewById(R.id.top_bar_title);
		salesPromotion = (TextView) shoppingLayout
				.findViewById(R.id.shopping_activities);
		emptyCartView = (RelativeLayout) shoppingLayout
				.findViewById(R.id.empty_cart_view);
		emptyGoShopping = (RelativeLayout) shoppingLayout
				.findViewById(R.id.empty_go_shopping);
		cartView = (RelativeLayout) shoppingLayout
				.findViewById(R.id.cart_view);
		textmoney = (TextView) shoppingLayout.findViewById(R.id.textmoney);
		buttonclose = (TextView) shoppingLayout.findViewById(R.id.buttonclose);
		shoppingListView = (ListView) shoppingLayout.findViewById(R.id.my_list);
		shopping.setText(R.string.main_tab_shopping);
	}

	/**
	 * The user's auth string is passed as it is, even when empty.
	 */
	public void initData() {
		RequestService service = new RequestService();
		service.executeLookShoping(
				getActivity(),
				ApplicationData.globalContext.getUserManager().getUserInfo()
						.getAuth(), callback);
	}

	private RequestListener callback = new RequestListener() {
		@Override
		public void callBack(Object object) {
			// The result is cast without a check, so the request must deliver a ShoppingBean.
			shoppingBean = ((ShoppingBean) object);
			if (shoppingBean.getCartItems() != null
					&& shoppingBean.getCartItems().size() > 0) {
				cartView.setVisibility(View.VISIBLE);
				emptyCartView.setVisibility(View.GONE);
				// Each listener is attached only in the branch where its view is shown.
				buttonclose.setOnClickListener(onClick);
				shoppingListView.setAdapter(new MyShoppingAdapter(shoppingBean
						.getCartItems(), getActivity(), true, false));
				shoppingListView.setOnItemClickListener(listener);
				if (shoppingBean.getNotices() != null
						&& shoppingBean.getNotices().size() > 0) {
					// Only the first two notices are used, and any further ones are ignored.
					String mess1 = shoppingBean.getNotices().get(0);
					// With a single notice, mess2 is null, so that case takes the one-message
					// branches below.
					String mess2 = shoppingBean.getNotices().size() > 1
							? shoppingBean.getNotices().get(1) : null;
					// Each non-empty message is wrapped in runs of 13 tildes. For example, notices
					// ["", "B"] show only B, ["A"] shows only A, and two empty strings hide the
					// banner.
					if (TextUtils.isEmpty(mess1)) {
						if (TextUtils.isEmpty(mess2)) {
							salesPromotion.setVisibility(View.GONE);
						} else {
							salesPromotion.setText("~~~~~~~~~~~~~"
									+ mess2+ "~~~~~~~~~~~~~");
						}
					}else {
						if (TextUtils.isEmpty(mess2)) {
							salesPromotion.setText("~~~~~~~~~~~~~"
									+ mess1+ "~~~~~~~~~~~~~");
						} else {
							salesPromotion.setText("~~~~~~~~~~~~~"
									+ mess1+ "~~~~~~~~~~~~~"
									+ mess2+ "~~~~~~~~~~~~~");
						}
					}
				}else {
					salesPromotion.setVisibility(View.GONE);
				}
				// This formatted text is what checkout later passes on as "money".
				textmoney.setText(Tools.getRMB(shoppingBean.getTotalPrice()));
				ApplicationData.globalContext.getUserManager().getUserInfo()
						.setProductQuantity(shoppingBean.getAmount());
			} else {
				// Stores the count as the string "0", matching the string amount set for a
				// non-empty cart.
				ApplicationData.globalContext.getUserManager().getUserInfo()
						.setProductQuantity("0");
				
				emptyCartView.setVisibility(View.VISIBLE);
				cartView.setVisibility(View.GONE);
				emptyGoShopping.setOnClickListener(onClick);
			}
			((MainActivity) getActivity()).mHandler.sendEmptyMessage(1);
		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// tabNum is set before setTabSelection, so MainActivity's field matches the tab shown.
			case R.id.empty_go_shopping:
				// 去逛一逛
				((MainActivity) getActivity()).tabNum = 0;
				((MainActivity) getActivity())
						.setTabSelection(((MainActivity) getActivity()).tabNum);
				break;
			case R.id.buttonclose:
				Bundle bundle = new Bundle();
				// Sends the displayed, already formatted total rather than a numeric amount.
				bundle.putString("money", textmoney.getText().toString().trim());
				// 去购物中心结算
				Tools.intentClass(getActivity(),
						MyShoppingBalanceCenterActivity.class, bundle);
				break;
			}
		}
	};

	/**
	 * The position indexes shoppingBean's cart items from the most recent callback.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			bundle.putString("productId", shoppingBean
					.getCartItems().get(position).getId());
			Tools.intentClass(getActivity(), MyCommodityDetailsActivity.class,
					bundle);
		}
	};

	/**
	 * onResume also fires while this tab is hidden behind another, so the visibility check
	 * prevents a request for an unseen cart.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!getActivity().getSupportFragmentManager()
				.findFragmentByTag("GWC0").isHidden())
			initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This checks the same tagged fragment as onResume, so showing the tab again reloads the
		// cart.
		if (!getActivity().getSupportFragmentManager()
				.findFragmentByTag("GWC0").isHidden())
			initData();
	}
}
