/*
 * Robolectric tests of the home screen, built on Screens. They check that each home button opens
 * its fragment, that the back button and back key return home, the bundled top-player rows, and
 * the fallback flag image. Drawables are identified by the resource id each was created from.
 * Timers are counted as live threads whose names begin "Timer-", the name java.util.Timer gives
 * its threads.
 */
package com.renviren.worldcup2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.renviren.fragments.FixturesFragment;
import com.renviren.fragments.ForumFragment;
import com.renviren.fragments.GroupsFragment;
import com.renviren.fragments.MainFragment;
import com.renviren.fragments.MyTeamFragment;
import com.renviren.fragments.NewsFragment;
import com.renviren.fragments.TopPlayersFragment;

import org.junit.Test;

public class AppTest extends Screens {

    @Test
    public void homeButtonsOpenTheirScreensAndTheBannerTurns() {
        int[] buttons = {R.id.fixturesbtn, R.id.fanbtn, R.id.newsbtn, R.id.topplayersbtn, R.id.groupsbtn, R.id.forumbtn};
        Class<?>[] screens = {FixturesFragment.class, MyTeamFragment.class, NewsFragment.class,
                TopPlayersFragment.class, GroupsFragment.class, ForumFragment.class};
        ImageView banner = activity.findViewById(R.id.bannerview);
        // The banner starts on img1. The waitFor on the next line polls for up to ten seconds
        // until it has turned to img2.
        assertEquals(R.drawable.img1, shadowOf(banner.getDrawable()).getCreatedFromResId());
        waitFor(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() == R.drawable.img2);
        for (int i = 0; i < buttons.length; i++) {
            // Returns home from the screen the previous pass opened, so the next button can be
            // found.
            activity.onBackPressed();
            idle();
            click(activity.findViewById(buttons[i]));
            assertEquals(screens[i], screen().getClass());
        }
    }

    @Test
    public void backButtonAndBackKeyReturnHome() {
        // The Timer thread count while the home screen shows.
        long home = timers();
        click(activity.findViewById(R.id.groupsbtn));
        waitFor(() -> timers() == home - 1); // the banner's timer stops with the home screen
        click(activity.findViewById(R.id.groups_backbtn));
        assertTrue(screen() instanceof MainFragment);
        // Coming back home starts exactly one timer again, so the count returns to its first value
        // and does not grow.
        assertEquals(home, timers());

        click(activity.findViewById(R.id.newsbtn));
        // Sends a whole press, key down then key up, as a device does. The isFinishing check then
        // shows the back key returned to home instead of closing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(screen() instanceof MainFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void topPlayersListsTheBundledPlayers() {
        click(activity.findViewById(R.id.topplayersbtn));
        ListView list = activity.findViewById(R.id.playerslist);
        // These values are the app's bundled player list, so changing that data means changing
        // these asserts.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Rodríguez", text(row(list, 0), R.id.topplayername));
        assertEquals("COL", text(row(list, 0), R.id.playercountry_name));
        assertEquals("1991-07-12", text(row(list, 0), R.id.playerdob));
        assertEquals("AS Monaco", text(row(list, 0), R.id.playerclub));
    }

    @Test
    public void anImageThatFailsToLoadShowsTheFallbackFlag() {
        click(activity.findViewById(R.id.fixturesbtn));
        ListView list = activity.findViewById(R.id.fixtureslist);
        // Rows exist only once fixtures have loaded and the list has laid them out.
        waitFor(() -> list.getChildCount() > 0);
        ImageView flag = list.getChildAt(0).findViewById(R.id.home_flag);
        waitFor(() -> flag.getDrawable() != null);
        // Passes only if the flag image fails to load. The stub server answers 404 to every path
        // it does not serve.
        assertEquals(R.drawable.brazilflag, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    /**
     * Threads are looked up live each time, so a timer counts only while its thread runs.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
