/*
 * Shows one image from a URL passed in the launching intent's extras under "imageurl", loading it
 * through the application's shared Volley image loader; the back button closes the screen.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;

public class MyHomeMakeDetailsActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private NetworkImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// The layout must be set before the findViewById calls below can find any views.
		setContentView(R.layout.activity_home_makedetails);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		imageView = (NetworkImageView) findViewById(R.id.image);
	}

	private void initData() {
		cententTv.setText(R.string.tab_home_today_details_title);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClickListener);
		// ic_loading is shown both while the image loads and when loading fails.
		imageView.setDefaultImageResId(R.drawable.ic_loading);
		imageView.setErrorImageResId(R.drawable.ic_loading);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		imageView.setImageUrl(getIntent().getExtras().getString("imageurl"),
				ApplicationData.globalContext.getImageLoader());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view using this listener closes the screen; only the back button is given it
			// here.
			MyHomeMakeDetailsActivity.this.finish();
		}
	};
}
