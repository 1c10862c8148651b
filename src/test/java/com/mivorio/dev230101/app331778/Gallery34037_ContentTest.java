/*
 * Drives the photo viewer, started at position 1, through an ActivityController so the test can
 * also recreate it. Helpers reach page views through the adapter's fragmentRefs, so only pages the
 * adapter still holds can be read. The tests cover the first page shown, Up to the index, caption
 * toggling across pages and recreation, set-as-wallpaper with and without a rationale dialog, and
 * sharing through the file provider, including a failing copy.
 */
package com.mivorio.dev230101.app331778;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Gallery34037_ContentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * index_position is the extra the index screen sends, so this starts the viewer as a tap on
     * the second thumbnail would.
     */
    private final ActivityController<Gallery34037_Content> controller = Robolectric.buildActivity(
            Gallery34037_Content.class, new Intent(app, Gallery34037_Content.class).putExtra("index_position", 1));
    private Gallery34037_Content viewer;
    private int photosShown;

    /**
     * Lets the held pages' photos load: Glide's jobs outlive a test, and one left running would
     * never finish in the next.
     */
    @Before
    public void startAtPageOne() throws Exception {
        viewer = controller.setup().get();
        // Pages 0, 1 and 2 are waited for because, starting at page 1, the pager holds the current
        // page plus one on each side.
        photosShown = Screens.waitForImages(photo(0), photo(1), photo(2));
    }

    private View page(int index) {
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private ImageView photo(int index) {
        return (ImageView) page(index).findViewById(R.id.photo);
    }

    private TextView text(int id) {
        // This reads from the current page, so after recreation it follows the restored position.
        return (TextView) page(viewer.pager.getCurrentItem()).findViewById(id);
    }

    @Test
    public void startsAtTheGivenPageWithItsPhotoTitleAndCaptionAndGoesUpToTheIndex() {
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(3, photosShown);
        // These are the second photo's title and caption, showing that the start position selects
        // the data and not just the page index.
        assertEquals("Green crack", text(R.id.title).getText().toString());
        assertEquals("A green placeholder for the second wallpaper.", text(R.id.caption).getText().toString());
        assertEquals(View.VISIBLE, text(R.id.caption).getVisibility());

        // Up goes through MivorioActivity.onOptionsItemSelected, which starts the first parent,
        // the index screen, and finishes this one.
        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(Gallery34037.class.getName(), up.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryHeldPageAndStayHiddenAfterRecreation() {
        // One click hides the texts on every held page, not only the current one, so page 0 is
        // checked too.
        shadowOf(viewer).clickMenuItem(R.id.captions);

        assertEquals(View.GONE, text(R.id.title).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.caption).getVisibility());

        // recreate returns a new activity, so viewer is reassigned. The hidden state survives
        // because each page keeps it in its fragment arguments.
        viewer = controller.recreate().get();

        assertEquals(View.GONE, text(R.id.title).getVisibility());
        assertEquals(View.GONE, text(R.id.caption).getVisibility());
    }

    @Test
    public void setAsWallpaperFromALongPressCopiesThisPageAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Item 1 is picked on the current page's photo. This is the first copy, so it gets the
        // free name wallpaper.jpg.
        viewer.onContextItemSelected(Screens.contextMenuItem(photo(1), 1));

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Broken Screen Wallpapers/wallpaper.jpg");
        assertArrayEquals(Screens.photoBytes(app, 1), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnOkOnly() {
        // With a rationale due, set-as shows a dialog before any permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the click's posted work runs before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling must not request the permission.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pressing OK requests it with code 2, the same code the index screen uses.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's .provider authority, not from the asset provider's Uri.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Screens.photoBytes(app, 1), in.readAllBytes());
        }
    }

    @Test
    public void shareStartsNothingWhenTheCopyFails() throws Exception {
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes creating the copy inside it fail.
        Files.delete(files.toPath());
        Files.createFile(files.toPath());

        shadowOf(viewer).clickMenuItem(R.id.share);

        // A failed copy starts no chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
