/*
 * Starts a worker thread that downloads JSON from the app_list_url resource and fills three app
 * lists from it. Back on the UI thread, it puts the first two lists into their grids. Pressing
 * back builds a three-column grid from the exit list and shows it in a Yes/No dialog. Yes finishes
 * the activity, and No only closes the dialog.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.adapter.SplashAppListAdapter;
import creative.photo.video.tool.mp3cutter.SplashExit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The launcher: shows the two promo lists read from app_list_url, opens My Creation, and asks
 * before exit with the exit list.
 */
public class SplashActivity extends Activity {

    /**
     * Written by the worker thread and read on the UI thread once the read ends; onCreate starts
     * one read per activity instance.
     */
    private final ArrayList<AppList> firstList = new ArrayList<>();
    private final ArrayList<AppList> secondList = new ArrayList<>();
    private final ArrayList<AppList> exitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MyCreationActivity.class));
            }
        });

        final String appListUrl = getString(R.string.app_list_url);
        // The download runs off the main thread, because Android throws
        // NetworkOnMainThreadException for network access there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readAppLists(appListUrl);
                // Views may only be changed on the UI thread. This task also runs when the read
                // failed, giving empty grids.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((GridView) findViewById(R.id.gvFirst)).setAdapter(
                                new SplashAppListAdapter(SplashActivity.this, firstList, true, false));
                        ((GridView) findViewById(R.id.gvSecond)).setAdapter(
                                new SplashAppListAdapter(SplashActivity.this, secondList, false, false));
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the object of arrays "first", "second" and "exit"; a failed read leaves the lists empty.
     */
    private void readAppLists(String appListUrl) {
        try (InputStream input = new URL(appListUrl).openStream()) {
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // makes next() throw, and the catch leaves the lists empty.
            JSONObject json = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
            // The arrays are read in order, so a missing "second" leaves firstList filled and the
            // later two empty.
            addApps(json.getJSONArray("first"), firstList);
            addApps(json.getJSONArray("second"), secondList);
            addApps(json.getJSONArray("exit"), exitList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addApps(JSONArray apps, ArrayList<AppList> list) throws Exception {
        // Each element needs both the app_name and app_image strings. A missing one throws, and
        // the entries added before it are kept.
        for (int i = 0; i < apps.length(); i++) {
            list.add(new AppList(apps.getJSONObject(i).getString("app_name"),
                    apps.getJSONObject(i).getString("app_image")));
        }
    }

    @Override
    public void onBackPressed() {
        // A new grid is made on each back press, so it shows exitList as it stands then; it is
        // empty before the read has ended.
        GridView gvExit = new GridView(this);
        gvExit.setNumColumns(3);
        gvExit.setAdapter(new SplashAppListAdapter(this, exitList, false, true));
        new AlertDialog.Builder(this)
                .setView(gvExit)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
