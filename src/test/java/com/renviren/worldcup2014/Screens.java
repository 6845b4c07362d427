/*
 * Base class for the Robolectric screen tests and the launcher. Before each test it starts a new
 * stub server, points the http proxy properties at it, clears static state and builds
 * MainActivity. The static helpers drive the main looper explicitly with idle. They treat a
 * showing ProgressDialog as a screen that is still loading, so click returns only once the data
 * has arrived.
 */
package com.renviren.worldcup2014;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts MainActivity against a fresh stub server, which gets every http:// request of the app, and
 * drives it as a user would, for the tests and the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    protected StubServer server;
    /**
     * Kept so a test can call recreate, which rebuilds the activity; activity must then be reread
     * from it.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        startServer();
        // Static state lives on from test to test: set that of a first start.
        MainActivity.UserName = "Unknown";
        // ImageLoader is a process-wide singleton. Destroying it lets the new activity initialise
        // it again for this test.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // setup takes the activity through create, start and resume, so its views exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs main-thread work posted while the activity started.
        idle();
    }

    /** Starts a fresh stub server and sends the app's requests to it. */
    protected void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // The proxy properties stay set; the next test's startServer overwrites them.
        server.stop();
    }

    /** Clicks a view and waits until the screen that it opens has finished loading. */
    public static void click(View view) {
        view.performClick();
        idle();
        // If the click opens no progress dialog, this returns after the first idle.
        waitFor(() -> !loading());
    }

    public static Fragment screen() {
        return MainActivity.FM.findFragmentById(R.id.main_container);
    }

    public static boolean loading() {
        // getShownDialogs keeps every dialog shown during the test, so isShowing filters out the
        // dismissed ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The row at a position of a list, as its adapter binds it. */
    public static View row(ListView list, int position) {
        // No row is passed in to reuse, so this works even when the list has not laid out that
        // position.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the awaited work runs on real background
        // threads. The sleep gives those threads time to finish between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
