/*
 * Runs onStartTask on a new background thread and hands its result or exception to finish on the
 * main thread, through a handler bound to the main looper. An optional progress dialog is shown
 * first; if it is cancelable, cancelling it calls cancelConn on the request bean. finish always
 * dismisses the dialog first. It then drops the callback when the bean's connection state is false
 * or the activity is finishing, shows a toast on error if allowed, and otherwise calls
 * onFinishTask. start must run on the main thread because it shows the dialog.
 */
package com.dralavo.hzxy.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.utils.Tools;

/**
 * 后台请求任务：onStartTask在后台线程执行，onFinishTask在主线程接收结果
 */
public abstract class RequestTask<T> {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private FragmentActivity act;
	private RequestBean requestBean;
	private String message;
	// 是否显示进度对话框
	private boolean isShowDialog;
	// 请求失败时是否提示
	private boolean isShowError;
	// 进度对话框能否取消（取消即断开请求）
	private boolean isCancelable;
	private ProgressDialog dialog;

	public RequestTask(FragmentActivity act, RequestBean requestBean, String message,
			boolean isShowDialog, boolean isShowError, boolean isCancelable) {
		this.act = act;
		this.requestBean = requestBean;
		this.message = message;
		this.isShowDialog = isShowDialog;
		this.isShowError = isShowError;
		this.isCancelable = isCancelable;
	}

	public RequestTask(FragmentActivity act, boolean isShowDialog) {
		// Short form: there is no request bean, so the cancel checks are skipped; it shows the
		// loading string, toasts on error, and its dialog cannot be cancelled.
		this(act, null, act.getString(R.string.loading), isShowDialog, true, false);
	}

	public abstract T onStartTask() throws Exception;

	public abstract void onFinishTask(T result);

	public void start() {
		if (isShowDialog && !act.isFinishing()) {
			dialog = ProgressDialog.show(act, null, message, true, isCancelable,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (requestBean != null) {
								requestBean.cancelConn();
							}
						}
					});
		}
		new Thread() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = onStartTask();
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				final T finalResult = result;
				final Exception finalError = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						finish(finalResult, finalError);
					}
				});
			}
		}.start();
	}

	private void finish(T result, Exception error) {
		if (dialog != null && dialog.isShowing() && !act.isFinishing()) {
			dialog.dismiss();
		}
		// 已取消或界面已关闭的请求不再回调
		if ((requestBean != null && !requestBean.getConnState()) || act.isFinishing()) {
			return;
		}
		if (error != null) {
			if (isShowError) {
				Tools.showToast("网络连接失败，请稍后重试", false);
			}
			return;
		}
		onFinishTask(result);
	}
}
