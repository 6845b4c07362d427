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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.renviren.models.Match;
import com.renviren.worldcup2014.FixturesAdapter;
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
 * Fragment that lists match fixtures. The list is filled once from the server when the view is
 * created, and an interstitial ad is shown as soon as one loads.
 */
public class FixturesFragment extends Fragment  {

    ListView FixtureList;
    Button BackBtn;
    ProgressDialog mDialog;
    FixturesAdapter fAdapter;
    ArrayList<Match> Fixtures = new ArrayList<Match>();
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
    	View v = inflater.inflate(R.layout.fixtures_view,container,false);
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
		// This is normally reached from onAdLoaded, so the check passes there. It guards direct
		// calls made before loading has finished.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
    
    private void init(View v){
		interstitial = new InterstitialAd(getActivity().getApplicationContext());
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
    	// The dialog cannot be cancelled, so it stays up until the finally block in UpdateFixtures
    	// dismisses it, whether the fetch worked or not, or until the view is destroyed.
    	mDialog.show();
    	FixtureList = (ListView)v.findViewById(R.id.fixtureslist);
    	// The adapter is given the Fixtures list that the posted refresh later fills, on the UI
    	// thread, just before notifyDataSetChanged.
    	fAdapter = new FixturesAdapter(getActivity().getApplicationContext(),Fixtures);
    	FixtureList.setAdapter(fAdapter);
    	
    	UpdateFixtures();
    	

		BackBtn = (Button)v.findViewById(R.id.fixture_backbtn);
		BackBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clear the whole back stack before swapping in the main screen, so Back from
				// there does not return here.
				MainActivity.FM.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();
			}
			
		});

    }    
    
    /**
     * Fetches every fixture on a background thread, reads one Match per array entry, and has the
     * UI thread add them to Fixtures.
     */
    public void UpdateFixtures(){

		// network call in another thread, since we cannot do it in UI thread.
    	final Thread t = new Thread(new Runnable() {

		    @Override
		    public void run() {
		        final ArrayList<Match> fetched = new ArrayList<Match>();
	 
		        try {
		        	
		        	RemoteServerCommunication rms = new RemoteServerCommunication();
		        	JSONArray fixturesarray = rms.GetMatchesFixtures();
		       
		        	// An empty array adds nothing and leaves the list blank. A missing key in any
		        	// entry throws and ends the loop, keeping the matches already added.
		        	for (int i = 0; i < fixturesarray.length(); i++) {
		        		
		        		
		            	JSONObject fixture = fixturesarray.getJSONObject(i);
		            	// Each entry nests its fields under four objects: MatchFixture, Score,
		            	// HomeTeam and AwayTeam.
		            	JSONObject matchfixobject = fixture.getJSONObject("MatchFixture");
		            	JSONObject scoreobject = fixture.getJSONObject("Score");
		            	JSONObject homeobject = fixture.getJSONObject("HomeTeam");
		            	JSONObject awayobject = fixture.getJSONObject("AwayTeam");

		            	String HomeTeam = homeobject.getString("TeamName");
		            	String HomeTeamPrefix = homeobject.getString("TeamNamePrefix");
		            	String HomeFlagURL = homeobject.getString("FlagUrl");
		            	String AwayTeam = awayobject.getString("TeamName");
		            	String AwayTeamPrefix = awayobject.getString("TeamNamePrefix");
		            	String AwayFlagURL = awayobject.getString("FlagUrl");
		            	String MatchNum = matchfixobject.getString("MatchNum");
		            	String MatchGroup = matchfixobject.getString("Group");
		            	String MatchDate = matchfixobject.getString("Date");
		            	String Stadium = matchfixobject.getString("Stadium");
		            	String Venue = matchfixobject.getString("Venue");
		            	String Status = scoreobject.getString("Status");
		            	String Score = scoreobject.getString("Score");
		            	//for debugging
		            	Log.v("fixture",HomeTeam); 
		            	Log.v("fixture",HomeTeamPrefix);
		            	Log.v("fixture",HomeFlagURL);
		            	Log.v("fixture",AwayTeam); 
		            	Log.v("fixture",AwayTeamPrefix);
		            	Log.v("fixture",AwayFlagURL);
		            	Log.v("fixture",MatchNum); 
		            	Log.v("fixture",MatchGroup); 
		            	Log.v("fixture",MatchDate); 
		            	Log.v("fixture",Stadium); 
		            	Log.v("fixture",Venue); 
		            	Log.v("fixture",Status);
		            	Log.v("fixture",Score);
		            	// The argument order must match the Match constructor: home fields, away
		            	// fields, then number, group, date, stadium, venue, status and score.
		            	Match currentmatch = new Match(HomeTeam,HomeTeamPrefix,HomeFlagURL,AwayTeam,AwayTeamPrefix,AwayFlagURL,MatchNum,MatchGroup,MatchDate,Stadium,Venue,Status,Score);
		            	fetched.add(currentmatch);
		        		

		        	}

		        } 
		        catch (Exception e) 
		        {

		        	// Any network or parsing failure is only printed, and the finally block still
		        	// runs.
		        	e.printStackTrace();
		        }
		        finally{
		         // This sits in finally so the dialog is always dismissed, even after a failure.
		         // It is posted because views may only be touched on the UI thread.
		         handler.post(new Runnable() {
			           public void run() {
		        	     mDialog.dismiss();
		        	     Fixtures.addAll(fetched);
		                 fAdapter.notifyDataSetChanged(); //refresh the list with the fetched data

			           }
			         });
		        }


		    }

		});

		t.start();

    }

	
}
