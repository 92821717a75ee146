/*
 * Creates files in three folders of the app's external files directory and opens
 * MyCreationActivity under Robolectric. It checks each row's name and kind icon, and the intent
 * that a row's options button starts.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import creative.photo.video.tool.mp3cutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Leaves an empty file, which is enough for listFiles to find it.
     */
    private static void create(String folder, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), folder);
        dir.mkdirs();
        new File(dir, name).createNewFile();
    }

    /**
     * Reads the resource id that Robolectric recorded for the drawable of the row icon.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.row_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsEachCreationWithItsKindIconAndOpensIt() throws Exception {
        create("ringtone", "bells.mp3");
        create("alarm", "wake.mp3");
        create("recordings", "talk.mp3");

        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        // Idling the main looper lets the RecyclerView lay out its rows.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvMyCreation);
        assertEquals(3, list.getAdapter().getItemCount());
        // The folders sort as alarm, recordings, ringtone, so wake.mp3 comes first and bells.mp3
        // last.
        String[] names = {"wake.mp3", "talk.mp3", "bells.mp3"};
        // The recordings folder gives the code "reco", and the launcher icon is expected for it.
        int[] icons = {R.drawable.type_alarm, R.mipmap.ic_launcher, R.drawable.type_ringtone};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_title)).getText().toString());
            assertEquals(icons[i], icon(row));
        }

        // Row 2 is bells.mp3, so the started intent must point at ringtone/bells.mp3.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.options_button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("audio/*", opened.getType());
        assertTrue(opened.getData().getPath().endsWith("/ringtone/bells.mp3"));
    }
}
