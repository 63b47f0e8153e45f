/*
 * Application subclass holding app-wide state: a static reference to itself set in onCreate, plus
 * a UserManager, ImageLoader and MyDialogManager, each created on first request. Screens register
 * in activityList through BaseActivity, so exit() can finish them all. Nothing here is
 * synchronized, so the getters and list methods belong on the main thread.
 */
package com.dralavo.hzxy.view.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dralavo.hzxy.view.dialog.MyDialogManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application object named in the manifest. It holds what the whole app shares: the signed-in
 * user, the image loader, the dialog manager and the list of open screens.
 */
public class ApplicationData extends Application {
	/** Set in onCreate, before any screen starts. */
	public static ApplicationData globalContext = null;

	private UserManager userManager = null;
	private ImageLoader imageLoader = null;
	private MyDialogManager myDialogManager = null;
	/** Screens that have been created and not yet destroyed, oldest first. */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Anything that reads globalContext before this line sees null.
		globalContext = this;
	}

	public UserManager getUserManager() {
		if (userManager == null) {
			userManager = new UserManager();
		}
		return userManager;
	}

	/**
	 * One loader for every NetworkImageView. The request queue is built on first use.
	 */
	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// One Volley queue serves every image request and runs its own worker threads.
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		}
		return imageLoader;
	}

	public MyDialogManager getMyDialogManager() {
		if (myDialogManager == null) {
			myDialogManager = new MyDialogManager();
		}
		return myDialogManager;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removal is by equals; an Activity that is not in the list is ignored.
		activityList.remove(activity);
	}

	/**
	 * 退出程序：关闭所有打开的界面
	 */
	public void exit() {
		// A copy, since each finished screen takes itself off the list in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Screens that are already finishing are skipped, so finish is not called on them
			// twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared at once without waiting for onDestroy, so later removeActivity calls find
		// nothing to remove.
		activityList.clear();
	}

	/**
	 * Memory cache for the image loader, limited to an eighth of the heap and measured in bytes.
	 */
	private static class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache;

		public BitmapCache() {
			// A 64 MB heap limit gives 8,388,608 bytes of cache.
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			cache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Size in bytes, matching the byte-based maxSize. A bitmap of 100 rows at 400
					// bytes each counts as 40,000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			// A miss returns null, which makes the loader fetch the image.
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}
}
