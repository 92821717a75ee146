/*
 * IntentService that drives the promotion notifications posted by MyGcmListenerService. With
 * isSend set, it reloads the saved queue and posts its head under id 0. A tap on that notification
 * arrives without extras, so priority is 0: the head's link is opened, the entry removed and
 * saved, and an alarm set for the next entry's militime. A tap on a high-priority notification
 * carries its own id and link, so that notification is cancelled and the link opened directly.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NotificationService extends IntentService {

    private MyBroadcastReceiver myBroadcastReceiver;

    private AlarmManager manager;

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Schedules a one-shot broadcast of CUSTOM_INTENT militime milliseconds after now, waking the
     * device if needed. Request code 0 and no flags give the same PendingIntent on each call, so a
     * new alarm replaces one still pending.
     */
    public void SetAlarm(long militime) {
        myBroadcastReceiver=new MyBroadcastReceiver(this);
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0, new Intent(CUSTOM_INTENT), 0);
            manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // Fire once, militime milliseconds from now
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            // Example: a militime of 60000 fires one minute after this call.
            manager.set(AlarmManager.RTC_WAKEUP, timeInMillis+militime, pintent);
    }


    @Override
    protected void onHandleIntent(Intent data) {

        if(data!=null){
            // The saved queue is reloaded first, so the head posted is the persisted one rather
            // than whatever the static list holds.
            if(data.getBooleanExtra("isSend",false)){
                getGCMList();
                if(MyGcmListenerService.listGcmModels!=null && MyGcmListenerService.listGcmModels.size()>0){
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                stopSelf();
            }else {
                // Intents from the queued notification carry no extras, so they read the default
                // 0; high-priority notifications pass their own id, which is 1 or more.
                int priority = data.getIntExtra("priority",0);

                if(priority==0){
                    getGCMList();
                    if(MyGcmListenerService.listGcmModels.size()>0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        // The entry is removed before saving, so the stored queue no longer holds
                        // the opened app and the next app becomes index 0.
                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();
                        cancelNotification(priority);

                        if(MyGcmListenerService.listGcmModels.size()>0){
                            // The next app is not shown yet; the alarm later leads to the isSend
                            // branch, which posts it. militime must be a decimal long, or
                            // parseLong throws.
                            SetAlarm(Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime()));
                            stopSelf();
                        }else {
                            cancelNotification(0);
                            stopSelf();
                        }

                    }else {
                        cancelNotification(0);
                        stopSelf();
                    }
                }else{
                    // Cancelling by the passed id closes the matching ongoing notification before
                    // its link opens.
                    cancelNotification(priority);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra("playlink")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }else {
            stopSelf();
        }
    }

    /**
     * If nothing is saved, the static list is left untouched. Otherwise it is replaced by a new
     * ArrayList, because the fixed-size list from Arrays.asList would reject remove(0).
     */
    private void getGCMList() {
        Gson gson = new Gson();
        String json = Globals.getPrefString(NotificationService.this,"GCMList");
        if(json!=null) {
            MyGcmListenerService.listGcmModels = new ArrayList<GCMModel>();
            GCMModel[] objItemMaster = gson.fromJson(json, GCMModel[].class);
            List<GCMModel> lstItemMaster = Arrays.asList(objItemMaster);
            MyGcmListenerService.listGcmModels.addAll(lstItemMaster);
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(MyGcmListenerService.listGcmModels);
        Globals.setPrefString(this,"GCMList",jsonString);
    }

    private void sendNotification(GCMModel objGcmModel) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

        remoteViews.setImageViewBitmap(R.id.ivAppImage,getBitmapFromURL(objGcmModel.getIcon()));

        remoteViews.setTextViewText(R.id.txtAppName,objGcmModel.getAppname());

        remoteViews.setTextViewText(R.id.txtAppDescription,objGcmModel.getMessage());

        Intent intent = new Intent(this, NotificationService.class);

        // The intent has no extras, so this PendingIntent always leads to the priority 0 branch of
        // onHandleIntent.
        PendingIntent pendingIntent = PendingIntent.getService(this, objGcmModel.getPriority(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(R.string.app_name))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The fixed id 0 makes each queued app replace the previous one instead of stacking, and
        // cancelNotification(0) removes it.
        notificationManager.notify(0, notificationBuilder.build());
    }


    public static final String CUSTOM_INTENT = "creative.photo.video.tool.mp3cutter.alarm.ACTION";



    public void cancelNotification( int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    /**
     * Performs the same synchronous download as in MyGcmListenerService, returning null on any
     * IOException.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap myBitmap;
            try (InputStream input = connection.getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
