/*
 * Collects a rating and review text for one order item and submits them. onCreate binds views and
 * listeners. On the submit tap, onClick checks the text, then sends it with the rating and the
 * item id taken from the launching intent. A reply with ret "1" shows success and closes the
 * screen; otherwise the server message, or a fallback, is shown.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.Tools;

public class MyInfoGoReviewsActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private RelativeLayout postFeedBack;
	private EditText reviewsContent;
	private RatingBar rb_myrating;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_reportcomment);
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		reviewsContent = (EditText) findViewById(R.id.layouteditcontent);
		rb_myrating = (RatingBar) findViewById(R.id.rb_myrating);
		postFeedBack = (RelativeLayout) findViewById(R.id.phone_login);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		postFeedBack.setOnClickListener(onClick);
		cententTv.setText(R.string.reviews_ok);
	}
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.phone_login:
				// Trimmed first, so leading and trailing spaces do not count toward the length
				// limit.
				String reviewsContentString = reviewsContent.getText()
						.toString().trim();
				if (!TextUtils.isEmpty(reviewsContentString)) {
					// Accepts 5 to 150 characters inclusive; for example, 4 characters fails and
					// 150 passes. Each failure breaks out of the switch before any request is
					// sent.
					if (reviewsContentString.length() < 5
							|| reviewsContentString.length() > 150) {
						Tools.showToast("评价内容5-150字以内", false);
						break;
					}
				} else {
					Tools.showToast("请输入评价内容", false);
					break;
				}
				// The launching intent's extras must hold "orderItemId", since it is read here.
				// The rating is sent as a string; for example, 3.5f becomes "3.5".
				new RequestService().executeUserReviews(
						MyInfoGoReviewsActivity.this,
						ApplicationData.globalContext.getUserManager()
								.getUserInfo().getAuth(), getIntent()
								.getExtras().getString("orderItemId"),
								rb_myrating.getRating() + "",
						reviewsContentString, new RequestListener() {

							@Override
							public void callBack(Object object) {
								ResponseInfo responseInfo = (ResponseInfo) object;
								if (responseInfo.getRet().equals("1")) {
									Tools.showToast("发表评价成功", false);
									finish();
								} else {
									// An empty server message falls back to a fixed failure toast.
									if (!TextUtils.isEmpty(responseInfo.getMsg())) {
										Tools.showToast(responseInfo.getMsg(), false);
									} else {
										Tools.showToast("发表评价失败", false);
									}
								}
							}
						});
				break;
			}
		}
	};
}
