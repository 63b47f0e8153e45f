/*
 * Lets a logged-in user change the account password. The change button checks, in order, that an
 * auth token exists (otherwise it opens LoginActivity), that all three trimmed fields are
 * non-empty, that both new entries match, and that Tools.isValidPassword accepts the new one. Each
 * failed check shows its own toast. Only after every check passes does RequestService send the
 * auth token, the old password and both new entries. The callback then reports the server's
 * answer, and the screen stays open after success.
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
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.Tools;

public class MyMorePassChangeActivity extends BaseActivity {
	 
	private ImageButton leftTv;//返回
	
	private TextView cententTv;//标题
	
	private EditText oldPsd;//原密码
	
	private EditText newPsdOne;//新密码1
	
	private EditText newPsdTwo;//新密码2
	
	private Button button;//修改
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_psdchange);
		
		leftTv=(ImageButton) findViewById(R.id.top_bar_back);
		cententTv=(TextView) findViewById(R.id.top_bar_title);
		oldPsd=(EditText) findViewById(R.id.old_psd);
		newPsdOne=(EditText) findViewById(R.id.new_psd_one);
		newPsdTwo=(EditText) findViewById(R.id.new_psd_two);
		button=(Button) findViewById(R.id.change);
		
		leftTv.setVisibility(View.VISIBLE);
		cententTv.setText(R.string.more_changepsd);
		
		leftTv.setOnClickListener(onClick);
		button.setOnClickListener(onClick);
		
		
	}
	
	private View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.change://修改密码
				// An empty auth token means nobody is logged in, so the user is sent to login
				// instead of being validated.
				if(!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth())){
					if(!TextUtils.isEmpty(oldPsd.getText().toString().trim()) && !TextUtils.isEmpty(newPsdOne.getText().toString().trim()) && !TextUtils.isEmpty(newPsdTwo.getText().toString().trim())){
						// Comparison uses trimmed text, so entries differing only in surrounding
						// spaces count as equal.
						if(newPsdOne.getText().toString().trim().equals(newPsdTwo.getText().toString().trim())){
							if(Tools.isValidPassword(newPsdTwo.getText().toString().trim())){
								new RequestService().executeChangePsd(MyMorePassChangeActivity.this,ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(),oldPsd.getText().toString().trim(),newPsdOne.getText().toString().trim(),newPsdTwo.getText().toString().trim(), new RequestListener() {
									
									@Override
									public void callBack(Object obj) {
										ResponseInfo responseInfo=(ResponseInfo) obj;
										// "1" in ret means success; otherwise the server's msg is
										// shown when present, falling back to a generic failure
										// toast.
										if(responseInfo.getRet().equals("1")){
											Tools.showToast("修改成功", false);
										}else if(!TextUtils.isEmpty(responseInfo.getMsg())){
											Tools.showToast(responseInfo.getMsg(), false);
										}else{
											Tools.showToast("修改失败", false);
										}
									}
								});
							}else{
								Tools.showToast("新密码格式不正确", false);
							}
							
						}else{
							Tools.showToast("请确保输入密码一致", false);
						}
					}else{
						Tools.showToast("请输入密码", false);
					}
				
				}else{
					Tools.intentClass(MyMorePassChangeActivity.this, LoginActivity.class,null);
				}
				break;
			default:
				break;
			}
		}
	};	
	
	
}
