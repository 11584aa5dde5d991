/*
 * When the alarm fires, onReceive starts NotificationLocalService under a wake lock and then calls
 * setAlarm, so each delivery schedules the next one. setAlarm calls cancelAlarm first, which
 * cancels the pending alarm and disables DeviceBootReceiver. It then sets a one-shot RTC_WAKEUP
 * alarm at a time computed by Utils, saves that time as text under REPEAT_TIME and enables
 * DeviceBootReceiver again. Both methods share alarmMgr and alarmIntent. Each builds the
 * PendingIntent from the same intent with request code 0, so the cancel call matches the alarm
 * that was set.
 */
package tattoo.photo.funnyeditor.alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;

public class AlarmReceiver extends WakefulBroadcastReceiver {
	
	private AlarmManager alarmMgr;
	
	private PendingIntent alarmIntent;
	
	@SuppressWarnings("unused")
	private String TAG = "AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent service = new Intent(context, NotificationLocalService.class);

		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, service);
		
		// Rescheduling here turns the one-shot alarm into a recurring chain.
		setAlarm(context);
	}
	
	public void setAlarm(Context mContext) {
		Utils.getPref(mContext, "REPEAT_TIME", "N/A");
		
		// This also disables DeviceBootReceiver, which is enabled again after the new alarm is set
		// below.
		cancelAlarm(mContext);
		try {
			alarmMgr = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(mContext, AlarmReceiver.class);
			alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);

			int hour = Utils.random(1, 3);

			long newTimeInMilli = Utils.getFirestUpdateAlarmTime(hour);

			// With hh and aa the stored time uses a 12-hour clock with an AM/PM marker, such as
			// 03:15:00.000 PM.
			String repeatdateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa",
					Locale.getDefault()).format(new Date(newTimeInMilli));

			Utils.setPref(mContext, "REPEAT_TIME", repeatdateString);
			
			// set fires only once, and RTC_WAKEUP wakes the device at that wall-clock time.
			alarmMgr
			.set(AlarmManager.RTC_WAKEUP, newTimeInMilli, alarmIntent);

			ComponentName receiver = new ComponentName(mContext, DeviceBootReceiver.class);
			PackageManager pm = mContext.getPackageManager();

			pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			System.out.println("" + e.toString());
		}

	}

	public void cancelAlarm(Context mContext) {
		try {
			// A new receiver instance has no fields yet, so it builds the same PendingIntent that
			// setAlarm uses so the cancel still matches the earlier alarm.
			if(alarmMgr == null){
				alarmMgr = (AlarmManager) mContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(mContext, AlarmReceiver.class);
				alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			}

			if (alarmMgr != null) {
				alarmMgr.cancel(alarmIntent);
			}
			
			// Disable {@code DeviceBootReceiver} so that it doesn't automatically restart the
	        // alarm when the device is rebooted.
			
			ComponentName receiver = new ComponentName(mContext, DeviceBootReceiver.class);
	        PackageManager pm = mContext.getPackageManager();

	        pm.setComponentEnabledSetting(receiver,
	                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
	                PackageManager.DONT_KILL_APP);

		} catch (Exception e) {
			System.out.println("" + e.toString());
		}
	}
}
