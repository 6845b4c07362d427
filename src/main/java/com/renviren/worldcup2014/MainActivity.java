/*
 * Sets up a shared image loader and fragment manager when the activity starts, then shows a
 * MainFragment in main_container. It also offers static helpers that store and read booleans in
 * the "savesettings" preferences. imageLoader and FM are static so other classes, such as
 * NewsAdapter, can reach them. They stay null until onCreate has run.
 */
package com.renviren.worldcup2014;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.renviren.fragments.MainFragment;
import com.renviren.models.FifaGroup;
import com.renviren.models.FifaPlayer;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	public static ImageLoader imageLoader;
	public static String UserName = "Unknown";
	ArrayList<FifaGroup> AllGroups = new ArrayList<FifaGroup>();
	ArrayList<FifaPlayer> TopPlayers = new ArrayList<FifaPlayer>();
	RemoteServerCommunication rms = new RemoteServerCommunication();
	public static FragmentManager FM = null;
	private static final String AD_UNIT_ID ="ca-app-pub-0000000000000000/0000000000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		
		// Disc-cached images are limited to 480x800 and saved as PNG at quality 75. The memory
		// cache is an LRU holding 2 * 1024 * 1024 = 2,097,152 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	                getApplicationContext())
	                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG,
	                        75, null).memoryCache(new LruMemoryCache(2 * 1024 * 1024))
	                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(50)
	                .writeDebugLogs().build();
	        // The loader must be initialised before any displayImage call. NewsAdapter uses it
	        // through the static imageLoader.
	        ImageLoader.getInstance().init(config);
	        
	        imageLoader = ImageLoader.getInstance();

		FM = getSupportFragmentManager();
		 // Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so only the new
		 // MainFragment remains.
		 FM.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
       
        FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();
	}	
	 /**
	  * Does not call super, so a back press never finishes the activity. It clears the stack and
	  * shows a fresh MainFragment instead.
	  */
	 public void onBackPressed(){
	        FM.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	 		FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();

	    }
	 
	public static void SavePreferencesboolean(String key, boolean value, Context context)
		{
		    SharedPreferences sharedsettings = context.getSharedPreferences("savesettings", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sharedsettings.edit();
		    editor.putBoolean(key, value);
		    // commit writes synchronously, so a LoadPreferences call right after sees the new
		    // value.
		    editor.commit();
		}

		public static boolean LoadPreferences(String key, Context context)
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("savesettings", Context.MODE_PRIVATE);
			// A key that was never saved reads as false.
			boolean value = sharedPreferences.getBoolean(key, false);
			
			return value;
		}
}
