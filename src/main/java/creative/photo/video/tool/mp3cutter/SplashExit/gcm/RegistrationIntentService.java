package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

import java.io.IOException;

/**
 * Registers the device for push messages; once a token is had, "token" is true until
 * MyInstanceIDListenerService clears it on the next token refresh.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            Globals.setPrefBoolean(this, "token", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
