/*
 * Serves files from the app's assets through content URIs, read-only, with every file typed as
 * JPEG. The URI path minus its leading slash names the asset. Both open methods open that asset as
 * a descriptor and turn any failure into FileNotFoundException. The query method opens the same
 * asset only to learn its length, then returns a one-row cursor. Insert, update and delete change
 * nothing. The asset manager is set in onCreate, so the open and query calls depend on onCreate
 * having run first.
 */
package com.mivorio.dev230101.app331778;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Read by both asset-open methods and by query; it is null until onCreate runs.
	 */
	private AssetManager assets;
	
	private static String buildOpenErrorMessage(final Uri uri) {
		// The URI is formatted into a string resource from the application, so the message follows
		// the app's locale.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	// Drops the leading slash to get the asset path, e.g. "/img/a.jpg" becomes "img/a.jpg"; null
	// when the URI has no path.
	private static String getAssetPath(final Uri uri) {
		final String uriPath = uri.getPath();
		return uriPath == null || uriPath.isEmpty() ? null : uriPath.substring(1);
	}
	
	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		// Every URI reports this one type, whatever the asset actually holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();

		return true;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		final String path = getAssetPath(uri);

		if (path == null) {
			// A URI with no path cannot name an asset, so it is reported as a missing file.
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}

		try {
			return assets.openFd(path);
		} catch (final IOException e) {
			// Any IOException from openFd, such as for a missing asset, is rethrown as
			// FileNotFoundException, the only checked exception this method declares.
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		return null;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
			throws FileNotFoundException {
		// The MIME filter and options are ignored; the result matches openAssetFile for the same
		// URI.
		final String path = getAssetPath(uri);

		if (path == null) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}

		try {
			return assets.openFd(path);
		} catch (final IOException e) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {
		// Stays 0 when there is no path, the open fails or no descriptor comes back; 0 is later
		// read as "size unknown".
		final long length;
		final String path = getAssetPath(uri);

		if (path != null) {
			long lengthTemp;

			try {
				final AssetFileDescriptor descriptor = assets.openFd(path);

				if (descriptor == null) {
					lengthTemp = 0;
				} else {
					lengthTemp = descriptor.getLength();

					try {
						// The descriptor is opened only to read its length, so a failure while
						// closing it is ignored.
						descriptor.close();
					} catch (final IOException ignored) {
					}
				}
			}
			catch(final IOException e) {
				lengthTemp = 0;
			}
			length = lengthTemp;
		} else {
			length = 0;
		}

		final String[] columns;

		// The size column is only reported when the asset length is known
		if (length == 0) {
			columns = new String[]{ OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA };
		} else {
			columns = new String[]{ OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}

		final MatrixCursor cursor = new MatrixCursor(columns);

		// The last path segment serves as both display name and data, so "/img/a.jpg" yields
		// "a.jpg" in each.
		cursor.addRow(length == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
				: new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });

		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}
}
