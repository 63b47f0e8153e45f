/*
 * Static screen: it loads its layout, sets the title in the top bar and makes the back button
 * finish it.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;

/**
 * 更多 认证资格
 * The text itself is in the layout.
 */
public class MyMoreQualificationActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_qualification);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		cententTv.setText(R.string.more_qualification);
	}

	/**
	 * Only the back button uses this listener; any other id falls to default and does nothing.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyMoreQualificationActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
