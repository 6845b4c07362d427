/*
 * Robolectric tests of the screens that fetch data, checked against what StubServer serves:
 * fixtures, groups, fan votes, the forum and news. Failure cases stop the server, serve a
 * truncated feed, or hold requests at a port that never accepts. Calling startServer again swaps
 * in a new stub on a new port, so vote counts and comments start empty.
 */
package com.renviren.worldcup2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that load from the web service and the feed, each against a fresh stub server. */
public class ServiceScreensTest extends Screens {

    @Test
    public void fixturesShowTheMatches() {
        click(activity.findViewById(R.id.fixturesbtn));
        ListView list = activity.findViewById(R.id.fixtureslist);
        // The count and first-row values follow the stub's matches.json data, which
        // GetMatchesFixtures returns unchanged.
        assertEquals(12, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Brazil", text(first, R.id.home_team_name));
        assertEquals("Croatia", text(first, R.id.away_team_name));
        assertEquals("3-1", text(first, R.id.match_score));
        assertEquals("Full-time", text(first, R.id.match_status));
        assertEquals("2014-06-12T17:00:00", text(first, R.id.datetime));
        assertEquals("Group A", text(first, R.id.group));
        assertEquals("Arena de Sao Paulo", text(first, R.id.stadium));
    }

    @Test
    public void groupsShowTheTablesWorkedOutFromTheScores() {
        click(activity.findViewById(R.id.groupsbtn));
        ListView list = activity.findViewById(R.id.groupslist);
        // Eight rows make two groups of four. The header shows on the first row of each group (i %
        // 4 == 0), and the stub's TreeMap returns groups in name order, so Group A comes before
        // Group B.
        assertEquals(8, list.getAdapter().getCount());
        String[] order = {"BRA", "MEX", "CRO", "CMR", "NED", "CHI", "AUS", "ESP"};
        // BRA and MEX both have 7 points. The stub breaks ties on goal difference and then goals
        // for, so this order also checks that tiebreak.
        String[] points = {"7", "7", "3", "0", "6", "6", "0", "0"};
        for (int i = 0; i < order.length; i++) {
            View row = row(list, i);
            assertEquals(order[i], text(row, R.id.gteam_name));
            assertEquals(points[i], text(row, R.id.teampts));
            assertEquals(i % 4 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.groupheader).getVisibility());
        }
        assertEquals("Group A", text(row(list, 0), R.id.grouptv));
        assertEquals("Group B", text(row(list, 4), R.id.grouptv));
        View brazil = row(list, 0);
        // Traced for Brazil: 3 played, 2 won, 1 drawn, 0 lost, 7 goals for, 2 against. That gives
        // 2 × 3 + 1 = 7 points, matching points[0].
        assertEquals("3 2 1 0 7 2", text(brazil, R.id.teammp) + " " + text(brazil, R.id.teamw) + " "
                + text(brazil, R.id.teamd) + " " + text(brazil, R.id.teaml) + " "
                + text(brazil, R.id.teamgf) + " " + text(brazil, R.id.teamga));
    }

    @Test
    public void aDeviceVotesOnce() throws Exception {
        click(activity.findViewById(R.id.fanbtn));
        // A vote that does not reach the server is not counted, so the device may still vote.
        server.stop();
        // Saved so the wait below can spot the fragment being replaced. That replacement happens
        // even though this vote fails.
        Fragment failed = screen();
        row(activity.findViewById(R.id.fanslist), 0).findViewById(R.id.thumbsup_btn).performClick();
        waitFor(() -> screen() != failed && !loading());
        // The stored "vote" flag stays false, so the device may vote again once the server
        // returns.
        assertFalse(MainActivity.LoadPreferences("vote", activity));
        startServer();
        activity.onBackPressed();
        idle();
        click(activity.findViewById(R.id.fanbtn));

        Fragment before = screen();
        ListView list = activity.findViewById(R.id.fanslist);
        // Brazil is first because the stub numbers fan teams from 1 in the order they first appear
        // in the matches.
        assertEquals("Brazil", text(row(list, 0), R.id.myteam_name));
        assertEquals("0", text(row(list, 0), R.id.fans_count));

        row(list, 0).findViewById(R.id.thumbsup_btn).performClick();
        waitFor(() -> screen() != before && !loading());
        ListView reloaded = activity.findViewById(R.id.fanslist);
        // The vote replaced the fragment, so the list is looked up again; the old view is no
        // longer on screen.
        assertEquals("1", text(row(reloaded, 0), R.id.fans_count));

        Fragment voted = screen();
        // A second vote is refused on the device: a toast shows, no new fragment appears, and the
        // count stays 0.
        row(reloaded, 1).findViewById(R.id.thumbsup_btn).performClick();
        idle();
        assertEquals("You are already supporting a Team", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() == voted);
        assertEquals("0", text(row(reloaded, 1), R.id.fans_count));
    }

