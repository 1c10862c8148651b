/*
 * Drives the index screen under Robolectric. Each test gets a fresh activity, since JUnit builds a
 * new test instance per test, and @Before waits for its thumbnails. The tests tap a thumbnail or
 * pick context-menu items on grid children through Screens.contextMenuItem, item 1 being set as
 * wallpaper and item 3 share. They then check the started intents, the copies under
 * Pictures/Broken Screen Wallpapers, and toasts.
 */
package com.mivorio.dev230101.app331778;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery34037Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gallery34037 index = Robolectric.buildActivity(Gallery34037.class).setup().get();
    private final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
    /**
     * Set-as-wallpaper copies land in this folder. Each test expects it to start without a
     * wallpaper.jpg.
     */
    private final File wallpapers = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Broken Screen Wallpapers");
    private int thumbnailsShown;

    /**
     * Lets the thumbnails load: Glide's jobs outlive a test, and one left running would never
     * finish in the next.
     */
    @Before
    public void waitForThumbnails() throws Exception {
        thumbnailsShown = Screens.waitForImages(Screens.thumbnails(grid));
    }

    @Test
    public void showsAThumbnailPerPhotoAndOpensTheTappedOne() throws Exception {
        assertEquals("Broken Screen Wallpapers", index.getSupportActionBar().getTitle());
        // There are four photos, all laid out and all given images.
        assertEquals(4, grid.getChildCount());
        assertEquals(4, thumbnailsShown);

        // Index 2 is the third thumbnail, and the started viewer receives that position unchanged.
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Gallery34037_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // Exactly one activity is started per tap.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        index.onContextItemSelected(Screens.contextMenuItem(grid.getChildAt(1), 1));
        // The second copy finds wallpaper.jpg taken and gets wallpaper1.jpg, so each pick keeps
        // its own file.
        index.onContextItemSelected(Screens.contextMenuItem(grid.getChildAt(3), 1));

        assertArrayEquals(Screens.photoBytes(app, 1), Files.readAllBytes(new File(wallpapers, "wallpaper.jpg").toPath()));
        assertArrayEquals(Screens.photoBytes(app, 3), Files.readAllBytes(new File(wallpapers, "wallpaper1.jpg").toPath()));
        // Only the first chooser is inspected; it wraps ACTION_ATTACH_DATA with an image type.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, which takes the test to the path where the wallpaper is set
        // directly.
        shadowOf(app).checkActivities(true);

        index.onContextItemSelected(Screens.contextMenuItem(grid.getChildAt(0), 1));
        // The test sends the change broadcast itself, and idles the main looper so the registered
        // receiver runs and shows its toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // No chooser or other screen is started on this path.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndTheWallpaperSetOnGrant() throws Exception {
        index.onContextItemSelected(Screens.contextMenuItem(grid.getChildAt(2), 1));

        // Without the permission nothing is copied yet. The request carries code 2, which the
        // result below must repeat.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertTrue(!new File(wallpapers, "wallpaper.jpg").exists());

        // Granting through this callback finishes the pending set-as for thumbnail 2.
        index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });

        assertArrayEquals(Screens.photoBytes(app, 2), Files.readAllBytes(new File(wallpapers, "wallpaper.jpg").toPath()));
    }

    @Test
    public void shareSendsTheProvidersUriOfThePhoto() throws Exception {
        index.onContextItemSelected(Screens.contextMenuItem(grid.getChildAt(3), 3));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri must open through the app's own resolver and give the bytes that Screens returns
        // for index 3.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Screens.photoBytes(app, 3), in.readAllBytes());
        }
    }
}
