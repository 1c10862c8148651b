/*
 * Full-screen photo viewer that pages through a fixed list of bundled asset images, with optional
 * captions, sharing and set-as-wallpaper actions. The pager adapter builds one viewer fragment per
 * entry of the photo file array and keeps weak references to live pages. Caption visibility, held
 * in captionsVisible and saved across recreation, is pushed to those pages on scroll, selection or
 * a menu toggle. Wallpaper requests pass through a storage permission check, then copy the asset
 * to public Pictures storage and offer it to set-as handlers, falling back to WallpaperManager; a
 * wallpaper-changed receiver registered in onCreate and removed in onDestroy confirms direct
 * writes. Sharing copies the asset to private files and hands out a content URI from
 * FileProviderWrapper.
 */
package com.mivorio.dev230101.app331778;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery34037_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Shows the success toast only for wallpaper writes this activity started. wallpaperPending is
     * set just before setStream and cleared here, so one request yields at most one toast, and
     * wallpaper changes made elsewhere show nothing.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperChangedReceiver()
        {
            super();
        }
    }

    /**
     * Supplies one PhotoViewerFragment per photo file. Page count and page content are read from
     * the string arrays on every call, so the title and caption arrays must be at least as long as
     * the file array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Maps each position to a weak reference to the fragment last instantiated there, so the
         * activity can reach live pages without keeping destroyed ones alive. Entries are cleared
         * but never removed, so get() on a stored reference may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Clearing the reference once the page is destroyed makes the caption loop in
            // onOptionsItemSelected skip this position.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null)
            {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // Reading the array on each call keeps the page count equal to the photo file array's
            // length.
            return getResources().getStringArray(R.array.Gallery34037_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                String[] photoFiles = resources.getStringArray(R.array.Gallery34037_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery34037_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery34037_photo_captions);
                if (photoFiles != null && titles != null && captions != null)
                {
                    // The asset path uses the same prefix as getPhotoAssetPath. Each page takes
                    // the activity's captionsVisible and imageCache as they are when the page is
                    // built.
                    return PhotoViewerFragment.newInstance("Gallery34037/gallery_0/" + photoFiles[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object object = super.instantiateItem(container, position);
            if (object != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                // Replaces any older reference for this position with the fragment actually in
                // use, whether getItem just made it or the adapter reused it.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null)
                {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
            fragmentRefs = new HashMap<>();
        }
    }


    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * The field is static, so every instance of this activity shares one checker.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    int selectedIndex;
    /**
     * When true, onCreate opens the page given by the intent's index_position extra.
     */
    private boolean useIntentIndex;
    /**
     * Fixed at construction. Wallpaper features are off while AppStoreLauncher reports the store
     * as locked; the flag hides the wallpaper menu items and guards the wallpaper paths.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Request code for the storage permission. It is set to 2 before each request, matching the
     * literal that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * True only between starting a direct WallpaperManager write and either the wallpaper-changed
     * broadcast or a failed write.
     */
    private boolean wallpaperPending;
    /**
     * Caption state shared by all pages. It starts from captionsEnabled and is restored from the
     * CaptionState key.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate fetches the shared cache.
     */
    private ImageCache imageCache;

    public Gallery34037_Content()
    {
        selectedIndex = -1;
        useIntentIndex = true;
        wallpaperEnabled = !AppStoreLauncher.isStoreLocked();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperPending = false;
        captionsVisible = captionsEnabled;
        imageCache = null;
    }

    private Uri saveImageToGallery(int position, boolean setAsWallpaper)
    {
        String assetPath = getPhotoAssetPath(position);
        File file = null;
        // An empty path means position has no photo, and the method then returns null.
        if (!"".equals(assetPath))
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper copy keeps the asset's extension but always takes the base name
                // wallpaper. A missing name falls back to wallpaper.jpg, or to image.jpg when not
                // saving a wallpaper.
                if (setAsWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory only exists from Froyo on, so older SDKs build
                // the same folder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Broken Screen Wallpapers");
                } else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Broken Screen Wallpapers");
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null)
                {
                    path = uniqueFilePath(path, fileName, extension);
                }
                Uri uri;
                if (path != null)
                {
                    uri = Uri.parse(path);
                    if (uri != null)
                    {
                        file = new File(uri.getPath());
                    }
                } else
                {
                    uri = null;
                }
                if (file != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws, and the IOException is logged and the failure shown.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The scan request lets the new file show up in gallery apps and in
                        // MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Resolves a file to its MediaStore images content URI by matching the _data column against
     * the absolute path; a row with id 42 gives EXTERNAL_CONTENT_URI/42. If no row exists yet,
     * which can happen right after a scan request, the method inserts one for an existing file. It
     * returns null when the file is missing.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
            "_id"
        }, "_data=? ", new String[] {
            filePath
        }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The cursor is closed on both the hit path and the miss path.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        if (imageFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else
        {
            return null;
        }
    }

    // Appends an increasing counter to the name until no file with that name exists.
    private static String uniqueFilePath(String path, String simpleFileName, String extension)
    {
        String finalName = simpleFileName + extension;
        File file = new File(path, finalName);
        int index = 0;
        for (; file.exists(); file = new File(path, finalName))
        {
            index++;
            finalName = simpleFileName + index + extension;
        }

        return "file://" + path + File.separator + finalName;
    }

    /**
     * Sets the wallpaper at once when storage write permission is already held. Otherwise it
     * requests the permission, first explaining why in a dialog when the system says a rationale
     * is due. After a grant, the flow continues in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel shares this listener and does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery34037_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }

                });
                return;
            }
            // Without a rationale the request is made directly; the literal 2 equals
            // permissionRequestCode.
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 2);
            return;
        }
        setAsWallpaper(pager.getCurrentItem());
    }

    /**
     * Pushes caption visibility to the page at position. Out-of-range positions, such as position+1
     * past the last page, are ignored. The menu toggle passes true as animate for the current page;
     * all other callers pass false.
     */
    private void updateFragmentState(int position, boolean visible, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // instantiateItem returns the page the adapter already holds for position, or creates
            // one via getItem, and in both cases records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into destination in 8 KB chunks, overwriting any existing file.
     * IOExceptions from the copy or from closing are logged and rethrown to the caller. Both
     * streams are closed in finally, and closing the buffered output flushes the last chunk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destination)
        throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            int read;
            while ((read = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener)
    {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into app-private files under the current time in milliseconds plus the
     * asset's extension, such as <millis>.jpg. It returns an ACTION_SEND intent carrying the
     * file's content URI from the package's .provider authority. Returns null when sharing is off,
     * when the position has no photo, or when any step throws.
     */
    private Intent createShareIntent(int position)
    {
        if (!shareEnabled)
        {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String assetPath = getPhotoAssetPath(position);
        if ("".equals(assetPath))
        {
            return null;
        }
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), fileName);
        try (InputStream inputStream = getAssets().open(assetPath);
             FileOutputStream outputStream = new FileOutputStream(file))
        {
            byte[] buffer = new byte[1024];
            while (true)
            {
                // A read of zero or fewer bytes ends the copy.
                int read = inputStream.read(buffer, 0, 1024);
                if (read <= 0)
                {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            // The receiving app may read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return intent;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser. Null is passed on when no intent could be built,
     * and callers then do nothing.
     */
    private Intent createShareChooser(int position)
    {
        if (shareEnabled)
        {
            Intent intent = createShareIntent(position);
            if (intent != null)
            {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path for position, or "" when it is out of range; callers treat "" as no
     * photo.
     */
    private String getPhotoAssetPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery34037_photo_files);
        // An empty entry in the array also counts as no photo.
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position]))
        {
            return "Gallery34037/gallery_0/" + photoFiles[position];
        } else
        {
            return "";
        }
    }

    /**
     * On SDKs before Gingerbread without WallpaperHelper support, this writes the asset straight
     * to WallpaperManager; every other case goes through setWallpaperViaChooser. Does nothing when
     * wallpaper is disabled.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported())
            {
                String assetPath = getPhotoAssetPath(position);
                if (!"".equals(assetPath))
                {
                    try
                    {
                        // Set before the write so the wallpaper-changed broadcast finds it and
                        // shows the success toast; reset on failure.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                        return;
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperViaChooser(position);
        }
    }

    // Saves the photo to the gallery and offers it to "set as" handlers; falls back to setting it directly.
    private void setWallpaperViaChooser(int position)
    {
        if (wallpaperEnabled)
        {
            String assetPath = getPhotoAssetPath(position);
            if (!"".equals(assetPath))
            {
                // wallpaperEnabled is true here, so the copy is saved under the wallpaper base
                // name.
                Uri photoUri = saveImageToGallery(position, wallpaperEnabled);
                // Set-as handlers receive a MediaStore content URI rather than a file path.
                Uri mediaUri = getMediaStoreUri(this, new File(photoUri.getPath()));
                if (mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the MediaStore item.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // If no app handles the chooser, the method defers to WallpaperHelper's
                        // own chooser when there is one, and otherwise writes the asset directly
                        // as setAsWallpaper does.
                        if (WallpaperHelper.hasChooser())
                        {
                            WallpaperHelper.openChooser(this);
                            return;
                        }
                        try
                        {
                            if (!"".equals(assetPath))
                            {
                                try
                                {
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                    inputStream.close();
                                    getActivityTitleForAnalytics();
                                    return;
                                }
                                catch (IOException ex)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException ignored)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Applies the caption state to the page at position and the page after it; position+1 past
        // the last page is ignored.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.onMoreInfoClicked = null;
        updateFragmentState(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery34037_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else
        if (resId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.checkParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
            default:
                return super.onContextItemSelected(item);

            case 1:
                if (wallpaperEnabled)
                {
                    checkPermissionAndSetWallpaper();
                }
                // fall through

            case 2:
                // Group 1 also ends here, so it is consumed even when wallpaper is disabled.
                return true;

            case 3:
                if (shareEnabled)
                {
                    Intent intent = createShareChooser(position);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                return true;
            }
        } else
        {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery34037_activity_title);
        // Saved state wins over the default, and a missing key counts as visible.
        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else
        {
            captionsVisible = captionsEnabled;
        }
        // Set before the adapter is created, so every page that getItem builds receives this
        // cache.
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperChangedReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Pages are 16dp apart, e.g. 32 px at density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            int index;
            if (extras != null)
            {
                index = extras.getInt("index_position", -1);
            } else
            {
                index = -1;
            }
            // -1 means the extra is absent; otherwise the pager jumps to that page without
            // animation.
            if (index != -1)
            {
                pager.setCurrentItem(index, false);
            }
        }
        // The banner loads into contentAdLayout, and onDelayedAdLoad repeats the same call.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // These group ids are the ones onContextItemSelected switches on.
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // Items for disabled features are removed from the inflated menu.
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            // The share item is added in code under id R.id.share, which onOptionsItemSelected
            // matches.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                // Share always stays on the toolbar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Share and wallpaper are handled in the switch, while the captions item falls out of it
        // to the toggle below.
        if (itemId != R.id.captions)
        {
            switch (itemId)
            {
            default:
                return super.onOptionsItemSelected(item);

            case R.id.share:
                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null)
                {
                    startActivity(intent);
                }
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            }
        }
        // Flips visibility; the current page gets true as animate, and other held pages
        // get false.
        captionsVisible = !captionsVisible;
        int position = pager.getCurrentItem();
        updateFragmentState(position, captionsVisible, true);
        int index = 0;
        while (index < pagerAdapter.getCount())
        {
            Fragment fragment = null;
            // Other pages are reached only through weak references; destroyed or collected pages
            // yield null and are skipped. Those pages pick up captionsVisible when getItem builds
            // them again.
            WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(index);
            if (fragmentRef != null)
            {
                fragment = fragmentRef.get();
            }
            PhotoViewerFragment page = (PhotoViewerFragment)fragment;
            if (index != position && page != null)
            {
                page.setCaptionsVisible(captionsVisible, false);
            }
            index++;
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 2, the storage request, is handled here; other codes go to the
        // superclass.
        if (requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Uses the same CaptionState key and default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // onCreate and onRestoreInstanceState read this key back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // The layout must provide the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }
}
