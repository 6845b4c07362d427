/*
 * Renders the group standings as one continuous list of group_row views, four teams per group in
 * list order. Rows whose position is a multiple of four show a header naming the group, and the
 * others hide it. Each row then shows the team's prefix, played, won, drawn and lost counts, goals
 * for and against, and points, and loads its flag through MainActivity.imageLoader.
 */
package com.renviren.worldcup2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renviren.models.FifaGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class GroupsAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<FifaGroup> GroupsArray=new ArrayList<FifaGroup>();
    DisplayImageOptions options;
    private int counter=1;
    public GroupsAdapter(Context context, ArrayList<FifaGroup> groupsarray){
        this.mcontext=context;
        this.GroupsArray=groupsarray;
        // Missing or failed flag loads fall back to the brazilflag drawable, with caching in
        // memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.brazilflag)
                .showImageOnFail(R.drawable.brazilflag)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    @Override
    public int getCount() {
        return GroupsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View retval=v;
        if(retval==null){
            retval=LayoutInflater.from(parent.getContext()).inflate(R.layout.group_row,null);
        }
        else{
            retval=v;
        }
        FifaGroup currentgroup=GroupsArray.get(position);

        // each group has four teams; the first row of a group shows its header
        RelativeLayout GroupHeader=(RelativeLayout)retval.findViewById(R.id.groupheader);
        // The list must hold teams grouped in fours, in group order. Position 8 gives 8 % 4 == 0
        // and shows a header; position 9 gives 1 and shows none.
        if(position % 4 ==0){
            GroupHeader.setVisibility(View.VISIBLE);
            TextView grouptv=(TextView)retval.findViewById(R.id.grouptv);
            // Default for positions the switch does not name, so position 36 or beyond still reads
            // "Group A".
            String grouptxt="Group A";

            // Positions 0 through 32 in steps of four map to the letters A through I; position 12,
            // for example, is the fourth header and reads "Group D".
            switch (position){
                case 0:
                    grouptxt="Group A";
                    break;
                case 4:
                    grouptxt="Group B";
                    break;
                case 8:
                    grouptxt="Group C";
                    break;
                case 12:
                    grouptxt="Group D";
                    break;
                case 16:
                    grouptxt="Group E";
                    break;
                case 20:
                    grouptxt="Group F";
                    break;
                case 24:
                    grouptxt="Group G";
                    break;
                case 28:
                    grouptxt="Group H";
                    break;
                case 32:
                    grouptxt="Group I";
                    break;
            }
            counter++;
            grouptv.setText(grouptxt);
        }
        else{
            // A recycled view may come from a header row, so the header must be hidden here
            // explicitly or it would reappear on a team row.
            GroupHeader.setVisibility(View.GONE);
        }


        TextView TeamName=(TextView)retval.findViewById(R.id.gteam_name);
        TextView MP=(TextView)retval.findViewById(R.id.teammp);
        TextView Win=(TextView)retval.findViewById(R.id.teamw);
        TextView Draw=(TextView)retval.findViewById(R.id.teamd);
        TextView Lose=(TextView)retval.findViewById(R.id.teaml);
        TextView GF=(TextView)retval.findViewById(R.id.teamgf);
        TextView GA=(TextView)retval.findViewById(R.id.teamga);
        TextView PTS=(TextView)retval.findViewById(R.id.teampts);
        ImageView TeamFlag=(ImageView)retval.findViewById(R.id.gteam_flag);

        // The name column shows the team's prefix, not its full name.
        TeamName.setText(currentgroup.GetTeamNamePrefix());
        MP.setText(currentgroup.GetMatchPlayed());
        Win.setText(currentgroup.GetWin());
        Draw.setText(currentgroup.GetDraw());
        // Draw is set before Lose, matching the teamd and teaml views, while the FifaGroup
        // constructor takes lose before draw.
        Lose.setText(currentgroup.GetLose());
        GF.setText(currentgroup.GetGoalFor());
        GA.setText(currentgroup.GetGoalAgainst());
        PTS.setText(currentgroup.GetPoints());

        MainActivity.imageLoader.displayImage(currentgroup.GetFlagUrl(),TeamFlag, options);

        return retval;
    }
}
