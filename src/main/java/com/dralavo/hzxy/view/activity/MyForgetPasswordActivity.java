/*
 * Password-recovery help screen. The underlined website text opens itself as a URL, the phone row
 * opens the dialer with a fixed number, and the top-bar back button closes the screen.
 */
package com.dralavo.hzxy.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;

public class MyForgetPasswordActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private TextView forgetWebsite;
	private RelativeLayout contactCustomerService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpsd);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		forgetWebsite =(TextView) findViewById(R.id.netview);
		contactCustomerService =(RelativeLayout) findViewById(R.id.layphone);
		forgetWebsite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		forgetWebsite.setOnClickListener(onClick);
		contactCustomerService.setOnClickListener(onClick);
		cententTv.setText(R.string.findpassword_title);
	}

	// 控件的点击事件
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent ;
			switch (v.getId()) {
			case R.id.top_bar_back:
				MyForgetPasswordActivity.this.finish();
				break;
			case R.id.netview:
				 // The displayed text is itself the link, so the layout text must be a full URL
				 // that some installed app can view.
				 Uri uri = Uri.parse(forgetWebsite.getText().toString().trim());  
				 intent = new Intent(Intent.ACTION_VIEW, uri);  
		        startActivity(intent);
				break;
			case R.id.layphone:
				 // ACTION_DIAL only fills in the dialer, and the user still places the call, so no
				 // call permission is needed.
				 Uri uriPhone = Uri.parse("tel:4000000000");  
				 intent = new Intent(Intent.ACTION_DIAL, uriPhone);  
				 startActivity(intent);
				 break;	
			default:
				break;
			}
		}
	};
}
