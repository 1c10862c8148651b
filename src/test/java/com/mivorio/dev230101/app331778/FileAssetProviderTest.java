/*
 * Exercises the asset content provider through the application's ContentResolver. It checks the
 * query columns for a present and a missing asset, the reported MIME type, reading the bytes
 * through both openInputStream and openTypedAssetFileDescriptor, and the exception text for a
 * missing asset.
 */
package com.mivorio.dev230101.app331778;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String AUTHORITY = "content://com.mivorio.dev230101.app331778.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Paths under the authority are asset paths. none.jpg names no asset, so it drives the missing
     * cases.
     */
    private final Uri photo = Uri.parse(AUTHORITY + "Gallery34037/gallery_0/photo_3.jpg");
    private final Uri missing = Uri.parse(AUTHORITY + "Gallery34037/gallery_0/none.jpg");

    @Test
    public void queryGivesNameSizeTypeAndDataAndTheSizeOnlyWhenKnown() throws Exception {
        // The expected bytes come from Screens; this test compares its index 2 with the asset
        // named photo_3.jpg.
        byte[] bytes = Screens.photoBytes(RuntimeEnvironment.getApplication(), 2);
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column holds the file name, not a filesystem path.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the size is unknown, so the SIZE column is left out rather than
            // filled, which leaves three columns.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals(3, cursor.getColumnCount());
        }
        // getType reports the same MIME type without a query.
        assertEquals("image/jpeg", resolver.getType(photo));
    }

    @Test
    public void openGivesTheAssetsBytesThroughBothOpenCalls() throws Exception {
        byte[] bytes = Screens.photoBytes(RuntimeEnvironment.getApplication(), 2);
        try (InputStream in = resolver.openInputStream(photo)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null);
                InputStream in = typed.createInputStream()) {
            // readNBytes reads exactly the descriptor's length. That length must be known, because
            // an unknown length of -1 would make readNBytes throw IllegalArgumentException.
            assertArrayEquals(bytes, in.readNBytes((int) typed.getLength()));
        }
    }

    @Test
    public void aMissingAssetThrowsFileNotFoundWithTheUnableToOpenText() throws Exception {
        try {
            resolver.openInputStream(missing);
            // This is reached only when no exception is thrown, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must match exactly, including the Uri text.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
