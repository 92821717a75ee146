/*
 * Checks SplashActivity against a local HTTP server: the served lists must fill the two grids and
 * the exit dialog, and Yes must finish the activity. With no server, the grids must stay empty,
 * and No must close the dialog without finishing. LauncherStart shares the static helpers.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import creative.photo.video.tool.mp3cutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the launcher as the host does and waits until its lists are read. */
    static SplashActivity launch() throws InterruptedException {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        GridView first = activity.findViewById(R.id.gvFirst);
        // Polls up to 500 times at 10 ms each, about five seconds, for the worker's runOnUiThread
        // task; idling the paused main looper runs it. That same task sets the second grid's
        // adapter, so waiting for the first is enough.
        for (int i = 0; i < 500 && first.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The names that a grid's rows show. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row with no view to reuse and reads its txtName text.
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    static GridView exitGrid(SplashActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's custom view is the grid that onBackPressed made.
        return (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static String apps(String... names) {
        StringBuilder json = new StringBuilder();
        for (String name : names) {
            json.append(json.length() == 0 ? "" : ",").append("{\"app_name\":\"").append(name)
                    .append("\",\"app_image\":\"http://127.0.0.1:8000/").append(name).append(".png\"}");
        }
        return "[" + json + "]";
    }

    @Test
    public void showsServedListsAndAsksBeforeExit() throws Exception {
        byte[] body = ("{\"first\":" + apps("One", "Two") + ",\"second\":" + apps("Three")
                + ",\"exit\":" + apps("Four", "Five") + "}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/app_list.json", exchange -> {
            // The length is sent before the body, which is then written in one piece, and close
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SplashActivity activity = launch();
            assertEquals(List.of("One", "Two"), names(activity.findViewById(R.id.gvFirst)));
            assertEquals(List.of("Three"), names(activity.findViewById(R.id.gvSecond)));

            assertEquals(List.of("Four", "Five"), names(exitGrid(activity)));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            // Stopped in finally so port 8000 is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void withoutServerListsStayEmpty() throws Exception {
        // No server listens, so the read fails and the lists stay empty, yet the adapters are
        // still set.
        SplashActivity activity = launch();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gvFirst)).getAdapter().getCount());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gvSecond)).getAdapter().getCount());

        exitGrid(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
