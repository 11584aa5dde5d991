package tattoo.photo.funnyeditor.alarmservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tattoo.photo.funnyeditor.Activity.SplashScreenActivity;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

/**
 * Started by AlarmReceiver through startWakefulService. Each alarm shows one notification, and the
 * service is stopped a few seconds later.
 */
@SuppressLint("DefaultLocale")
public class NotificationLocalService extends IntentService {

	private String TAG = "NotificationLocalService";

	private Handler handler;

	/**
	 * 5 * 1000 ms, so stopSelf runs 5 seconds after the notification step.
	 */
	private int Stop_Service_Delay = 5 * 1000;

	public NotificationLocalService() {
		super("SchedulingService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		try {
			// This is done before the work, so the rest runs without the receiver's wake lock.
			AlarmReceiver.completeWakefulIntent(intent);
			Utils.changeReminderAlarm(true, getApplicationContext());
			generateNotification();
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Created in onCreate, which runs on the main thread, so the posted stop runnable runs
		// there too.
		handler = new Handler();
	}

	public void generateNotification() {

		// The default is used until a notification has been shown. This value is only logged here.
		String notify_date = Utils.getPref(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED",
				"01-Mar-2016 06:00");

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US);
		String notify_formattedDate = df.format(c.getTime());

		System.out.println(TAG + "notify_date::" + notify_date);
		System.out.println(TAG + "notify_formattedDate::" + notify_formattedDate);
		
		String title = getString(R.string.app_name);
		
		String message = Utils.getNotificationText(getApplicationContext());
				
		// The URL is null, so no image is fetched and the big text style stays.
		new NotifactionTask(getApplicationContext(), title, message, null).execute();
	}

	/**
	 * 
	 * <p>
	 * Async Task for generate and display notification.
	 * <p>
	 * This task downloads the optional image and shows the notification in {@code onPostExecute}.
	 * 
	 */
	private class NotifactionTask extends AsyncTask<String, Void, Void> {
		Context context;

		Bitmap bitmap = null;

		String url_high;
		
		String title;

		String message;

		public NotifactionTask(Context mContext, String title, String message, String url_high) {
			this.context = mContext;
			this.url_high = url_high;
			this.title = title;
			this.message = message;
		}

		protected Void doInBackground(String... params) {

			try {
				// The image is fetched only with a URL and a connection. Any failure leaves bitmap
				// null and keeps the text style.
				if (url_high != null) {
					if (Utils.isInternetConnected(context)) {
						URL new_url = new URL(url_high);
						bitmap = BitmapFactory.decodeStream(new_url.openConnection().getInputStream());
					}
				}
			} catch (Exception e) {
				System.out.println("" + e.toString());
			}

			return null;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			NotificationCompat.Builder nb = null;

			try {
				// If the builder fails, nb stays null and nothing is posted below.
				nb = new NotificationCompat.Builder(context);

				nb.setSmallIcon(R.mipmap.ic_launcher);

				nb.setContentTitle(title);
				nb.setContentText(message);

				nb.setTicker(title);

				nb.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

				nb.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
			} catch (Exception e) {
				System.out.println("" + e.toString());
			}

			// The big picture style replaces the big text style set above.
			if (bitmap != null) {
				try {
					// for expanded notification set big picture
					NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);

					// for expanded notification set small description

					s.setSummaryText(message);

					if (nb != null)
						nb.setStyle(s);
				} catch (Exception e) {
					System.out.println("" + e.toString());
				}
			}

			try {
				// Creates an explicit intent for an Activity in your app
				Intent resultIntent = new Intent(context, SplashScreenActivity.class);

				resultIntent.putExtra("notify_open", "notify_open");

				// The stack builder object will contain an artificial back
				// stack for the started Activity.
				// This ensures that navigating backward from the Activity
				// leads out of your application to the Home screen.
				TaskStackBuilder TSB = TaskStackBuilder.create(context);

				// Adds the back stack for the Intent (but not the Intent
				// itself)
				TSB.addParentStack(SplashScreenActivity.class);

				// Adds the Intent that starts the Activity to the top of the
				// stack
				TSB.addNextIntent(resultIntent);

				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
				// its extras each time.
				PendingIntent resultPendingIntent = TSB.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

				if (nb != null) {
					nb.setContentIntent(resultPendingIntent);

					nb.setAutoCancel(true);

					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

					// Builds the notification and issues it.
					Notification notification = nb.build();

					// These are added to the built notification on top of the builder's settings.
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.priority = Notification.PRIORITY_MAX;

					// The fixed id 0 makes each new notification replace the previous one.
					mNotificationManager.notify(0, notification);

					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US);
					String formattedDate = df.format(c.getTime());

					// Recorded only after a successful notify, in the same format read in
					// generateNotification.
					Utils.setPref(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED", formattedDate);

					Utils.incrementNotificationCounter(getApplicationContext());

				}
			} catch (Exception e) {
				System.out.println("" + e.toString());
			}
			// This is scheduled even when building or posting failed, so the service still stops.
			handler.postDelayed(stopServiceRunnable, Stop_Service_Delay);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}

	// Stops the service once the notification has been shown.
	Runnable stopServiceRunnable = new Runnable() {
		@Override
		public void run() {
			// Clears any other queued copy before stopping.
			handler.removeCallbacks(stopServiceRunnable);
			try {
				stopSelf();
			} catch (Exception e) {
				System.out.println("" + e.toString());
			}
		}
	};
}
