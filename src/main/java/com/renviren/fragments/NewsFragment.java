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

import com.renviren.models.RssItem;
import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.NewsAdapter;
import com.renviren.worldcup2014.R;
import com.renviren.worldcup2014.RSSParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Screen showing the parsed RSS news feed, with an interstitial ad and a Back button that returns
 * to MainFragment.
 */
public class NewsFragment extends Fragment{

    ListView NewsList;
    NewsAdapter nAdapter;
    Button BackBtn;
    ProgressDialog mDialog;
    ArrayList<RssItem> LatestNews = new ArrayList<RssItem>();
    /**
     * Posted runnables bypass this callback. It only handles plain messages, and none are sent.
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

        View v = inflater.inflate(R.layout.news_view, container,false);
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
        mDialog.setCancelable(false);
        mDialog.show();

        // No adapter is attached here, so the list stays empty until the feed is parsed.
        NewsList = (ListView) v.findViewById(R.id.newslist);

        FeedParsing();

        BackBtn = (Button) v.findViewById(R.id.news_backbtn);
        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.FM.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();

            }
        });
    }

    /**
     * Returns null instead of throwing when the URL is malformed or the connection fails. The
     * cause is only logged.
     */
    public InputStream getInputStream(String ltFeedUrl) {
        try {
            URL url = new URL(ltFeedUrl);
            return url.openConnection().getInputStream();
        } catch (IOException e) {
            Log.v("const",
                    "Exception while retrieving the input stream", e);
            return null;
        }
    }

    private void FeedParsing (){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    RSSParser parser = new RSSParser();
                    // The parser's list replaces LatestNews instead of being added to it. That is
                    // why the adapter is created only after parsing, not in init.
                    LatestNews = parser.parse(getInputStream("http://feeds.foxsports.com/feedout/syndicatedContent?categoryId=2662"));

                    // This logging runs on the worker thread, before the posted runnable. An item
                    // with no description logs "null": a null message throws on a device.
                    for (int i =0 ; i < LatestNews.size();i++){
                        Log.v("feed",String.valueOf(LatestNews.get(i).getDescription()));
                    }

                }
                catch(XmlPullParserException e){
                    Log.w(e.getMessage(), e);
                }
                catch (IOException e) {
                    Log.w(e.getMessage(), e);
                }
                finally {
                    // Views may only be touched on the main thread. This post moves adapter
                    // creation and dialog dismissal to the handler's thread, which is the thread
                    // that built the fragment. It sits in finally so a feed that fails to parse
                    // still ends loading, with LatestNews left empty. The list keeps its context
                    // when the activity is rebuilt meanwhile, where getActivity() gives null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("feed", "notifying");
                            nAdapter =  new NewsAdapter(NewsList.getContext().getApplicationContext(),LatestNews);
                            NewsList.setAdapter(nAdapter);
                            mDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

}
