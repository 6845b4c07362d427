/*
 * Shows a list of fan teams fetched from a remote server, along with an interstitial ad that is
 * shown as soon as it loads and a banner ad in the layout. onCreateView inflates the layout and
 * calls init. init starts both ad loads, shows a blocking progress dialog, binds a FanAdapter over
 * FanTeams and starts the fetch on a new thread. That thread parses the JSON into a local list,
 * then in its finally posts one runnable through handler that dismisses the dialog and appends the
 * rows, so FanTeams changes only on the handler's thread. The back button clears the back stack
 * and returns to MainFragment.
 */
package com.renviren.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.renviren.models.FanTeam;
import com.renviren.worldcup2014.FanAdapter;
import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.R;
import com.renviren.worldcup2014.RemoteServerCommunication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamFragment extends Fragment {

    /**
     * Backing list shared with fAdapter; it starts empty and grows only through the addAll in the
     * posted refresh, once per fetch.
     */
    private ArrayList<FanTeam> FanTeams = new ArrayList<FanTeam>();
    ListView TeamsList;
    FanAdapter fAdapter;
    ProgressDialog mDialog;
    Button BackBtn;
    /**
     * Created at construction with no Looper argument, so its posts run on the looper of the
     * thread that constructs the fragment. The callback only sees plain messages and consumes them
     * by returning true; posted runnables skip it and run directly.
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

        View v = inflater.inflate(R.layout.myteam_view, container,false);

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
     * Called from onAdLoaded; the isLoaded guard makes a call made before the ad is ready do
     * nothing.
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

        // A second, independent request fills the banner view from the layout, separate from the
        // interstitial above.
        AdView adView = (AdView) v.findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest2);


        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait...");
        // With cancel off, the back key cannot close the dialog; only the posted refresh or
        // onDestroyView dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

        TeamsList = (ListView) v.findViewById(R.id.fanslist);
        // The adapter wraps FanTeams itself. Fetched rows are added to it on the UI thread, just
        // before notifyDataSetChanged.
        fAdapter = new FanAdapter(getActivity().getApplicationContext(),FanTeams);
        TeamsList.setAdapter(fAdapter);
        GetFanTeams();

        BackBtn = (Button) v.findViewById(R.id.fan_backbtn);
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, then a
                // new transaction puts a fresh MainFragment into main_container.
                MainActivity.FM.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();

            }
        });
    }

    private void GetFanTeams(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows collect here, off the shared list, because the adapter reads FanTeams on
                // the UI thread while this worker runs.
                final ArrayList<FanTeam> fetched = new ArrayList<FanTeam>();
                try{
                    RemoteServerCommunication rms = new RemoteServerCommunication();
                    JSONArray teamsarray = rms.GetAllFanTeams();
                    // Each element must have TeamID, TeamName, TeamNamePrefix, FlagURL and Fans. A
                    // missing key throws and ends the loop, but teams already read still show.
                    for(int i =0; i < teamsarray.length(); i++){
                        JSONObject fteam = teamsarray.getJSONObject(i);
                        int TeamID = fteam.getInt("TeamID");
                        String TeamName = fteam.getString("TeamName");
                        String TeamNamePrefix = fteam.getString("TeamNamePrefix");
                        String FlagUrl = fteam.getString("FlagURL");
                        int Fans = fteam.getInt("Fans");
                        FanTeam currentfanteam = new FanTeam(TeamID,TeamName,TeamNamePrefix,FlagUrl,Fans);
                        fetched.add(currentfanteam);
                    }

                }
                catch(Exception e){
                    // Catching Exception also takes unchecked failures from the server call or
                    // parsing, so every failure is only printed and the finally below still runs.
                    e.printStackTrace();
                }
                finally{
                    // Posting from finally closes the dialog on success and failure alike;
                    // dismiss, addAll and notifyDataSetChanged run together on the handler's
                    // thread, in that order, so the list never sees a half-filled FanTeams.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            FanTeams.addAll(fetched);
                            fAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();

    }
}
