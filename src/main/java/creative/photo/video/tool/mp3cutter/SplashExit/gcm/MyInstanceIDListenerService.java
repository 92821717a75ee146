package creative.photo.video.tool.mp3cutter.SplashExit.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import creative.photo.video.tool.mp3cutter.SplashExit.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {

        requestToken();
    }


    /**
     * Registration starts only while the "token" preference is false, so a refresh does nothing
     * once the device is marked registered.
     */
    private void requestToken() {

        boolean isRegisterDevice  = Globals.getPrefBoolean(this,"token");
        if(!isRegisterDevice) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
