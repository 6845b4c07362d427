package com.renviren.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.renviren.models.FifaGroup;
import com.renviren.worldcup2014.GroupsAdapter;
import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.R;
import com.renviren.worldcup2014.RemoteServerCommunication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that shows group standings, one FifaGroup row per team from the server, plus an
 * interstitial ad shown once it loads.
 */
public class GroupsFragment extends Fragment  {

    ListView GroupsList;
    Button BackBtn;
    ProgressDialog mDialog;
    GroupsAdapter gAdapter;
    ArrayList<FifaGroup> FifaGroups = new ArrayList<FifaGroup>();
	private InterstitialAd interstitial;
	// for handling multi threading between thread and ui
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            return true;

        }

    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		    Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.group_fragment,container,false);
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


    public void displayInterstitial() {
		// This is reached from onAdLoaded. The check guards calls made before loading has
		// finished.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
  
    private void init(View v){
      
		interstitial = new InterstitialAd(getActivity().getApplicationContext());
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Begin loading your interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

    	mDialog = new ProgressDialog(getActivity());
    	mDialog.setMessage("Please wait...");
    	mDialog.setCancelable(false);
    	// The dialog is not cancellable and is dismissed only in the finally block of
    	// UpdateAllGroups, or when the view is destroyed.
    	mDialog.show();
    	
    	GroupsList = (ListView)v.findViewById(R.id.groupslist);
    	gAdapter = new GroupsAdapter(getActivity().getApplicationContext(),FifaGroups);
    	
    	// The fetch can start before setAdapter: its rows reach FifaGroups only in the refresh
    	// posted to the UI thread, which cannot run until init returns.
    	UpdateAllGroups();
    	GroupsList.setAdapter(gAdapter);
		BackBtn = (Button)v.findViewById(R.id.groups_backbtn);
		BackBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				MainActivity.FM.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();
			}
			
		});
    }
    /**
     * Fetches the standings on a background thread, reads one FifaGroup per array entry, and has
     * the UI thread add them to FifaGroups.
     */
    private void UpdateAllGroups(){
    
    	Thread t = new Thread(new Runnable() {

		    @Override
		    public void run() {
		        final ArrayList<FifaGroup> fetched = new ArrayList<FifaGroup>();
	 
		        try {
		        	
		        	RemoteServerCommunication rms = new RemoteServerCommunication();
		        	JSONArray groupsarray = rms.GetAllGroups();
		       
		        	for (int i = 0; i < groupsarray.length(); i++) {
		        		
		        		
		            	// Each entry is one team's flat row with no group key, so rows keep the
		            	// order the server sends.
		            	JSONObject group = groupsarray.getJSONObject(i);
		            	
		            	String TeamName = group.getString("TeamName");
		            	String TeamNamePrefix = group.getString("TeamNamePrefix");
		            	String FlagUrl = group.getString("FlagUrl");
		            	String MatchPlayed = group.getString("MatchPlayed");
		            	String Win = group.getString("Win");
		            	// The JSON key is "Lost", while the local variable is named Lose.
		            	String Lose = group.getString("Lost");
		            	String Draw = group.getString("Draw");
		            	String GoalFor = group.getString("GoalFor");
		            	String GoalAgainst = group.getString("GoalAgainst");
		            	// All counts, points included, are kept as the strings the server returns.
		            	String Points = group.getString("Points");
		            	
		            	FifaGroup currentgroup = new FifaGroup(TeamName,TeamNamePrefix,FlagUrl,MatchPlayed,Win,Lose,Draw,GoalFor,GoalAgainst,Points);
		            	fetched.add(currentgroup);
		        		

		        	}

		        } 
		        catch (Exception e) 
		        {
                	e.printStackTrace();
		        }
		        finally{
		         // This is in finally so the dialog is always dismissed. It is posted so the
		         // adapter refresh runs on the UI thread.
		         handler.post(new Runnable() {
			           public void run() {
		        	     mDialog.dismiss();
		        	     FifaGroups.addAll(fetched);
		                 gAdapter.notifyDataSetChanged(); //refresh the list with the fetched data

			           }
			         });
		        }


		    }

		});

		t.start();
    	
    }
  

}
