/*
 * Registers a new account from a phone number, an email and a password entered twice. Tapping the
 * register area runs checks in a fixed order: agreement box, phone, email, password format, then
 * matching confirmation. The first check that fails shows its toast and stops. Only when all pass
 * and RequestConnection reports a connection are the trimmed phone, password and email sent
 * through RequestService, whose callback decides what happens next. isAgree is kept in step with
 * the checkbox by its own listener.
 */
package com.dralavo.hzxy.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestConnection;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.UserInfo;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.ToolsPreferences;

public class RegistrtionActivity extends BaseActivity {
	private TextView titleTv,serviceTv;
	private ImageButton backImageBtn;
	private EditText phoneEt,emailEt,passEt,passEtFirm;
	private CheckBox checkBox;
	private RelativeLayout registerLayout;
	/**
	 * Starts false, so registering is refused until the box is ticked at least once.
	 */
	private Boolean isAgree=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.activity_register);
		
		titleTv=(TextView)findViewById(R.id.top_bar_title);
		backImageBtn=(ImageButton)findViewById(R.id.top_bar_back);
		phoneEt=(EditText)findViewById(R.id.etphone);
		emailEt=(EditText)findViewById(R.id.etemail);
		passEt=(EditText)findViewById(R.id.etpassword);
		passEtFirm=(EditText)findViewById(R.id.etpasswordfirm);
		checkBox=(CheckBox)findViewById(R.id.yesCheck);
		serviceTv=(TextView)findViewById(R.id.textcheckyes);
		registerLayout=(RelativeLayout)findViewById(R.id.phone_register);
		
		// setFlags replaces the text paint's flags with the underline flag alone, so the terms
		// text is drawn underlined.
		serviceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		titleTv.setText(R.string.register);
		registerLayout.setOnClickListener(listener);
		backImageBtn.setOnClickListener(listener);
		serviceTv.setOnClickListener(listener);
		checkBox.setOnCheckedChangeListener(checkBoxListener);
	}
	CompoundButton.OnCheckedChangeListener checkBoxListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isAgree=isChecked;
		}
	};
	 View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.phone_register:
				// Example: a valid form with the box unticked still stops here, before any field
				// is checked.
				if (!isAgree) {
					Tools.showToast("请勾选同意汇鑫鲜服务条款", false);
				}else {
					if (!Tools.isMobileNO(phoneEt.getText().toString().trim())) {
						Tools.showToast("请输入正确的手机号码", false);
					}else {
						if (!Tools.isValidEmail(emailEt.getText().toString().trim())) {
							Tools.showToast("请输入正确的邮箱地址", false);
						}else {
							if (!Tools.isValidPassword(passEt.getText().toString().trim())) {
								Tools.showToast("密码必须以字母开头的6-18位数字、字母、下划线组合", false);
							} else {
								
								// Compared after trimming both, so "abc123 " and "abc123" count as
								// a match.
								if (!passEt.getText().toString().trim().equals(passEtFirm.getText().toString().trim())) {
									Tools.showToast("输入的两次密码不匹配", false);
								}else {
									// The request is sent only when a connection is reported;
									// otherwise the click ends here.
									if(RequestConnection.isConnnected(RegistrtionActivity.this))
										new RequestService().executeRegisterInfo(RegistrtionActivity.this, phoneEt.getText().toString().trim(), passEt.getText().toString().trim(), emailEt.getText().toString().trim(), new RequestListener() {
											
											@Override
											public void callBack(Object response) {
												// The response is cast straight to UserInfo, so
												// RequestService must deliver that type for a
												// registration.
												UserInfo info=(UserInfo)response;
												// Ret "1" counts as success.
												// ToolsPreferences.setPreferences then keeps the key
												// "username" with the trimmed phone, MainActivity
												// opens, and this screen finishes. Any other ret
												// shows the server message.
												if (info.getResponseInfo().getRet().equals("1")) {
													ToolsPreferences.setPreferences("username", phoneEt.getText().toString().trim());
													Tools.intentClass(RegistrtionActivity.this, MainActivity.class, null);
													finish();
												}else {
													Tools.showToast(info.getResponseInfo().getMsg(), false);
												}
											}
										});
								}
							}
						}
					}
				}
				break;
			case R.id.textcheckyes:
				// Tapping the terms text only shows a toast; no terms screen is opened.
				Tools.showToast("该功能暂时未实现", false);
				break;

			default:
				break;
			}
			
		}
	};
}
