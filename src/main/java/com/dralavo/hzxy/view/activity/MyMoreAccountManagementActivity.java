/*
 * Shows the current user's name, rank and avatar, and lets the user log out, open the password and
 * level screens, or pick a new avatar. A picked avatar arrives in onActivityResult. Request 1
 * supplies either a file at AppConstant.fileUri or an Intent "data" extra, and request 2 supplies
 * a content Uri. The image is downsampled to the avatar view, shown, written as a JPEG to one
 * cache file, and the shared AppConstant.isUpLoad flag is set. Leaving by the back button or key
 * while that flag is set starts a background upload, and the handler closes the screen once the
 * server answers HTTP 200. Otherwise both bitmaps are recycled and the screen closes at once.
 */
package com.dralavo.hzxy.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.ImageUpLoad;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.customizecontrol.CircularImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** 
 * 更多 帐号管理
 */
public class MyMoreAccountManagementActivity extends BaseActivity {
	
	private ImageButton leftTv;//返回
	
	private Button rightBtn;//退出
	
	private TextView cententTv;//标题
	
	
	private TextView accountTv;//用户名
	
	private TextView levelTv;//用户等级
	
	private LinearLayout levelLy;//等级选项
	
	private LinearLayout moreHeader;//用户头像选项 user Header
	
	private CircularImage circularImage;//头像
	
	private LinearLayout psdChangeLy;//修改密码
	
	/**
	 * Holds the avatar decoded by either downsampling path; it is recycled on leave when no upload
	 * is pending, so its pixels are freed before finish.
	 */
	private Bitmap bitmap=null; 
	
	/**
	 * Bitmap taken as-is from the result Intent's "data" extra, recycled the same way as bitmap.
	 */
	private Bitmap thumbnail = null;
	
	/**
	 * One cache file that each saveBitmapToFile call overwrites and the upload runnable reads, so
	 * an upload always sends the last avatar saved.
	 */
	private String userHeaderPath =Tools.getRootPath() + "/Hzxy/Cache/"+"userHeader";
	
	/**
	 * Upload endpoint; the auth query parameter is appended only at upload time, so the current
	 * user's token is used.
	 */
	private String url=Tools.readAddress()+"/member/memberImg"+".action";
	
