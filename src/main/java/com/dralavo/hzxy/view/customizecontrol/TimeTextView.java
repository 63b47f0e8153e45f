/*
 * Counts down a duration split into days, hours, minutes and seconds and reports each tick through
 * the given Handler; it is not a view. setTimes splits the milliseconds, and start schedules the
 * single TimerTask every second after a one-second delay. Each run posts to the Handler's thread,
 * steps the count down and sends a Message whose obj holds two-digit strings under the keys d, h,
 * m and s. The same map instance is reused for every message, and at zero the count holds while
 * messages keep arriving.
 */
package com.dralavo.hzxy.view.customizecontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时器
 *
 */
public class TimeTextView {
	private Context context;
	private long mdays, mhour, mmin, msecond;
	private Timer timer;
	private boolean run = false;
	private Handler mHandler;
	private Map<String, String> map = new HashMap<String, String>();

	public TimeTextView(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	/**
	 * 此单例线程是否运行,此处表示记时器
	 *
	 * @return
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * 是否启动线程，记时器
	 *
	 * @param run
	 */
	public void setRun(boolean run) {
		this.run = run;
	}

	/**
	 * 开始运行 定时器每1000ms执行一次
	 */
	public void start() {
		// The run flag keeps the one TimerTask from being scheduled twice, which Timer does not
		// allow.
		if (!isRun()) {
			setRun(true);
			getTimer().schedule(task, 1000, 1000);
		}
	}

	/**
	 * 生成定时器单例
	 *
	 * @return
	 */
	public Timer getTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		return timer;
	}

	/**
	 * 设置记时器参数间隔时间
	 *
	 * @param times
	 */
	public void setTimes(long times) {
		// For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; leftover
		// milliseconds are dropped.
		this.mdays = times / (60 * 60 * 24 * 1000);
		this.mhour = (times % (60 * 60 * 24 * 1000)) / (60 * 60 * 1000);
		this.mmin = (times % (60 * 60 * 1000)) / (60 * 1000);
		this.msecond = (times % (60 * 1000)) / (1000);
	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			mHandler.post(new Runnable() {
				public void run() {
					setRun(true);
					ComputeTime();
					// Values under 10 get a leading zero, so 5 becomes 05 while 120 days stays
					// 120.
					String days = (mdays < 10 ? "0" + mdays : ("" + mdays));
					String hour = (mhour < 10 ? "0" + mhour : ("" + mhour));
					String min = (mmin < 10 ? "0" + mmin : ("" + mmin));
					String second = (msecond < 10 ? "0" + msecond : ("" + msecond));
					Message msg = new Message();

					map.put("d", days);
					map.put("h", hour);
					map.put("m", min);
					map.put("s", second);

					msg.obj = map;
					mHandler.sendMessage(msg);
				}
			});
		}
	};

	/**
	 * 倒计时计算
	 */
	private void ComputeTime() {
		// Counts down like a clock, borrowing from the next field. For example, 1 day 00:00:00
		// becomes 0 days 23:59:59. At 0 days 00:00:00 it stays there.
		if (mdays <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
			return;
		}
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mhour--;
				mmin = 59;
				if (mhour < 0) {
					mdays--;
					mhour = 23;
				}
			}
		}
	}
}
