/*
 * Draws the app's window to a PNG file so a screen can be checked by eye. Screens sets up the app
 * and the stub server, the optional press picks the screen, and the decor view is drawn onto a
 * bitmap. NATIVE graphics mode makes Robolectric draw real pixels.
 */
package com.renviren.worldcup2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app against the stub server, presses the home button named by -Dpress (none: the home
 * screen) and writes a picture of the window to target/screen.png. Left out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends Screens {

    @Test
    public void start() throws Exception {
        String press = System.getProperty("press", "");
        if (!press.isEmpty()) {
            // getIdentifier turns an id name such as "newsbtn" into its R.id value. An unknown
            // name gives 0.
            click(activity.findViewById(activity.getResources().getIdentifier(press, "id", activity.getPackageName())));
        }
        View window = activity.getWindow().getDecorView();
        // Uses the window's size after setup has laid it out. Bitmap.createBitmap throws when the
        // width or height is 0.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality of 100.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Prints the absolute path so the caller can find the picture.
        System.out.println(file.getAbsolutePath());
    }
}
