/*
 * Lists the payment methods fetched from the server and returns the tapped one to the caller with
 * result code -3, then closes. A null or empty list hides the list and shows the no-data text
 * instead, and the back button finishes without setting a result.
 */
package com.dralavo.hzxy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ShoppingInfo;
import com.dralavo.hzxy.view.adapter.MyShoppingPaymentMethodAdapter;

public class MyShoppingOrdersPaymentMethodActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private ListView listView;
	private TextView noData;

	/**
	 * Holds the fetched reply so the item listener can read the tapped entry by position from the
	 * same list the adapter displays.
	 */
	private ShoppingInfo shoppingInfo = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_deliverytime_payment_method);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		listView = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);

		cententTv.setText(R.string.settlementway);

		// The title is set at once, but the list and its click handling only appear once this
		// request's callback runs.
		new RequestService().executePaymentMethod(this, new RequestListener() {
			@Override
			public void callBack(Object object) {
				shoppingInfo = (ShoppingInfo) object;

				if (shoppingInfo.getPaymentMethodBeans() != null
						&& shoppingInfo.getPaymentMethodBeans().size() > 0) {
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);

					listView.setAdapter(new MyShoppingPaymentMethodAdapter(
							MyShoppingOrdersPaymentMethodActivity.this,
							shoppingInfo.getPaymentMethodBeans()));
					// The listener is attached only when data exists, so a position always indexes
					// into the list the adapter was built from.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// This intent only carries the "payID" and "payName" extras back
							// through setResult; the class it names is never started.
							Intent intent = new Intent(
									MyShoppingOrdersPaymentMethodActivity.this,
									MyShoppingOrdersDeliveryTimeActivity.class);
							intent.putExtra("payID", shoppingInfo
									.getPaymentMethodBeans().get(position)
									.getId());
							intent.putExtra("payName", shoppingInfo
									.getPaymentMethodBeans().get(position)
									.getName());
							// Result code -3 is how the balance-center screen recognises a
							// payment-method choice.
							setResult(-3, intent);
							finish();
						}
					});
				} else {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
