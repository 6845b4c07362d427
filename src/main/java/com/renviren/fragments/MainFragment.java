/*
 * Builds the home screen: it loads a banner ad, routes six buttons to one click handler, and
 * rotates a banner image through four pictures. A Timer thread counts the pictures and posts each
 * image change through the handler, because views may only be changed on the UI thread. The timer
 * is created in initButtons and cancelled in onDestroyView, so the rotation lasts only as long as
 * the view. Each button click clears the back stack and then puts a new screen into the main
 * container.
 */
package com.renviren.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends Fragment implements View.OnClickListener {

    Button FixturesBtn,FanBtn,NewsBtn,TopPlayersBtn,GroupsBtn,ForumBtn;
    ImageView BannerPlaceHolder;
    /**
     * Only the timer thread changes this value. Each tick adds one before the switch, so the first
     * tick reaches 2 and shows img2. The order after that is img3, img4, then img1 after the
     * reset, and the cycle repeats.
     */
    int bannercounter = 1;
    Timer timer;
    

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
    	View v = inflater.inflate(R.layout.main_fragment,container,false);
    	init(v);
    	return v;	
    }

    /**
     * The banner's timer goes with the view that it turns, so leaving home leaves no thread behind.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Cancelling stops later ticks, so no timer thread is left running after leaving home.
    	timer.cancel();
    }
    
    private void init(View v){
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    	initButtons(v);
    }
    
    /**
     * All six buttons share this fragment as their listener, and onClick tells them apart by view
     * id.
     */
    private void initButtons(View v){
    	FixturesBtn = (Button)v.findViewById(R.id.fixturesbtn);
    	FanBtn = (Button)v.findViewById(R.id.fanbtn);
    	NewsBtn = (Button)v.findViewById(R.id.newsbtn);
    	TopPlayersBtn = (Button)v.findViewById(R.id.topplayersbtn);
    	GroupsBtn = (Button)v.findViewById(R.id.groupsbtn);
    	ForumBtn = (Button)v.findViewById(R.id.forumbtn);

    	FixturesBtn.setOnClickListener(this);
    	FanBtn.setOnClickListener(this);
    	NewsBtn.setOnClickListener(this);
    	TopPlayersBtn.setOnClickListener(this);
    	GroupsBtn.setOnClickListener(this);
    	ForumBtn.setOnClickListener(this);
    	
        BannerPlaceHolder = (ImageView)v.findViewById(R.id.bannerview);
        
		// The first change comes one second after the view is built, then one every eight seconds.
		// scheduleAtFixedRate runs ticks close together to catch up if earlier ones were held up.
		int delay = 1000; //milliseconds
		int period = 8000; //milliseconds
		timer = new Timer();
		
		// rotate the banner image on the UI thread
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				bannercounter++;
	            switch (bannercounter) {
				case 1: 
					// TimerTask.run executes on the timer's own thread, so the image change is
					// handed to the handler instead of touching the view directly.
					handler.post(new Runnable() {
					       public void run() {

			                	BannerPlaceHolder.setImageResource(R.drawable.img1);
			                	
					    }});
	                break;

	            case 2:
					handler.post(new Runnable() {
					       public void run() {
			                	BannerPlaceHolder.setImageResource(R.drawable.img2);
			                	
	                }});
	                break;
	            case 3:
					handler.post(new Runnable() {
					       public void run() {
			                	BannerPlaceHolder.setImageResource(R.drawable.img3);
			                	
					}});
	                break;
	            case 4:
					handler.post(new Runnable() {
					       public void run() {
			                	BannerPlaceHolder.setImageResource(R.drawable.img4);

					}});
					// Resetting to 0 makes the next increment give 1, which shows img1. With this
					// cycle the default case is never reached.
					bannercounter = 0;
	                break;
	            default:
	                break;
	            }
			}
		}, delay, period);
		
    }

	@Override
	public void onClick(View buttonView) {
		switch(buttonView.getId()){
		case(R.id.fixturesbtn):
			// Every case follows the same steps: pop the back stack, then replace the main
			// container with a new screen. The commit is queued and runs later, not right away.
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new FixturesFragment()).commit();
			break;
		case(R.id.fanbtn):
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new MyTeamFragment()).commit();
			break;
		case(R.id.newsbtn):
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new NewsFragment()).commit();
			break;
		case(R.id.topplayersbtn):
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new TopPlayersFragment()).commit();
			break;
		case(R.id.groupsbtn):
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new GroupsFragment()).commit();
			break;
		case(R.id.forumbtn):
			MainActivity.FM.popBackStack(R.id.main_container,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.FM.beginTransaction().replace(R.id.main_container, new ForumFragment()).commit();
			break;
		default:
			break;
		}
		
	}


}
