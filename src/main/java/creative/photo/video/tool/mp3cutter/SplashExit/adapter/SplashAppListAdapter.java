/*
 * Lists promoted apps from a list of AppList entries in an AdapterView, showing each app's name
 * and an image loaded by Glide. The two flags given at construction pick one of three row layouts.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.modal.AppList;

import java.util.ArrayList;

public class SplashAppListAdapter extends BaseAdapter{

    private static LayoutInflater inflater = null;
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    private Activity dactivity;
    SparseBooleanArray mSparseBooleanArray;
    boolean isFirstList,isExit;
    public SplashAppListAdapter(Activity dAct, ArrayList<AppList> lst,boolean isFirstList,boolean isExit) {
        appLists = lst;
        dactivity = dAct;
        inflater = (LayoutInflater) dactivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(
                this.appLists.size());
        this.isFirstList = isFirstList;
        this.isExit = isExit;
    }

    @Override
    public int getCount() {
       return this.appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AppList entry, so callers must look up
        // appLists by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View row = convertView;
        SplashAppListAdapter.ViewHolder holder = null;


        // The layout is chosen only when a new row is inflated. isExit wins and uses
        // exit_list_item; otherwise isFirstList selects splash_list_item1 over splash_list_item.
        // Both flags are fixed for the adapter's lifetime, so a recycled row already has the
        // layout they pick.
        if (row == null) {
            if(!isExit){
                if(isFirstList) {
                    row = LayoutInflater.from(dactivity).inflate(R.layout.splash_list_item1, parent, false);
                }else{
                    row = LayoutInflater.from(dactivity).inflate(R.layout.splash_list_item, parent, false);
                }
            }else{
                row = LayoutInflater.from(dactivity).inflate(R.layout.exit_list_item, parent, false);
            }

            holder = new SplashAppListAdapter.ViewHolder();

            // Each of the three layouts must define ivApp, txtName and card_view, because the ids
            // are looked up the same way for all of them.
            holder.imgIcon = (ImageView) row
                    .findViewById(R.id.ivApp);
            holder.txtname = (TextView) row.findViewById(R.id.txtName);
            holder.card_view = (LinearLayout) row.findViewById(R.id.card_view);

            row.setTag(holder);
        } else {
            holder = (SplashAppListAdapter.ViewHolder) row.getTag();
        }

        holder.txtname.setText(appLists.get(position).getAppName());
        // Selecting the TextView lets a marquee-ellipsized name scroll; a marquee does not run on
        // an unselected view.
        holder.txtname.setSelected(true);

        // The launcher icon shows while the image loads. The loaded image is then center-cropped
        // and cross-faded in, replacing whatever a recycled row was showing.
        Glide.with(dactivity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        holder.imgIcon.setClipToOutline(true);
        System.gc();
        return row;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
        LinearLayout llApp;
        LinearLayout card_view;
    }



}
