/*
 * Follows the reminder chain from alarm to notification and back. The first test arms nothing
 * itself, so the alarm it finds was set before its body ran. Firing that alarm's intent into
 * AlarmReceiver starts NotificationLocalService, which posts the reminder and arms the alarm
 * again. assertArmed() checks an armed alarm's timing, type, saved REPEAT_TIME, the enabled boot
 * receiver and its AlarmReceiver target. The second test cancels the alarm and expects
 * DeviceBootReceiver to restore it.
 */
package tattoo.photo.funnyeditor.alarmservice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import tattoo.photo.funnyeditor.Activity.SplashScreenActivity;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm the app has armed: 1 to 3 hours ahead, aimed at AlarmReceiver, boot receiver on. */
    private Intent assertArmed() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Milliseconds until the alarm fires: just under one hour up to three hours; for example,
        // an alarm two hours ahead gives 7200000.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 3500000L && ahead <= 3 * 3600000L);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // "N/A" is only the default, so the check fails when REPEAT_TIME was never stored.
        assertNotEquals("N/A", Utils.getPref(app, "REPEAT_TIME", "N/A"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class)));
        // The intent saved in the alarm's PendingIntent is what the broadcast would deliver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        return fired;
    }

    @Test
    public void appStartArmsAlarmWhoseBroadcastPostsTheReminder() throws Exception {
        Intent fired = assertArmed();
        // The expected text is read before the receiver runs, because posting the notification
        // moves it on, as checked further down.
        String text = Utils.getNotificationText(app);
        // The receiver is called directly with the alarm's intent rather than waiting for the
        // alarm to go off.
        new AlarmReceiver().onReceive(app, fired);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationLocalService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(NotificationLocalService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after startCommand returns, so this polls until the
        // manager holds one.
        for (int i = 0; i < 2000 && shadowOf(manager).size() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(text, Utils.getNotificationText(app));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        // The notification opens the splash screen with a "notify_open" extra whose value is
        // "notify_open".
        assertEquals("notify_open", open.getStringExtra("notify_open"));
        // After posting, the service must have armed the next alarm.
        assertArmed();
    }

    @Test
    public void bootReArmsTheAlarm() {
        Utils.changeReminderAlarm(false, app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm is left after the reminder is switched off, so the one found later can only
        // come from the boot receiver.
        assertNull(alarms.getNextScheduledAlarm());
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertArmed();
    }
}
