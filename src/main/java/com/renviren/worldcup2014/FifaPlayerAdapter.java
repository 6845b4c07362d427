/*
 * Binds a list of FifaPlayer records to players_row views: four text fields plus two images loaded
 * asynchronously by MainActivity.imageLoader. One image is a country flag built from the country
 * code; the other is the player's picture URL. Rows are recycled by the list, so each bind
 * overwrites every field.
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

import com.renviren.models.FifaPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FifaPlayerAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<FifaPlayer> FifaPlayers=new ArrayList<FifaPlayer>();
    DisplayImageOptions options;

    public FifaPlayerAdapter(Context context, ArrayList<FifaPlayer> playersarray){
        this.mcontext=context;
        this.FifaPlayers=playersarray;
        // Both images use these options, so a missing player picture also falls back to the
        // brazilflag drawable; results are cached in memory and on disc.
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
        return FifaPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        // The id is the row position itself.
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View retval=v;
        if(retval==null){
            retval=LayoutInflater.from(parent.getContext()).inflate(R.layout.players_row,null);
        }
        else{
            retval=v;
        }
        FifaPlayer currentplayer=FifaPlayers.get(position);
        TextView PlayerName=(TextView)retval.findViewById(R.id.topplayername);
        TextView CountryName=(TextView)retval.findViewById(R.id.playercountry_name);
        TextView DOB=(TextView)retval.findViewById(R.id.playerdob);
        TextView Club=(TextView)retval.findViewById(R.id.playerclub);
        ImageView countryflag=(ImageView)retval.findViewById(R.id.playercountry_flag);
        ImageView PlayerPic=(ImageView)retval.findViewById(R.id.playerpic);

        PlayerName.setText(currentplayer.GetPlayerName());
        // The country column shows the raw country code, the same value used to build the flag URL
        // below.
        CountryName.setText(currentplayer.GetCountryCode());
        DOB.setText(currentplayer.GetBirthDate());
        Club.setText(currentplayer.GetClub());

        // The code is appended to a fixed flag path and followed by ".png"; a null code becomes
        // the text "null" in the path.
        String cflag="http://img.fifa.com/images/flags/4/"+currentplayer.GetCountryCode()+".png";
        MainActivity.imageLoader.displayImage(cflag,countryflag, options);
        MainActivity.imageLoader.displayImage(currentplayer.GetPlayerDPURL(),PlayerPic, options);
        return retval;
    }
}
