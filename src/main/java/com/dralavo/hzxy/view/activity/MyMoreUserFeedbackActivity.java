/*
 * Sends user feedback. The submit control requires both a non-empty trimmed message and a
 * non-empty contact string, showing a toast for whichever is missing, with the message checked
 * first. Only then does RequestService send the current auth token with both texts, and the
 * callback toasts the result. The screen stays open either way.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.Tools;

/** 
 * 用户反馈
 */
public class MyMoreUserFeedbackActivity extends BaseActivity {
	
	
	private ImageButton leftTv;//返回
	
	private TextView cententTv;//标题
	
	private EditText feedBack;//留言
	
	private EditText mobiles;//联系方式
	
	private RelativeLayout postFeedBack;//提交反馈
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_userfeedback);
		
		leftTv=(ImageButton) findViewById(R.id.top_bar_back);
		cententTv=(TextView) findViewById(R.id.top_bar_title);
		feedBack=(EditText) findViewById(R.id.et_comment);
		mobiles=(EditText) findViewById(R.id.etlinkway);
		// The submit control reuses the phone_login id, so the click switch matches that id.
		postFeedBack=(RelativeLayout) findViewById(R.id.phone_login);
		
		leftTv.setVisibility(View.VISIBLE);
		
		leftTv.setOnClickListener(onClick);
		postFeedBack.setOnClickListener(onClick);
		
		cententTv.setText(R.string.more_feedback);
	}
	
	View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.phone_login://提交
				String feedBackstrString = feedBack.getText().toString().trim();
				String mobilesString = mobiles.getText().toString().trim();
				if(!TextUtils.isEmpty(feedBackstrString)){
					if(!TextUtils.isEmpty(mobilesString)){
						// The auth token is passed without checking it, so the request is made
						// whether or not anyone is logged in.
						new RequestService().executeUserFeedBack(MyMoreUserFeedbackActivity.this,ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(), feedBackstrString, mobilesString, new RequestListener() {
							
							@Override
							public void callBack(Object obj) {
								ResponseInfo responseInfo=(ResponseInfo) obj;
								// "1" in ret means success; otherwise the server's msg is
								// preferred over the generic failure toast.
								if(responseInfo.getRet().equals("1")){
									Tools.showToast("反馈成功", false);
								}else if(!TextUtils.isEmpty(responseInfo.getMsg())){
									Tools.showToast(responseInfo.getMsg(), false);
								}else{
									Tools.showToast("反馈失败", false);
								}
							}
						});
					}else{
						Tools.showToast("请输入您的联系方式",false );
					}
					
				}else{
					Tools.showToast("请输入您的留言",false );
				}
				break;
			default:
				break;
			}
		}
	};

}
