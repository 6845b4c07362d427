/*
 * Binds Match records to fixtures_row views, one fixture per row. Eight text fields are set
 * straight from the getters, and both flags are loaded asynchronously through
 * MainActivity.imageLoader. Recycled rows are reused as they come, so each bind overwrites every
 * field it shows.
 */
package com.renviren.worldcup2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviren.models.Match;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FixturesAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<Match> MatchesArray=new ArrayList<Match>();
    DisplayImageOptions options;

    public FixturesAdapter(Context context, ArrayList<Match> matchesarray){
        this.mcontext=context;
        this.MatchesArray=matchesarray;
        // Missing or failing flag URLs show the brazilflag drawable. Loaded flags are kept in
        // memory and on disc and decoded as RGB_565, half the size of ARGB_8888.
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
        return MatchesArray.size();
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
        // Inflating only when no recycled row is offered keeps scrolling from building a new view
        // for every position.
        if(retval==null){
            retval=LayoutInflater.from(parent.getContext()).inflate(R.layout.fixtures_row,null);
        }
        else{
            retval=v;
        }

        // The backing list is kept by reference, not copied, so changes the caller makes to it
        // show up at the next bind.
        Match currentMatch=MatchesArray.get(position);
        TextView HomeTeamNameTV=(TextView)retval.findViewById(R.id.home_team_name);
        TextView AwayTeamNameTV=(TextView)retval.findViewById(R.id.away_team_name);
        TextView StatusTV=(TextView)retval.findViewById(R.id.match_status);
        TextView ScoreTV=(TextView)retval.findViewById(R.id.match_score);
        TextView DateTime=(TextView)retval.findViewById(R.id.datetime);
        TextView Group=(TextView)retval.findViewById(R.id.group);
        TextView Stadium=(TextView)retval.findViewById(R.id.stadium);
        TextView Venue=(TextView)retval.findViewById(R.id.venue);
        ImageView homeflag=(ImageView)retval.findViewById(R.id.home_flag);
        ImageView awayflag=(ImageView)retval.findViewById(R.id.away_flag);

        HomeTeamNameTV.setText(currentMatch.GetHomeTeam());
        AwayTeamNameTV.setText(currentMatch.GetAwayTeam());
        StatusTV.setText(currentMatch.GetStatus());
        ScoreTV.setText(currentMatch.GetScore());
        // Only the first 19 characters of the date are shown, so a 25-character value loses its
        // last 6. A value shorter than 19 characters makes substring throw
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        DateTime.setText(currentMatch.GetMatchDate().substring(0,19));
        Group.setText(currentMatch.GetMatchGroup());
        Stadium.setText(currentMatch.GetStadium());
        Venue.setText(currentMatch.GetVenue());


        MainActivity.imageLoader.displayImage(currentMatch.GetHomeFlagUrl(),homeflag, options);
        MainActivity.imageLoader.displayImage(currentMatch.GetAwayFlagUrl(),awayflag, options);
        return retval;
    }
}
