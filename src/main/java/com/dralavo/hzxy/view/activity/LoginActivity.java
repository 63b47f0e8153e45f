/*
 * Sign-in screen. It checks the two fields, then sends them through RequestService.executeLogin
 * together with any items picked while signed out. On success it saves the credentials, fetches
 * the full user info and closes itself. On failure it stays open and shows the server message or a
 * generic toast. One click listener routes the back, login, register and forgot-password taps.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.UserInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.ToolsPreferences;

/**
 * 登录
 * When AppConstant.isIntent is set, the caller's "jsonArray" extra (products picked while signed
 * out) goes with the login so the server puts them into the cart.
 */
public class LoginActivity extends BaseActivity {
	private ImageButton leftTv;//返回
	private TextView cententTv;//标题
	private EditText usernameEt;//用户名
	private EditText passwordEt;//密码
	private Button loginBtn;//登录
	private TextView registerTv;//注册
	private TextView forgetTv;//忘记密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		usernameEt = (EditText) findViewById(R.id.login_username);
		passwordEt = (EditText) findViewById(R.id.login_password);
		loginBtn = (Button) findViewById(R.id.login_button);
		registerTv = (TextView) findViewById(R.id.login_register);
		forgetTv = (TextView) findViewById(R.id.login_forget);

		leftTv.setVisibility(View.VISIBLE);
		cententTv.setText(R.string.login);

		leftTv.setOnClickListener(onClick);
		loginBtn.setOnClickListener(onClick);
		registerTv.setOnClickListener(onClick);
		forgetTv.setOnClickListener(onClick);

		// The last user name that signed in here.
		usernameEt.setText(ToolsPreferences.getPreferences("username", ""));
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id, so every view given this listener needs a case here.
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.login_button:
				login();
				break;
			case R.id.login_register://注册
				Tools.intentClass(LoginActivity.this, RegistrtionActivity.class, null);
				break;
			case R.id.login_forget://忘记密码
				Tools.intentClass(LoginActivity.this, MyForgetPasswordActivity.class, null);
				break;
			default:
				break;
			}
		}
	};

	private void login() {
		final String username = usernameEt.getText().toString().trim();
		// Trimmed, so a password with leading or trailing spaces is sent and saved without them.
		final String password = passwordEt.getText().toString().trim();
		// A field that is empty after trimming counts as missing, and nothing is sent.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Tools.showToast("请输入用户名和密码", false);
			return;
		}
		// Cart items only travel when the caller set isIntent; otherwise null is sent.
		String cartItems = null;
		// getExtras is null when the caller passed no Bundle, so the flag alone is not enough.
		if (AppConstant.isIntent && getIntent().getExtras() != null) {
			cartItems = getIntent().getExtras().getString("jsonArray");
		}
		new RequestService().executeLogin(LoginActivity.this, username, password, cartItems,
				new RequestListener() {

					@Override
					public void callBack(Object response) {
						// A null response ends here silently, with the screen still open and no
						// toast.
						if (response == null) {
							return;
						}
						// The parser has already filled the shared user (auth, productQuantity,
						// email).
						UserInfo info = (UserInfo) response;
						// Only ret "1" counts as success.
						if ("1".equals(info.getResponseInfo().getRet())) {
							// The items are in the cart now, so a later login does not send them
							// again.
							AppConstant.isIntent = false;
							// The name is not among the fields the parser fills, so the typed one
							// is put on the shared user.
							info.setUsername(username);
							// Saved so that onCreate can prefill the name the next time this
							// screen opens.
							ToolsPreferences.setPreferences("username", username);
							ToolsPreferences.setPreferences("password", password);
							// Rank, its logo and the avatar come with the account, as on the Me
							// tab; MainActivity refreshes the cart badge in onResume when it
							// shows again.
							new RequestService().executeUserInfo(LoginActivity.this,
									info.getAuth(), new RequestListener() {

										@Override
										public void callBack(Object response) {
											// The screen closes whatever the user-info reply
											// holds, including a failed one, because this callback
											// never reads it.
											finish();
										}
									});
						} else if (!TextUtils.isEmpty(info.getResponseInfo().getMsg())) {
							// Otherwise the server's own message is preferred over the generic
							// text.
							Tools.showToast(info.getResponseInfo().getMsg(), false);
						} else {
							Tools.showToast("登录失败", false);
						}
					}
				});
	}
}