    @Test
    public void forumAsksForANameThenPostsComments() throws Exception {
        click(activity.findViewById(R.id.forumbtn));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Done with an empty name keeps the prompt open and shows a toast.
        prompt.findViewById(R.id.donebtn).performClick();
        assertEquals("Please Enter A Name", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        ((EditText) prompt.findViewById(R.id.nametv)).setText("Team Fan");
        prompt.findViewById(R.id.donebtn).performClick();
        assertFalse(prompt.isShowing());

        activity.findViewById(R.id.sendbtn).performClick();
        // An empty box shows a toast and opens no progress dialog.
        assertEquals("Error! please enter text.", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());

        Fragment before = screen();
        EditText box = activity.findViewById(R.id.chatbox);
        // The "&" and "é" test the form encoding; an unencoded "&" would cut the Comment field
        // short at the stub.
        box.setText("Olé & vamos");
        // A comment that does not reach the server stays in the box, and a message says so.
        server.stop();
        activity.findViewById(R.id.sendbtn).performClick();
        waitFor(() -> !loading());
        assertEquals("Error! comment not sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() == before);
        assertEquals("Olé & vamos", box.getText().toString());

        // The new server starts with no comments, so the list ends with exactly the one sent.
        startServer();
        activity.findViewById(R.id.sendbtn).performClick();
        waitFor(() -> screen() != before && !loading());
        ListView list = activity.findViewById(R.id.forumlist);
        assertEquals(1, list.getAdapter().getCount());
        // The stub stores the decoded Name unchanged, so the hyphen that replaces the typed space
        // comes from the app.
        assertEquals("Team-Fan", text(row(list, 0), R.id.commentername));
        assertEquals("Olé & vamos", text(row(list, 0), R.id.commenttxt));
    }

    @Test
    public void newsShowsTheFeedItems() {
        click(activity.findViewById(R.id.newsbtn));
        ListView list = activity.findViewById(R.id.newslist);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dutch rout the champions", text(row(list, 1), R.id.newsheadtv));
        assertEquals("The Netherlands beat Spain 5-1 in Salvador.", text(row(list, 1), R.id.newsdetailtv));
    }

    @Test
    public void aFeedThatDoesNotParseEndsLoadingWithNoItems() throws Exception {
        // Sends a truncated document with a matching length. The pull parser reaches the end of
        // input inside open elements, so parsing throws. The test checks that loading still ends
        // with an empty list.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            byte[] body = "<rss><channel><item><title>Cut off".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        cut.start();
        System.setProperty("http.proxyPort", String.valueOf(cut.getAddress().getPort()));
        click(activity.findViewById(R.id.newsbtn));
        // The click has already waited for loading to end, so the server can be stopped at once.
        cut.stop(0);
        assertEquals(0, ((ListView) activity.findViewById(R.id.newslist)).getAdapter().getCount());
    }

    @Test
    public void withNoServerTheListStaysEmptyAndLoadingEnds() {
        // With nothing listening on the proxy port, every request fails to connect.
        server.stop();
        click(activity.findViewById(R.id.fixturesbtn));
        assertEquals(0, ((ListView) activity.findViewById(R.id.fixtureslist)).getAdapter().getCount());
        activity.onBackPressed();
        idle();
        click(activity.findViewById(R.id.newsbtn));
        assertEquals(0, ((ListView) activity.findViewById(R.id.newslist)).getAdapter().getCount());
    }

    @Test
    public void turningTheDeviceWhileAScreenLoadsTakesItsDialogDown() throws Exception {
        // Requests wait at a port that accepts none, so each screen still loads when the activity
        // is rebuilt; closing the port then fails them.
        ServerSocket held = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
        ListView news = null;
        for (int button : new int[] {R.id.fixturesbtn, R.id.newsbtn}) {
            activity.findViewById(button).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Taken before the rebuild. After the second pass it holds the old activity's news
            // list, which the wait at the end uses.
            news = activity.findViewById(R.id.newslist);
            // recreate destroys and rebuilds the activity, as rotating the device does;
            // controller.get then returns the new instance.
            controller.recreate();
            activity = controller.get();
            idle();
            assertFalse(dialog.isShowing());
        }
        held.close();
        ListView feed = news;
        // Closing the port fails the pending feed request. An adapter appearing on the old list
        // shows that the failed load still finished its work after the rebuild.
        waitFor(() -> feed.getAdapter() != null);
    }
}
