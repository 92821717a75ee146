/*
 * Scans each folder under the app's external files directory in sorted order and turns every file
 * in it into a CreationModel held in the static FINAL list. It then shows the files in a vertical
 * RecyclerView. Tapping a row reaches OnCreationItemClick, which looks the file up in FINAL by the
 * row's position and hands it to any app that plays audio.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.adapter.MycreationAdapter;
import creative.photo.video.tool.mp3cutter.SplashExit.modal.CreationModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the app's creations: every file of each sub-folder (ringtone, notification, alarm,
 * music) of the creations folder, its kind code being the first four letters of the folder name.
 */
public class MyCreationActivity extends Activity implements MycreationAdapter.OnrvgalleyItemClick {

    /**
     * Static, so it outlives the activity. OnCreationItemClick indexes it by adapter position, so
     * the rows must keep its order.
     */
    public static ArrayList<CreationModel> FINAL = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // Cleared first because the list is static: without this, each reopening would append the
        // same files again.
        FINAL.clear();
        File[] folders = getExternalFilesDir(null).listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                File[] files = folder.listFiles();
                if (files == null) {
                    continue;
                }
                Arrays.sort(files);
                // A folder name shorter than four letters, such as "mp3", is kept whole instead of
                // making substring throw.
                String catRing = folder.getName().substring(0, Math.min(4, folder.getName().length()));
                for (File file : files) {
                    FINAL.add(new CreationModel(file.getName(), catRing, file.getPath()));
                }
            }
        }

        RecyclerView rvMyCreation = (RecyclerView) findViewById(R.id.rvMyCreation);
        rvMyCreation.setLayoutManager(new LinearLayoutManager(this));
        rvMyCreation.setAdapter(new MycreationAdapter(this, this));
    }

    @Override
    public void OnCreationItemClick(int position, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(FINAL.get(position).getPath())), "audio/*");
        startActivity(intent);
    }
}
