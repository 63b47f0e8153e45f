/*
 * Read-only screen showing the signed-in user's rank name and logo. The values are taken from the
 * shared UserInfo when the screen is created, and the screen makes no request of its own. Values
 * fetched later appear only when the screen is opened again. The back button in the top bar is the
 * only control.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.UserInfo;

/**
 * 更多 会员等级
 * Shows the signed-in user's rank and its logo as last read from the server.
 */
public class MyMoreLevelActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private TextView levelTv;//等级名称
	private NetworkImageView levelLogo;//等级图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_level);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		levelTv = (TextView) findViewById(R.id.level_name);
		levelLogo = (NetworkImageView) findViewById(R.id.level_logo);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		cententTv.setText(R.string.more_level);

		// getUserInfo never returns null, so a signed-out user sees whatever an empty UserInfo
		// holds.
		UserInfo userInfo = ApplicationData.globalContext.getUserManager().getUserInfo();
		levelTv.setText(userInfo.getMemberRank());
		// With no logo URL NetworkImageView shows the default image, so ic_loading covers an
		// empty logo, one still loading and one that failed.
		levelLogo.setDefaultImageResId(R.drawable.ic_loading);
		levelLogo.setErrorImageResId(R.drawable.ic_loading);
		// Going through the shared ImageLoader puts the logo in its memory cache, so a later visit
		// may show it without a new download.
		levelLogo.setImageUrl(userInfo.getMemberRankLogo(),
				ApplicationData.globalContext.getImageLoader());
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyMoreLevelActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
