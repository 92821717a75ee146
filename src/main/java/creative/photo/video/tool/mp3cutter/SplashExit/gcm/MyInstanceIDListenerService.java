package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {

        Globals.setPrefBoolean(this, "token", false);
        requestToken();
    }


    /**
     * Registration starts only while the "token" preference is false; onTokenRefresh clears it
     * first, so each refreshed token is registered anew.
     */
    private void requestToken() {

        boolean isRegisterDevice  = Globals.getPrefBoolean(this,"token");
        if(!isRegisterDevice) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
