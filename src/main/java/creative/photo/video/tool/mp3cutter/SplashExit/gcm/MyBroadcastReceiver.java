/*
 * Starts NotificationService with the isSend flag set on every broadcast it gets, which makes that
 * service reload the saved app queue and post its first entry as a notification.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {


    Context context;

    public MyBroadcastReceiver(Context context) {
        this.context=context;
    }

    public MyBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent data) {
        Intent intent = new Intent(context.getApplicationContext(), NotificationService.class);
        intent.putExtra("isSend", true);
        context.startService(intent);
    }

}
