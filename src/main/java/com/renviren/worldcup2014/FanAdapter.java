/*
 * Lists teams with their fan counts and lets the user back one team. Each row's thumbs-up button
 * calls SupportMyTeam, which checks the stored "vote" preference and then sends the vote on a
 * worker thread through RemoteServerCommunication. On success the flag is saved, and in either
 * outcome the worker posts back through the handler to swap in a fresh MyTeamFragment. The voting
 * field and the preference together gate repeat taps.
 */
package com.renviren.worldcup2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renviren.fragments.MyTeamFragment;
import com.renviren.models.FanTeam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FanAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<FanTeam> FansArray=new ArrayList<FanTeam>();
    DisplayImageOptions options;
    /** Set while a vote is on its way, so further taps send no second vote. */
    private boolean voting = false;
    /**
     * Bound to the Looper of the thread that creates the adapter. Posted Runnables run there
     * directly, bypassing this callback, which consumes any plain message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }
    });

    public FanAdapter(Context context, ArrayList<FanTeam> fansarray){
        this.mcontext=context;
        this.FansArray=fansarray;
        // An empty URI or a failed load shows the brazilflag drawable, and RGB_565 decoding uses
        // two bytes per pixel.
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
        return FansArray.size();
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
        // A null convertView means no recycled row is on offer, so fan_row is inflated; otherwise
        // the old row is reused and every field below is overwritten.
        if(retval==null){
            retval=LayoutInflater.from(parent.getContext()).inflate(R.layout.fan_row,null);
        }
        else{
            retval=v;
        }

        // Final so that the click listener below can capture this row's team.
        final FanTeam myfanteam=FansArray.get(position);

        TextView FanTeamTV=(TextView)retval.findViewById(R.id.myteam_name);
        TextView FansCountTV=(TextView)retval.findViewById(R.id.fans_count);
        Button VoteUpBtn=(Button)retval.findViewById(R.id.thumbsup_btn);
        ImageView TeamFlag=(ImageView)retval.findViewById(R.id.myteam_flag);

        FanTeamTV.setText(myfanteam.GetTeamName());
        // Concatenating with "" turns the int into text; passing the int straight to setText would
        // make it be read as a resource id.
        FansCountTV.setText(""+myfanteam.GetFans());

        // A listener is set on every bind, replacing the one a recycled row carried, so a tap
        // always votes for the team now shown.
        VoteUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SupportMyTeam(myfanteam.GetTeamID());

            }
        });

        MainActivity.imageLoader.displayImage(myfanteam.GetFlagURL(),TeamFlag, options);

        return retval;
    }

    private void SupportMyTeam(final int teamid){
        // The preference is checked first, so a device that already saved a vote gets a toast and
        // sends no request.
        if(MainActivity.LoadPreferences("vote",mcontext)){
            //Already voted for a team
            Toast.makeText(mcontext,"You are already supporting a Team", Toast.LENGTH_LONG).show();

        }
        else if(!voting) {
            voting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try
                    {

                        RemoteServerCommunication rms=new RemoteServerCommunication();
                        boolean result=rms.SupportMyTeam(teamid);
                        Log.v("support","Updated:"+result);
                        // Only a vote the server counted uses up this device's one vote.
                        if(result){
                            MainActivity.SavePreferencesboolean("vote",true,mcontext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs whether the call succeeded or threw, so the list
                        // is reloaded in either case.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                //reload the Fragment
                                MainActivity.FM.popBackStack(R.id.main_container, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                MainActivity.FM.beginTransaction().replace(R.id.main_container, new MyTeamFragment()).commit();


                            }
                        });
                    }
                }
            }).start();

        }
    }

}
