package creative.photo.video.tool.mp3cutter.SplashExit.activity;

import creative.photo.video.tool.mp3cutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (not a test: `mvn test` leaves it out): Robolectric, as the host, launches
 * SplashActivity against the promo server at app_list_url and prints what its three lists show.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        SplashActivity activity = SplashActivityTest.launch();
        System.out.println("First list: " + SplashActivityTest.names(activity.findViewById(R.id.gvFirst)));
        System.out.println("Second list: " + SplashActivityTest.names(activity.findViewById(R.id.gvSecond)));
        System.out.println("Exit list: " + SplashActivityTest.names(SplashActivityTest.exitGrid(activity)));
    }
}
