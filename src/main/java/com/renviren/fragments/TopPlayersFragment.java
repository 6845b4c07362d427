/*
 * Shows a list of players read from the bundled asset topplayers.json, along with an interstitial
 * ad that is shown as soon as it loads. init shows a blocking progress dialog, builds a
 * FifaPlayerAdapter over FifaPlayers, starts the load thread and only then attaches the adapter to
 * the list. The thread reads the asset through loadJSONFromAsset and parses each element into a
 * FifaPlayer in a local list. In its finally it posts one runnable that dismisses the dialog,
 * appends the players and refreshes the adapter. The back button clears the back stack and shows a
 * new MainFragment.
 */
package com.renviren.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.renviren.models.FifaPlayer;
import com.renviren.worldcup2014.FifaPlayerAdapter;
import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPlayersFragment extends Fragment{


    /**
     * Backing list for fpAdapter, changed only by the addAll in the posted refresh.
     */
    ArrayList<FifaPlayer> FifaPlayers = new ArrayList<FifaPlayer>();
    ListView PlayersList;
    ProgressDialog mDialog;
    Button BackBtn;
    FifaPlayerAdapter fpAdapter;
    /**
     * Created at construction with no Looper argument, so posted runnables run on the looper of
     * the thread that builds the fragment. The callback returning true affects only plain
     * messages, never posted runnables.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });

    private InterstitialAd interstitial;


    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState ){

        View v = inflater.inflate(R.layout.topplayers_fragment, container,false);
        init(v);
        return v;
    }

    /**
     * A screen left while it loads, as when the device turns and the activity is rebuilt, takes
     * its dialog down with its view; the dismiss in the posted refresh then does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDialog.dismiss();
    }

    /**
     * Invoked by onAdLoaded; if the ad is not loaded yet, nothing is shown.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void init(View v) {

        interstitial = new InterstitialAd(getActivity().getApplicationContext());
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }});



        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait...");
        // Not cancelable, so only the posted refresh or onDestroyView can close it.
        mDialog.setCancelable(false);
        mDialog.show();

        PlayersList = (ListView) v.findViewById(R.id.playerslist);
        fpAdapter = new FifaPlayerAdapter(getActivity().getApplicationContext(), FifaPlayers);
        // The load can start before setAdapter: its rows reach FifaPlayers only in the refresh
        // posted to the UI thread, which cannot run until init has returned.
        LoadTopPlayers();
        PlayersList.setAdapter(fpAdapter);

        BackBtn = (Button) v.findViewById(R.id.players_backbtn);
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops every back-stack entry (null name, inclusive), then replaces main_container
                // with a new MainFragment.
                MainActivity.FM.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();

            }
        });
    }

    /**
     * Reads the whole asset into a buffer sized by available(), closes the stream and decodes the
     * bytes as UTF-8. It returns null after printing the stack trace when opening or reading
     * throws IOException. It runs on the load thread and reaches the assets through getActivity().
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("topplayers.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    private void LoadTopPlayers(){

        new Thread( new Runnable() {
            @Override
            public void run() {


                // Parsed players gather here rather than in FifaPlayers, which the adapter reads
                // on the UI thread.
                final ArrayList<FifaPlayer> fetched = new ArrayList<FifaPlayer>();
                try{
                    String jsonstring = loadJSONFromAsset();
                    JSONArray jarray = new JSONArray(jsonstring);
                    Log.v("topplayers", jarray.toString());

                    // Each element needs surname, birthdate, teamname, idplayer, fieldpos,
                    // countrycode and clubname. A missing key, or a fieldpos that cannot be read
                    // as an int, throws JSONException and ends the loop; players parsed before it
                    // still reach the list.
                    for (int i =0 ;i < jarray.length(); i++){
                        JSONObject jplayer = jarray.getJSONObject(i);
                        String PlayerName = jplayer.getString("surname");
                        String BirthDate = jplayer.getString("birthdate");
                        String TeamName = jplayer.getString("teamname");
                        String PlayerID = jplayer.getString("idplayer");
                        int FieldPosition = jplayer.getInt("fieldpos");
                        String CountryCode = jplayer.getString("countrycode");
                        String ClubName = jplayer.getString("clubname");
                        FifaPlayer currentplayer = new FifaPlayer(PlayerName,BirthDate,TeamName,PlayerID,FieldPosition,CountryCode,ClubName);
                        fetched.add(currentplayer);

                    }



                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                finally {
                    // Posting from finally dismisses the dialog whether or not parsing succeeded.
                    // On the handler's thread the runnable dismisses, appends, then notifies, so
                    // the adapter sees FifaPlayers change only there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            FifaPlayers.addAll(fetched);
                            fpAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }).start();
    }

}
