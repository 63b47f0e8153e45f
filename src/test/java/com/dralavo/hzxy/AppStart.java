/*
 * Starts a local ShopServer on a free port and points the app at it through the address
 * preference. It then takes MainActivity through its launch and lets the main looper and network
 * threads run for a few seconds. Afterwards the window's decor view is drawn into a bitmap and
 * written out as a PNG.
 */
package com.dralavo.hzxy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dralavo.hzxy.utils.ToolsPreferences;
import com.dralavo.hzxy.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/**
 * The app's start here, with Robolectric as its host: the shop server stand-in runs on loopback,
 * the app's address setting points at it, the Application is created and MainActivity is launched
 * as the launcher would. The screen it shows is saved as target/start.png. Not a test: the
 * README's start command runs it by name, and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Port 0 takes any free port; address() then gives the one actually bound.
		ShopServer server = ShopServer.start(0);
		// Set before the activity is built, so the screen's first requests go to this server.
		ToolsPreferences.setPreferences("address", server.address());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Lets the home screen's requests and image loads come back.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
			// 100 rounds of 30 ms idling plus 30 ms of real sleep, about six seconds in all: the
			// sleep gives the network threads time, and the idling runs the callbacks they post to
			// the main thread.
			Thread.sleep(30);
		}
		View view = activity.getWindow().getDecorView();
		// setup() has laid out the window, so the decor view has its full size; native graphics
		// mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/start.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The app's screen is saved in " + file);
		server.stop();
	}
}
