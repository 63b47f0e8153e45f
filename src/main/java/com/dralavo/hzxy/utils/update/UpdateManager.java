/*
 * Checks the server for a newer version, asks the user, then downloads the package and opens it
 * for installation. isUpdate's callback compares the server version code with the installed one
 * and shows a dialog. Accepting opens a progress dialog and starts DownloadApkThread, which writes
 * the file under the storage root and reports progress, finish or failure as messages to mHandler
 * on the main looper. cancelUpdate is the flag shared between the Cancel button and the worker
 * thread. The Context must be a FragmentActivity, because isUpdate casts it.
 */
package com.dralavo.hzxy.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.UpdateBean;
import com.dralavo.hzxy.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：向服务器查询最新版本，比本机版本新时提示下载
 */
public class UpdateManager {

	/**
	 * For DOWNLOAD, arg1 carries the percent; for DOWNLOAD_FINISH, obj carries the downloaded
	 * File.
	 */
	private static final int DOWNLOAD = 1; // 下载中
	private static final int DOWNLOAD_FINISH = 2; // 下载结束
	private static final int DOWNLOAD_FAIL = 3; // 下载失败

	private Context mContext;
	private ProgressDialog mProgressDialog;
	private String mSavePath; // 下载保存的目录
	/**
	 * volatile because the main thread sets it from the Cancel button while the download thread
	 * polls it before every read.
	 */
	private volatile boolean cancelUpdate = false; // 是否取消下载

	/**
	 * Bound to the main looper, so the dialogs and toasts are touched on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				if (mProgressDialog != null) {
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			case DOWNLOAD_FINISH:
				dismissProgressDialog();
				File apkFile = (File) msg.obj;
				Tools.showToast("新版本已下载到：" + apkFile.getPath(), true);
				installApk(apkFile);
				break;
			case DOWNLOAD_FAIL:
				dismissProgressDialog();
				Tools.showToast("下载失败，请稍后重试", false);
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 * @param manual true为用户手动检查（没有新版本时也提示），false为自动检查（没有新版本或请求失败时不提示）
	 */
	public void isUpdate(final boolean manual) {
		// The cast throws ClassCastException when the manager was built with a Context that is not
		// a FragmentActivity.
		new RequestService().executeUpdateApp((FragmentActivity) mContext, new RequestListener() {

			@Override
			public void callBack(Object response) {
				// RequestTask hands on only parsed replies, and the parser always sets ResponseInfo.
				UpdateBean updateBean = (UpdateBean) response;
				// Any ret other than "1" ends here. The server's msg is shown only on a manual
				// check, so an automatic check stays silent on failure.
				if (!"1".equals(updateBean.getResponseInfo().getRet())) {
					if (manual && !TextUtils.isEmpty(updateBean.getResponseInfo().getMsg())) {
						Tools.showToast(updateBean.getResponseInfo().getMsg(), false);
					}
					return;
				}
				// An unparsable server code gives -1 and an unreadable local code gives 0, so
				// neither offers an update. Server "12" against installed 11 shows the dialog;
				// "12" against 12 does not.
				if (getServerVersionCode(updateBean) > getVersionCode()) {
					showNoticeDialog(updateBean);
				} else if (manual) {
					Tools.showToast("当前已是最新版本", false);
				}
			}
		});
	}

	/**
	 * 服务器上的版本号，无法解析时为-1
	 */
	private int getServerVersionCode(UpdateBean updateBean) {
		try {
			// trim lets " 12 " parse. The broad catch also covers a null version_code, which makes
			// trim throw.
			return Integer.parseInt(updateBean.getVersion_code().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 本机应用的版本号
	 */
	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 提示有新版本
	 */
	private void showNoticeDialog(final UpdateBean updateBean) {
		// The reply can arrive after the screen has closed, and showing a dialog on a finishing
		// Activity can throw.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("发现新版本 " + updateBean.getVersion_name() + "，是否下载更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(updateBean.getDown_url());
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示下载进度并开始下载
	 */
	private void showDownloadDialog(String downUrl) {
		// Reset here so a download started after an earlier cancel is not stopped at once.
		cancelUpdate = false;
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("正在下载");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		// Back and outside taps do nothing, so the Cancel button is the only way to stop and set
		// the flag the thread checks.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelUpdate = true;
				dialog.dismiss();
			}
		});
		mProgressDialog.show();
		// This is the root from Tools.getRootPath() plus "/Hzxy/": external storage when it is
		// mounted, otherwise the app's files directory.
		mSavePath = Tools.getRootPath() + "/Hzxy/";
		new DownloadApkThread(downUrl).start();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 下载文件名取自地址的最后一段
	 */
	private static String getFileName(String downUrl) {
		// ".../app.apk" gives "app.apk", and a URL ending in "/" gives "" and falls back to
		// "Hzxy.apk". A string without "/" is used whole, since lastIndexOf returns -1 and +1
		// makes it 0.
		String name = downUrl.substring(downUrl.lastIndexOf('/') + 1);
		return TextUtils.isEmpty(name) ? "Hzxy.apk" : name;
	}

	/**
	 * 下载线程
	 */
	private class DownloadApkThread extends Thread {
		private String downUrl;

		DownloadApkThread(String downUrl) {
			this.downUrl = downUrl;
		}

		@Override
		public void run() {
			File apkFile = null;
			HttpURLConnection conn = null;
			boolean finished = false;
			try {
				conn = (HttpURLConnection) new URL(downUrl).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.connect();
				// A non-200 status becomes an IOException, so it takes the same path as other
				// failures: the file is not kept and DOWNLOAD_FAIL is sent.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				int length = conn.getContentLength(); // 文件大小，未知时为-1
				File dir = new File(mSavePath);
				if (!dir.exists()) {
					// If the directories cannot be made, the FileOutputStream below throws and the
					// failure path runs.
					dir.mkdirs();
				}
				apkFile = new File(dir, getFileName(downUrl));
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				try {
					int count = 0;
					int lastProgress = -1;
					byte[] buf = new byte[1024];
					int numRead;
					// The flag is checked before each read, so a cancel stops the loop after the
					// current read returns.
					while (!cancelUpdate && (numRead = is.read(buf)) != -1) {
						fos.write(buf, 0, numRead);
						count += numRead;
						if (length > 0) {
							// The long multiply avoids int overflow on large files. For example,
							// count 3,000,000 of length 12,000,000 gives 25. A message goes out
							// only when the percent changes, and with an unknown length (-1) the
							// bar stays at 0.
							int progress = (int) (count * 100L / length);
							if (progress != lastProgress) {
								lastProgress = progress;
								mHandler.obtainMessage(DOWNLOAD, progress, 0).sendToTarget();
							}
						}
					}
					// True only when the loop ended at end of stream rather than on cancel.
					finished = !cancelUpdate;
				} finally {
					fos.close();
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// After an exception, finished is still false, so the partial file is deleted here
			// too.
			if (finished) {
				mHandler.obtainMessage(DOWNLOAD_FINISH, apkFile).sendToTarget();
			} else {
				// 取消或失败时删除未下载完的文件
				if (apkFile != null && apkFile.exists()) {
					apkFile.delete();
				}
				// A user cancel stays silent; only a real failure shows the toast.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}
	}

	/**
	 * 打开下载好的安装包，由系统完成安装
	 */
	private void installApk(File apkFile) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type makes the system route the file to its installer.
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			// NEW_TASK allows the start from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
