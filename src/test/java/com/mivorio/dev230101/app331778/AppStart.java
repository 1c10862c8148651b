/*
 * Runs the real launch path under Robolectric. It resolves the launcher activity from the
 * manifest, drives it through its lifecycle, waits for the grid's thumbnails, then draws the
 * window into a bitmap and writes it out as a PNG. NATIVE graphics mode is what makes draw produce
 * real pixels. Output goes to stdout and the target directory, and nothing is asserted.
 */
package com.mivorio.dev230101.app331778;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: run by "mvn -Pstart test". Android would start the activity that
 * the manifest names for MAIN/LAUNCHER; Robolectric is the host here. Prints the screen's title
 * and how many thumbnails show, and saves the screen as target/index-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This returns null when the manifest declares no MAIN/LAUNCHER activity, and the next
        // line would then throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // layout is measured before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waiting is needed because Glide loads asynchronously. The returned count is how many
        // thumbnails received an image.
        int loaded = Screens.waitForImages(Screens.thumbnails(grid));
        System.out.println("Started " + launcher.getName() + ": \""
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\", "
                + loaded + " thumbnails shown of " + grid.getChildCount());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/index-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect. The target directory
            // must already exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }
}
