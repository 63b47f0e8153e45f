/*
 * Shows the user's balance and opens a card-recharge dialog. The balance comes from the deposit in
 * the shared user info, formatted with Tools.getRMB; it is set in initData and read again in every
 * onResume.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.utils.Tools;

//我的余额
public class MyInfoBalanceActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv,myRecharge,myBalance;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_userinfo_mybalances);
		this.initView();
		this.initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		myRecharge = (TextView) findViewById(R.id.info_myrecharge);
		myBalance = (TextView) findViewById(R.id.info_mybalance);
	}

	private void initData() {
		cententTv.setText(R.string.tab_balance);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		myBalance.setText(Tools.getRMB(ApplicationData.globalContext.getUserManager().getUserInfo().getDeposit()));
		myRecharge.setOnClickListener(onClick);
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.info_myrecharge:
				// The dialog is shown by the app-wide dialog manager with this activity as its
				// host.
				ApplicationData.globalContext.getMyDialogManager().showCardRechargeDialog(MyInfoBalanceActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 刷新余额
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display the text is set twice;
		// later calls show the deposit as it stands when the screen comes back to the foreground.
		myBalance.setText(Tools.getRMB(ApplicationData.globalContext.getUserManager().getUserInfo().getDeposit()));
	}
}
