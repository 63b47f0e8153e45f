/*
 * Inflates dialog_textview once in the constructor and keeps its title, message and two buttons.
 * The setters then fill these from string resources. They work any time after construction, before
 * or while the dialog shows.
 */
package com.dralavo.hzxy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dralavo.hzxy.R;

/**
 * 确认对话框：标题、提示文字、确定和取消两个按钮
 * The caller sets the texts and both click actions, then calls show().
 */
public class CustomTextViewDialog extends Dialog {
	private TextView titleTv;
	private TextView messageTv;
	private Button certainBtn;
	private Button cancelBtn;

	public CustomTextViewDialog(Context context) {
		super(context);
		// Must come before setContentView. The layout has its own title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_textview);
		titleTv = (TextView) findViewById(R.id.dialog_title);
		messageTv = (TextView) findViewById(R.id.dialog_message);
		certainBtn = (Button) findViewById(R.id.dialog_certain);
		cancelBtn = (Button) findViewById(R.id.dialog_cancel);
	}

	/**
	 * Only this int form writes into the layout's title view; the CharSequence form is not
	 * overridden here.
	 */
	@Override
	public void setTitle(int titleId) {
		titleTv.setText(titleId);
	}

	public void setMessage(int messageId) {
		messageTv.setText(messageId);
	}

	public void setCertainButton(int textId, View.OnClickListener listener) {
		certainBtn.setText(textId);
		// Nothing in this class dismisses the dialog on a click, so the listener decides whether
		// to close it; a second call replaces the earlier listener.
		certainBtn.setOnClickListener(listener);
	}

	public void setCancelButton(int textId, View.OnClickListener listener) {
		cancelBtn.setText(textId);
		cancelBtn.setOnClickListener(listener);
	}
}
