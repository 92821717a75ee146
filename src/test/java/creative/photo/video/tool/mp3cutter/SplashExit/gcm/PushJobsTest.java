/*
 * Drives the push services under Robolectric. receive starts MyGcmListenerService with a message,
 * and tap runs NotificationService on a notification's intent. The tests check the notifications
 * shown, the queue saved under GCMList and the alarm set. High priority must post each app under
 * ids counting up from 1. Any other given priority saves all apps as the queue and shows its head
 * as id 0, and a tap on the head opens its link, drops it and sets an alarm that reposts the next.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Application app;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // The statics live as long as the process; each test starts as a new one.
        MyGcmListenerService.notificationCount = 1;
        // Cleared too, so a queue left by an earlier test can't leak into this one.
        MyGcmListenerService.listGcmModels.clear();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private static String app(int n) {
        // Port 9 of the loopback refuses the icon download at once.
        return "{\"message\":\"Try app " + n + "\",\"banner_url\":\"b" + n + ".png\",\"icon_url\":\"http://127.0.0.1:9/i.png\","
                + "\"play_link\":\"market://details?id=app" + n + "\",\"app_name\":\"App " + n + "\"}";
    }

    private void receive(String priority, String apps) {
        // from, apps and militime go in as extras. militime is 60000 ms, the delay that the alarm
        // test expects after a tap.
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "0")
                .putExtra("apps", apps).putExtra("militime", "60000");
        if (priority != null) {
            message.putExtra("priority", priority);
        }
        // startCommand with flags 0 and start id 1 handles the message before returning.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /** Name and message that notification id shows. */
    private String shown(int id) {
        // contentView is a RemoteViews, and apply inflates it into a real view so its text fields
        // can be read.
        View view = shadowOf(notifications).getNotification(id).contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.txtAppName)).getText() + ": "
                + ((TextView) view.findViewById(R.id.txtAppDescription)).getText();
    }

    /** Taps notification id: its PendingIntent starts NotificationService. */
    private void tap(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // The saved intent is used directly instead of sending the PendingIntent, and handleIntent
        // runs NotificationService at once.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
    }

    private String openedLink() {
        // Takes the next recorded activity start off the queue, so each call consumes one.
        // alarmRepostsQueueHead calls it once just to get past the first link.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    /** The queue saved under "GCMList", null when none was saved. */
    private GCMModel[] savedQueue() {
        // Gson returns null for null input, so null means nothing was saved, while a saved empty
        // queue gives length 0.
        return new Gson().fromJson(Globals.getPrefString(app, "GCMList"), GCMModel[].class);
    }

    @Test
    public void highPriorityPostsEveryApp() {
        receive("high", "[" + app(1) + "," + app(2) + "]");

        // setUp starts notificationCount at 1, so the two apps get ids 1 and 2.
        assertEquals("App 1: Try app 1", shown(1));
        assertEquals("App 2: Try app 2", shown(2));
        assertEquals(2, shadowOf(notifications).size());
        assertNull(savedQueue());
    }

    @Test
    public void otherPriorityQueuesAppsAndPostsHead() {
        receive("low", "[" + app(1) + "," + app(2) + "]");

        // The head keeps its place in the saved queue until it is tapped, so both apps are saved.
        assertEquals("App 1: Try app 1", shown(0));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(2, savedQueue().length);
        assertEquals("App 2", savedQueue()[1].getAppname());
    }

    @Test
    public void malformedPayloads() {
        receive(null, "[" + app(1) + "]");
        assertEquals(0, shadowOf(notifications).size());

        // The second app lacks play_link: the loop ends there, the first stays shown.
        receive("high", "[" + app(1) + "," + app(2).replace("play_link", "link") + "," + app(3) + "]");
        assertEquals("App 1: Try app 1", shown(1));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void tapOnQueuedHeadOpensItAndSetsAlarmForNext() {
        receive("low", "[" + app(1) + "," + app(2) + "]");
        // Taken before the tap, so the 5000 ms margin below covers the time the tap takes.
        long now = System.currentTimeMillis();

        tap(0);

        assertEquals("market://details?id=app1", openedLink());
        // Notification 0 is gone although App 2 is still queued; it is shown again after the alarm
        // fires.
        assertNull(shadowOf(notifications).getNotification(0));
        assertEquals(1, savedQueue().length);
        assertEquals("App 2", savedQueue()[0].getAppname());
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 60000)) < 5000);
    }

    @Test
    public void tapOnHighNotificationCancelsItAndOpensItsLink() {
        receive("high", "[" + app(1) + "," + app(2) + "]");

        tap(2);

        assertEquals("market://details?id=app2", openedLink());
        assertNull(shadowOf(notifications).getNotification(2));
        // Only the tapped notification goes; the other stays up, and no alarm is set.
        assertEquals("App 1: Try app 1", shown(1));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void alarmRepostsQueueHead() throws Exception {
        receive("low", "[" + app(1) + "," + app(2) + "]");
        tap(0);
        openedLink();

        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        alarms.cancel(alarm); // a fired alarm is spent
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the service start without running it, so the test runs
        // NotificationService on that intent itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationService.class, started).create().handleIntent();
        assertEquals("App 2: Try app 2", shown(0));

        // Tapping the last entry empties the queue and clears notification 0.
        tap(0);
        assertEquals("market://details?id=app2", openedLink());
        assertNull(shadowOf(notifications).getNotification(0));
        // The emptied queue is saved as an empty array rather than removed, hence 0 and not null.
        assertEquals(0, savedQueue().length);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void tokenRefreshRegistersEachTime() {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        // Each refresh must start RegistrationIntentService, which the test then runs by hand to
        // store the token flag.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        assertTrue(Globals.getPrefBoolean(app, "token"));

        // A refresh after registration registers the new token too.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
