/*
 * Feeds a RecyclerView of saved creations straight from the static list MyCreationActivity.FINAL,
 * which supplies both the row count and each row's contents. Each row shows the item's name and an
 * icon picked from its category code. Its options button passes the row position and the tapped
 * view to the OnrvgalleyItemClick callback given to the constructor, so the owner decides what the
 * options do.
 */
package creative.photo.video.tool.mp3cutter.SplashExit.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import creative.photo.video.tool.mp3cutter.R;
import creative.photo.video.tool.mp3cutter.SplashExit.activity.MyCreationActivity;

import java.util.ArrayList;

public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {

    ArrayList<String> imagegallary = new ArrayList<>();

    private static LayoutInflater inflater = null;
    private int imageSize;
    Context context;
    OnrvgalleyItemClick objOnrvItemClick;
    SparseBooleanArray mSparseBooleanArray;
    MediaMetadataRetriever metaRetriever;
    View vi;

    public MycreationAdapter(Context context, OnrvgalleyItemClick objOnrvItemClick) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        mSparseBooleanArray = new SparseBooleanArray(
                this.imagegallary.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MycreationAdapter.ViewHolder holder, final int position) {


        // Binding indexes FINAL directly, the same list getItemCount measures, so any change to
        // FINAL must be followed by a notify call before the next layout pass.
        holder.row_title.setText(MyCreationActivity.FINAL.get(position).getName());

        // Only the four codes below change the icon. A blank code or any other value leaves
        // row_icon as it already was, either from the layout or from an earlier bind of this
        // recycled holder.
        if (MyCreationActivity.FINAL.get(position).getCatRing().trim().length()>0){
            if (MyCreationActivity.FINAL.get(position).getCatRing().equals("ring")){
                holder.row_icon.setImageResource(R.drawable.type_ringtone);
            }else  if (MyCreationActivity.FINAL.get(position).getCatRing().equals("noti")){
                holder.row_icon.setImageResource(R.drawable.type_notification);
            }else  if (MyCreationActivity.FINAL.get(position).getCatRing().equals("alar")){
                holder.row_icon.setImageResource(R.drawable.type_alarm);
            }else  if (MyCreationActivity.FINAL.get(position).getCatRing().equals("musi")){
                holder.row_icon.setImageResource(R.drawable.type_music);
            }
        }

        holder.options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, so the callback receives
                // the index into FINAL at bind time together with the options button view.
                objOnrvItemClick.OnCreationItemClick(position,v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return MyCreationActivity.FINAL.size();
    }


    /**
     * Caches the title, category icon and options button, looked up once for each inflated
     * mycreation_items row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_title;
        ImageView row_icon;
        ImageView options_button;


        public ViewHolder(View itemView) {
            super(itemView);
            row_title = (TextView) itemView.findViewById(R.id.row_title);
            row_icon = (ImageView) itemView.findViewById(R.id.row_icon);
            options_button=(ImageView)itemView.findViewById(R.id.options_button);

        }
    }

    public interface OnrvgalleyItemClick {
        void OnCreationItemClick(int position,View v);
    }

}