	/**
	 * Message code linking the upload runnable to the handler.
	 */
	private static final int UP_MESSAGE = 0;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_account_view);
		
		leftTv=(ImageButton) findViewById(R.id.top_bar_back);
		rightBtn=(Button) findViewById(R.id.buttonRightCancellation);
		cententTv=(TextView) findViewById(R.id.top_bar_title);
		accountTv=(TextView) findViewById(R.id.tv_account);
		levelTv=(TextView) findViewById(R.id.tv_level);
		levelLy=(LinearLayout) findViewById(R.id.more_level);
		moreHeader=(LinearLayout) findViewById(R.id.more_header);
		circularImage=(CircularImage) findViewById(R.id.cover_user_photo);
		psdChangeLy=(LinearLayout) findViewById(R.id.more_password_change);
		
		leftTv.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		cententTv.setText(R.string.more_account_management);
		
		leftTv.setOnClickListener(listener);
		rightBtn.setOnClickListener(listener);
		psdChangeLy.setOnClickListener(listener);
		levelLy.setOnClickListener(listener);
		moreHeader.setOnClickListener(listener);
		
		accountTv.setText(ApplicationData.globalContext.getUserManager().getUserInfo().getUsername());
		levelTv.setText(ApplicationData.globalContext.getUserManager().getUserInfo().getMemberRank());
		
		// With a header URL, the image loads through the app's shared image loader, showing
		// ic_loading both while loading and on error; without one the placeholder is set directly.
		if(!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getHeader())){
			circularImage.setDefaultImageResId(R.drawable.ic_loading);
			circularImage.setErrorImageResId(R.drawable.ic_loading);
			circularImage.setImageUrl(ApplicationData.globalContext.getUserManager().getUserInfo().getHeader(), ApplicationData.globalContext.getImageLoader());
		}else{
			circularImage.setImageResource(R.drawable.ic_loading);
		}

	}
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back://返回
				// isUpLoad is true only after a picked avatar was saved, and then the screen stays
				// open until the handler finishes it after the upload.
				if(AppConstant.isUpLoad){
					new Thread(runnable).start();
				}else{
					if(null!=bitmap){
						bitmap.recycle();
						bitmap=null;
					}
					if(null!=thumbnail){
						thumbnail.recycle();
						thumbnail=null;
					}
					finish();
				}
				break;
			case R.id.buttonRightCancellation://退出
				// Logout blanks the stored password preference before clearing the user info, then
				// closes the screen.
				ToolsPreferences.setPreferences("password", "");
				ApplicationData.globalContext.getUserManager().cancellationUserInfo();
				finish();
				break;
			case  R.id.more_password_change://修改密码
				Tools.intentClass(MyMoreAccountManagementActivity.this , MyMorePassChangeActivity.class,null);
				break;
			case R.id.more_level://等级
				Tools.intentClass(MyMoreAccountManagementActivity.this , MyMoreLevelActivity.class,null);
				break;
			case R.id.more_header://用户头像
				//结果监听返回头像
				ApplicationData.globalContext.getMyDialogManager().showUserHeaderDialog(MyMoreAccountManagementActivity.this);	
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same branch as the top-bar back button: a pending upload delays closing, and
			// otherwise both bitmaps are recycled before finish.
			if(AppConstant.isUpLoad){
				new Thread(runnable).start();
			}else{
				if(null!=bitmap){
					bitmap.recycle();
					bitmap=null;
				}
				if(null!=thumbnail){
					thumbnail.recycle();
					thumbnail=null;
				}
				finish();
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UP_MESSAGE:// 上传头像结果
				int result = (Integer) msg.obj;
				// Only status 200 clears the flag and closes the screen; any other status leaves
				// the screen open with the flag still set, so the next back press uploads again.
				if (result == HttpURLConnection.HTTP_OK) { // 上传成功
					Tools.showToast("头像保存成功", false);
					AppConstant.isUpLoad=false;
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Runs on a worker thread because the upload does network I/O, then passes the integer status
	 * back to the UI thread as a Message.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			File file=new File(userHeaderPath);
			int result = 0;// 上传头像的结果，200=成功
			if (null != file) {
				result = ImageUpLoad.uploadFile(file,url+"?auth="+ApplicationData.globalContext.getUserManager().getUserInfo().getAuth());
			}
			Message msg=new Message();
			msg.what=UP_MESSAGE;
			msg.obj=result;
			handler.sendMessage(msg);
		}
	};
	
	/** 
	 * 处理选择头像后的返回结果
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// RESULT_OK goes to setUserHeader, which handles both a null Intent and one with a "data"
		// extra; cancel clears the pending-upload flag.
		if (1 == request) { // 页面跳转返回
			if (Activity.RESULT_OK == result) {
				setUserHeader(data);
			}else if (result == Activity.RESULT_CANCELED) {
				AppConstant.isUpLoad=false;
			}
		}
		
		// A non-OK result or a null Intent clears the flag, so leaving closes the screen without
		// uploading.
		if(2==request){
			if (request == 2 && result == Activity.RESULT_OK && data!=null) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					
					int circularImageWidth=circularImage.getWidth();
					int circularImageHeight=circularImage.getHeight();
					
					// 创建解码选项
					BitmapFactory.Options op = new BitmapFactory.Options();
					// The first pass only reads the image's size into op (the returned bitmap is
					// null), and the second pass decodes the pixels.
					op.inJustDecodeBounds = true;
					// 将图片的高宽读入Options属性中(inJustDecodeBounds:避免内存溢出)
					InputStream in = cr.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in, null, op);
					in.close();

					int imgWidth = op.outWidth;
					int imgHeight = op.outHeight;
					// Sample size is the smaller of the integer ratios; a 2000x1500 image in a
					// 200x200 view gives min(10, 7) = 7, which the decoder rounds down to the
					// power of two 4, giving 500x375.
					int be = Math.min(imgWidth / circularImageWidth, imgHeight/ circularImageHeight);
					
					op.inJustDecodeBounds = false;
					// 缩放比
					op.inSampleSize = be;
					// 允许系统在内存不足时回收像素数据
					op.inPurgeable = true;
					in = cr.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in, null, op);
					in.close();
					circularImage.setImageBitmap(bitmap);
					
					// Saving and setting the flag happen only after both decodes succeed; an
					// IOException skips them and nothing is queued for upload.
					saveBitmapToFile(bitmap);
					AppConstant.isUpLoad=true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				AppConstant.isUpLoad=false;
			}

		}

	}
	
	/**
	 * A null Intent means the image is read from AppConstant.fileUri with the same two-pass
	 * downsampling; otherwise the "data" extra bitmap is used unscaled, and without that extra
	 * nothing changes.
	 */
	private void setUserHeader(Intent data){
		if(null==data){
			
			int circularImageWidth=circularImage.getWidth();
			int circularImageHeight=circularImage.getHeight();
			
			// 创建解码选项
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			// 将图片的高宽读入Options属性中(inJustDecodeBounds:避免内存溢出)
			BitmapFactory.decodeFile(AppConstant.fileUri.getPath(), op);

			int imgWidth = op.outWidth;
			int imgHeight = op.outHeight;
			int be = Math.min(imgWidth / circularImageWidth, imgHeight / circularImageHeight);
			op.inJustDecodeBounds = false;
			// 缩放比
			op.inSampleSize = be;
			// 允许系统在内存不足时回收像素数据
			op.inPurgeable = true;
			bitmap = BitmapFactory.decodeFile(AppConstant.fileUri.getPath(), op);
			circularImage.setImageBitmap(bitmap);
			
			saveBitmapToFile(bitmap);
			AppConstant.isUpLoad=true;	
		}else{
			if (data.hasExtra("data")) {
				thumbnail = (Bitmap) data.getParcelableExtra("data");
				circularImage.setImageBitmap(thumbnail);
				saveBitmapToFile(thumbnail);
				AppConstant.isUpLoad=true;	
			}
		}
	}
	
	/** 
	 * 保存头像文件到缓存文件夹
	 * @param bm
	 */
	public void saveBitmapToFile(Bitmap bm){
		// Creates the cache directories if needed, then overwrites the file with a quality-100
		// JPEG; write errors are only printed.
		File uFile = new File(userHeaderPath);
		uFile.getParentFile().mkdirs();
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(uFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		}  
      
	}
	
}
