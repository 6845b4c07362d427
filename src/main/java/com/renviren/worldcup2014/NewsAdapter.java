/*
 * Binds a list of RssItem entries to news_row views, filling in the title and description text.
 * The banner image is loaded asynchronously through MainActivity's static image loader, so
 * MainActivity.onCreate must run before any row is drawn. The row count follows the list passed to
 * the constructor.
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

import com.renviren.models.RssItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter
{
  private Context                mcontext;
  private ArrayList<RssItem> FeedsArray = new ArrayList<RssItem>();
  DisplayImageOptions options;
 
  public NewsAdapter(Context context,ArrayList<RssItem> feedsarray) 
  {
    mcontext = context;
    FeedsArray = feedsarray;
    // brazilflag is shown when the URL is empty or loading fails. Images are cached in memory and
    // on disc, and decoded as RGB_565, which uses 2 bytes per pixel.
    options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.brazilflag)
	.showImageOnFail(R.drawable.brazilflag)
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
  }
 
  public int getCount() 
  {
    return FeedsArray.size();
  }
 
  public Object getItem(int position) 
  {
    return null;
  }
 
  public long getItemId(int id) 
  {
    return id;
  }
 
  public View getView(int position, View v, ViewGroup parent) 
  {
	  View retval = v;
	   // A recycled row is reused. A new row is inflated only when the list supplies none, and
	   // with no parent attached.
	   if (retval == null) {
		   retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, null);
	   } else
	   {
	     retval = v;
	   }
	   RssItem feed = FeedsArray.get(position);
		 TextView NewsHeading = (TextView) retval.findViewById(R.id.newsheadtv);
		 TextView NewsDesc = (TextView)retval.findViewById(R.id.newsdetailtv);
		 ImageView NewsBanner = (ImageView)retval.findViewById(R.id.newbanner);

		 
		 NewsHeading.setText(feed.getTitle());
		 NewsDesc.setText(feed.getDescription());
		 

		
		 // The same call runs for recycled rows too, so each view is bound to the current
		 // position's URL.
		 MainActivity.imageLoader.displayImage(feed.getImageURL(),NewsBanner, options);

		 
	   return retval;
  }
}
