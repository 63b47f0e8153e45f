/*
 * Shows an about screen with the app version from Tools.getVersionName. One click listener handles
 * the back button, opens the dialer for the customer service number, and opens the website address
 * shown in companyWebsite.
 */
package com.dralavo.hzxy.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.utils.Tools;

/**
 * 更多关于
 */
public class MyMoreAboutActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private TextView contactCustomerService; // 联系客服
	private TextView companyWebsite; // 公司网址
	/**
	 * Shows the app version name, not a value from the layout.
	 */
	private TextView platformNo; // 平台号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		companyWebsite = (TextView) findViewById(R.id.company_website);
		contactCustomerService = (TextView) findViewById(R.id.phone_login_text);
		platformNo = (TextView) findViewById(R.id.platformNo);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		contactCustomerService.setOnClickListener(onClick);
		companyWebsite.setOnClickListener(onClick);
		cententTv.setText(R.string.more_about);
		platformNo.setText(Tools.getVersionName());
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_login_text:
				Uri uriPhone = Uri.parse("tel:4001234567");
				// ACTION_DIAL only opens the dialer with the number filled in; the user places the
				// call, so no call permission is needed.
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uriPhone);
				startActivity(intentPhone);
				break;
			case R.id.top_bar_back:
				MyMoreAboutActivity.this.finish();
				break;
			case R.id.company_website:
				// The address is the TextView's own trimmed text, so it must be a URI that some
				// installed app can handle for ACTION_VIEW, or startActivity throws
				// ActivityNotFoundException.
				Uri uri = Uri.parse(companyWebsite.getText().toString().trim());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
