/*
 * Runs on a timer for RemwordService and keeps the review notification in step with how many words
 * are due. Each run does its work only while external storage is mounted. It reads the due count
 * from ReviewDatabase and compares it with the static RemwordService.reviewCount left by the
 * previous run. If the count has dropped to zero, it calls the service's showNotification; if the
 * count changed during the service's alarm time, it posts a fresh notification. The new count is
 * then saved for the next run to compare against.
 */
package jalrotra.remword;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.TimerTask;

import jalrotra.remword.db.ReviewDatabase;

/**
 * @description 后台服务定时更新的任务进程
 */
final class AlarmTimerTask extends TimerTask {
	private RemwordService service;

	AlarmTimerTask(RemwordService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				int myReviewCount = ReviewDatabase.getInstance()
						.getNeedReviewWordsCount(service);
				ReviewDatabase.getInstance().close();

				if (myReviewCount == 0 && RemwordService.reviewCount > 0) {
					service.showNotification();
				} else if (myReviewCount != RemwordService.reviewCount && service.isAlarmTime()) {
					// The style is stored as a string and defaults to "4": 0 turns reminders off,
					// 1 posts only the notification, 2 adds sound, 3 adds vibration and 4 adds
					// both.
					int alarmStyle = Integer.valueOf(PreferenceManager
							.getDefaultSharedPreferences(service).getString(
									"remword_alarmStyle", "4"));
					if (myReviewCount > 0 && alarmStyle > 0) {
						Notification myNotification = new Notification(R.drawable.icon,
								"有" + myReviewCount + "个单词需要复习",
								System.currentTimeMillis());
						myNotification.flags |= Notification.FLAG_ONGOING_EVENT;

						myNotification.flags |= Notification.FLAG_NO_CLEAR;

						Intent notificationIntent = new Intent(service,
								FloatDictActivity.class);
						final PendingIntent contentIntent = PendingIntent
								.getActivity(service, 0, notificationIntent, 0);
						myNotification.setLatestEventInfo(service, "云词", "有"
								+ myReviewCount + "个单词需要复习",
								contentIntent);
						myNotification.number = myReviewCount;

						if (alarmStyle == 2 && service.alarmFile != null) {
							Uri alarmUri = Uri
									.fromFile(service.alarmFile);
							myNotification.sound = alarmUri;
						} else if (alarmStyle == 3) {
							// Vibration pattern: wait 0 ms, vibrate 200 ms, pause 100 ms, vibrate
							// 200 ms.
							long[] vibrate = { 0, 200, 100, 200 };
							myNotification.vibrate = vibrate;
						} else if (alarmStyle == 4) {
							long[] vibrate = { 0, 200, 100, 200 };
							myNotification.vibrate = vibrate;
							if (service.alarmFile != null) {
								Uri alarmUri = Uri
										.fromFile(service.alarmFile);
								myNotification.sound = alarmUri;
							}
						}

						// The notification is cancelled and re-posted under one fixed id, so at
						// most one review notification is shown.
						service.notificationManager
								.cancel(320188);
						service.notificationManager.notify(
								320188,
								myNotification);
					}
				}
				// Skipped when anything above throws, including a non-numeric alarmStyle, so the
				// next run compares against the old count again.
				RemwordService.reviewCount = myReviewCount;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 通知带出垃圾回收
			System.gc();
		}
	}
}
