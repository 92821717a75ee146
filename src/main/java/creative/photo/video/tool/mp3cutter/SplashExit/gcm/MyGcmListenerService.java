/*
 * Turns incoming GCM messages into app-promotion notifications built from a JSON array in the
 * "apps" field. A "high" priority posts one notification per app at once, each with its own id
 * from a shared counter. Any other non-null priority appends the apps to the static queue
 * listGcmModels, saves it under "GCMList" and posts only the queue head. Tapping a notification
 * starts NotificationService, which opens the link directly or pops the queue and schedules the
 * next entry.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Starts at 1 and only grows, so the first message's apps get ids 1, 2 and so on, apart from
     * the id 0 used by queued notifications; being static, it restarts with the process.
     */
    public static int notificationCount=1;
    /**
     * Shared with NotificationService, which replaces it with the saved copy before reading. This
     * class appends to it without reloading first.
     */
    public static ArrayList<GCMModel> listGcmModels =new ArrayList<>();

    @Override
    public void onMessageReceived(String from, Bundle data) {

        String priority = data.getString("priority");

        // A message without a priority field is ignored entirely.
        if(priority!=null){
            if(priority.equals("high")){
                if(data.getString("apps")!=null) {
                    if(!data.getString("apps").equals("")) {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(data.getString("apps"));
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GCMModel objGcmModel = new GCMModel();
                                    objGcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                    // Only banner_url is turned into a full address; icon_url is
                                    // passed as given to getBitmapFromURL.
                                    objGcmModel.setBanner("http://images.example/app/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                    objGcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                    objGcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                    objGcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                    objGcmModel.setPriority(notificationCount++);

                                    sendNotificationLow(objGcmModel);
                                }


                            }

                        } catch (Exception e) {
                            // A missing key or malformed JSON throws here, so apps earlier in the
                            // array stay posted while the rest are skipped.
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                // Queue the apps; only the first queued one is shown right away
                if(data.getString("apps")!=null) {
                    if(!data.getString("apps").equals("")) {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(data.getString("apps"));
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                        GCMModel objGcmModel=new GCMModel();
                                        objGcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                        objGcmModel.setBanner("http://images.example/app/images/"+jsonArray.getJSONObject(i).getString("banner_url"));
                                        objGcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                        objGcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                        objGcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                        // Every app from one message shares the same militime
                                        // string, which is later parsed as a delay in milliseconds
                                        // when the next queued app is scheduled.
                                        objGcmModel.setMilitime(data.getString("militime"));
                                        // Priority 0 makes both the notification id and the
                                        // PendingIntent request code 0, which routes a tap to
                                        // NotificationService's queue branch.
                                        objGcmModel.setPriority(0);
                                        listGcmModels.add(objGcmModel);
                                    // The whole queue is saved again after each append, so the
                                    // stored copy matches the in-memory list even if a later entry
                                    // fails to parse.
                                    saveList();
                                    // True only when the queue was empty before this app. With
                                    // three apps arriving into an empty queue, only the first is
                                    // posted and the other two wait.
                                    if (listGcmModels.size()==1){
                                        sendNotificationLow(objGcmModel);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(listGcmModels);
        Globals.setPrefString(this,"GCMList",jsonString);
    }


    /**
     * Shows the app icon, name and message in a custom layout, without the banner. The
     * notification is ongoing and not auto-cancelled, so it stays until NotificationService
     * cancels it by the same id.
     */
    private void sendNotificationLow(GCMModel objGcmModel) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

        remoteViews.setImageViewBitmap(R.id.ivAppImage,getBitmapFromURL(objGcmModel.getIcon()));

        remoteViews.setTextViewText(R.id.txtAppName,objGcmModel.getAppname());

        remoteViews.setTextViewText(R.id.txtAppDescription,objGcmModel.getMessage());

        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("priority",objGcmModel.getPriority());
        intent.putExtra("playlink",objGcmModel.getPlaylink());
        // Extras alone do not make PendingIntents differ, so using the priority as request code
        // keeps each notification's link separate.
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

        notificationManager.notify(objGcmModel.getPriority(), notificationBuilder.build());
    }

    /**
     * Downloads and decodes the image synchronously. Any IOException, including a malformed URL,
     * yields null, and decodeStream may also return null for data it cannot decode.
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
