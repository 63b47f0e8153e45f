/*
 * Shadows SystemClock so that sleep blocks the calling thread for real, rather than only moving
 * the paused clock's time on.
 */
package com.dralavo.hzxy;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep really sleeps, as on a device. Robolectric's own clock only moves its time
 * on, so the home banner's thread (MyViewPagerFragment), which sleeps 4 s between pages, would
 * flood the main looper.
 */
@Implements(SystemClock.class)
public class ShadowRealSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, since catching the exception cleared it, so the
			// caller can still see the interrupt.
			Thread.currentThread().interrupt();
		}
	}
}
