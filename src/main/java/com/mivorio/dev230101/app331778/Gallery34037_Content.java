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
import android.widget.LinearLayout;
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

/**
 * Full-screen pager over the gallery's bundled photo assets, with caption toggling, sharing and
 * set-as-wallpaper actions; it is also the listener for its own pager.
 */
public class Gallery34037_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Reports success only while wallpaperPending is set, which happens just before a direct
     * setStream call, so wallpaper changes made elsewhere show no toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast so a later unrelated WALLPAPER_CHANGED broadcast stays
                // silent.
                wallpaperPending = false;
            }
        }

        private WallpaperChangedReceiver()
        {
            super();
        }

        WallpaperChangedReceiver(byte byte0)
        {
            this();
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        @Override
        public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
        {
            super.destroyItem(viewgroup, i, obj);
            WeakReference<Fragment> weakreference = fragmentRefs.get(i);
            if (weakreference != null)
            {
                weakreference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            return getResources().getStringArray(R.array.Gallery34037_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                String as[] = resources.getStringArray(R.array.Gallery34037_photo_files);
                String as1[] = resources.getStringArray(R.array.Gallery34037_photo_titles);
                String as2[] = resources.getStringArray(R.array.Gallery34037_photo_captions);
                if (as != null && as1 != null && as2 != null)
                {
                    return PhotoViewerFragment.newInstance((new StringBuilder("Gallery34037/gallery_0/")).append(as[i]).toString(), as1[i], as2[i], captionsVisible, photoHelper);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewgroup, int i)
        {
            Object obj = super.instantiateItem(viewgroup, i);
            if (obj != null)
            {
                PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> weakreference = fragmentRefs.get(i);
                if (weakreference != null)
                {
                    weakreference.clear();
                }
                fragmentRefs.put(i, new WeakReference<Fragment>(photoviewerfragment));
            }
            return obj;
        }

        public PhotoPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
            fragmentRefs = new HashMap<>();
        }
    }


    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private static MivorioActivity.ParentChecker navigationHelper = new MivorioActivity.ParentChecker();
    int selectedIndex;
    private boolean useIntentIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver((byte)0);
    private boolean wallpaperPending;
    private boolean captionsVisible;
    private ImageCache photoHelper;

    public Gallery34037_Content()
    {
        selectedIndex = -1;
        useIntentIndex = true;
        wallpaperEnabled = !AppStoreLauncher.isStoreLocked();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperPending = false;
        captionsVisible = captionsEnabled;
        photoHelper = null;
    }

    private Uri saveImageToGallery(int i, boolean flag)
    {
        String s = getPhotoAssetPath(i);
        File file = null;
        if (s != "")
        {
            Uri assetUri = Uri.parse(s);
            if (assetUri != null)
            {
                String s1 = assetUri.getLastPathSegment();
                // The extension keeps its dot: "pic.png" gives ".png".
                String extension = s1.substring(s1.lastIndexOf("."));
                if (flag)
                {
                    if (s1 != null && !"".equals(s1))
                    {
                        extension = s1.substring(s1.lastIndexOf("."));
                        s1 = "wallpaper";
                    } else
                    {
                        s1 = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (s1 == null || "".equals(s1))
                {
                    s1 = "image";
                    extension = ".jpg";
                }
                File directory;
                // Below API 8 the Pictures path is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= 8)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (new StringBuilder()).append(File.separator).append("Broken Screen Wallpapers").toString());
                } else
                {
                    directory = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures").append(File.separator).append("Broken Screen Wallpapers").toString());
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null)
                {
                    path = uniqueFilePath(path, s1, extension);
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
                        copyAssetToFile(getResources().getAssets().openFd(s), file);
                        // The scan makes the copy visible to the media store, which
                        // getMediaStoreUri then queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static Uri getMediaStoreUri(Context context, File file)
    {
        String s = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
            "_id"
        }, "_data=? ", new String[] {
            s
        }, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int i = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // The scan broadcast is asynchronous, so the row may not exist yet; inserting covers that
        // case.
        if (file.exists())
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("_data", s);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
        } else
        {
            return null;
        }
    }

    // Appends an increasing counter to the name until no file with that name exists.
    private static String uniqueFilePath(String s, String s1, String s2)
    {
        String s3 = (new StringBuilder()).append(s1).append(s2).toString();
        File file = new File(s, s3);
        int i = 0;
        for (; file.exists(); file = new File(s, s3))
        {
            i++;
            s3 = (new StringBuilder()).append(s1).append(i).append(s2).toString();
        }

        return (new StringBuilder("file://")).append(s).append(File.separator).append(s3).toString();
    }

    /**
     * Saving to public Pictures needs WRITE_EXTERNAL_STORAGE. If it is not granted, the permission
     * is requested, after a rationale dialog when the system asks for one, and the wallpaper is
     * set later from onRequestPermissionsResult. Request code 2 must match the check there.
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
                    public final void onClick(DialogInterface dialoginterface, int i)
                    {
                        // Cancel shares this listener and does nothing.
                        if (i == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery34037_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }

                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 2);
            return;
        }
        setAsWallpaper(pager.getCurrentItem());
    }

    /**
     * Pushes caption visibility to the page at i. Out-of-range indices, such as i+1 past the last
     * page, are ignored. The menu toggle passes true as the second flag for the current page; all
     * other callers pass false.
     */
    private void updateFragmentState(int i, boolean flag, boolean flag1)
    {
        if (i >= 0 && i < pagerAdapter.getCount())
        {
            // instantiateItem reuses the fragment the adapter still holds for this position
            // instead of creating a second one.
            PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
            if (photoviewerfragment != null)
            {
                photoviewerfragment.setCaptionsVisible(flag, flag1);
            }
        }
    }

    /**
     * Copies the asset to the file in 8 KB chunks, closes both streams in finally, and rethrows
     * I/O errors after logging them.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file)
        throws IOException
    {
        InputStream inputstream = null;
        OutputStream outputstream = null;
        try
        {
            byte abyte0[] = new byte[8192];
            inputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            outputstream = new BufferedOutputStream(new FileOutputStream(file));
            int i;
            while ((i = inputstream.read(abyte0)) != -1)
            {
                outputstream.write(abyte0, 0, i);
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            try
            {
                if (inputstream != null)
                {
                    inputstream.close();
                }
                if (outputstream != null)
                {
                    outputstream.close();
                }
            }
            catch (IOException ioexception1)
            {
                ioexception1.printStackTrace();
                throw ioexception1;
            }
        }
    }

    /**
     * One listener serves both buttons, so it must check which button was pressed.
     */
    private void showPermissionDialog(String s, DialogInterface.OnClickListener onclicklistener)
    {
        (new AlertDialog.Builder(this)).setMessage(s).setPositiveButton(android.R.string.ok, onclicklistener).setNegativeButton(android.R.string.cancel, onclicklistener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory as "<current millis><extension>",
     * e.g. "<millis>.jpg", then shares it through a FileProvider. Returns null when sharing is
     * off, the index has no file, or any step throws.
     */
    private Intent createShareIntent(int i)
    {
        if (!shareEnabled)
        {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String s = getPhotoAssetPath(i);
        if (s == "")
        {
            return null;
        }
        String s1 = s.substring(s.lastIndexOf("."));
        s1 = (new StringBuilder()).append(System.currentTimeMillis()).append(s1).toString();
        File file = new File(getFilesDir(), s1);
        try (InputStream inputstream = getAssets().open(s);
             FileOutputStream fileoutputstream = new FileOutputStream(file))
        {
            byte abyte0[] = new byte[1024];
            while (true)
            {
                int j = inputstream.read(abyte0, 0, 1024);
                // Stops on -1 at end of stream; a read of 0 is also treated as the end.
                if (j <= 0)
                {
                    break;
                }
                fileoutputstream.write(abyte0, 0, j);
            }
            fileoutputstream.close();
            inputstream.close();
            // The authority, package name plus ".provider", must match a FileProvider declared for
            // this package, or getUriForFile throws and null is returned.
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), (new StringBuilder()).append(getPackageName()).append(".provider").toString(), file);
            // The receiving app may read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return intent;
        }
        catch (Exception exception)
        {
            return null;
        }
    }

    private Intent createShareChooser(int i)
    {
        if (shareEnabled)
        {
            Intent intent = createShareIntent(i);
            if (intent != null)
            {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path for index i, or "" when i is out of range; callers treat "" as no
     * photo.
     */
    private String getPhotoAssetPath(int i)
    {
        String as[] = getResources().getStringArray(R.array.Gallery34037_photo_files);
        if (i >= 0 && i < as.length && !"".equals(as[i]))
        {
            return (new StringBuilder("Gallery34037/gallery_0/")).append(as[i]).toString();
        } else
        {
            return "";
        }
    }

    /**
     * Below API 9, when WallpaperHelper.isSupported() is false, the asset is streamed straight to
     * WallpaperManager; otherwise the set-as chooser is used.
     */
    private void setAsWallpaper(int i)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isSupported())
            {
                String s1 = getPhotoAssetPath(i);
                if (s1 != "")
                {
                    try
                    {
                        // Set before setStream so the WALLPAPER_CHANGED receiver can show the
                        // success toast.
                        wallpaperPending = true;
                        InputStream inputstream = getResources().getAssets().open(s1);
                        WallpaperManager.getInstance(this).setStream(inputstream);
                        inputstream.close();
                        getActivityTitleForAnalytics();
                        return;
                    }
                    catch (IOException ioexception)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperViaChooser(i);
        }
    }

    // Saves the photo to the gallery and offers it to "set as" handlers; falls back to setting it directly.
    private void setWallpaperViaChooser(int i)
    {
        if (wallpaperEnabled)
        {
            String s = getPhotoAssetPath(i);
            if (s != "")
            {
                // wallpaperEnabled is true here, so the saved copy is named "wallpaper" plus its
                // extension.
                Uri uri = saveImageToGallery(i, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(uri.getPath()));
                if (mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException activitynotfoundexception)
                    {
                        // If no app handles ATTACH_DATA, WallpaperHelper's chooser is tried first.
                        // The asset is set directly only when that chooser is unavailable.
                        if (WallpaperHelper.hasChooser())
                        {
                            WallpaperHelper.openChooser(this);
                            return;
                        }
                        try
                        {
                            if (s != "")
                            {
                                try
                                {
                                    wallpaperPending = true;
                                    InputStream inputstream = getResources().getAssets().open(s);
                                    WallpaperManager.getInstance(this).setStream(inputstream);
                                    inputstream.close();
                                    getActivityTitleForAnalytics();
                                    return;
                                }
                                catch (IOException ioexception)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException nullpointerexception)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
        // Applies the caption state to page i and the page after it; i+1 past the last page is
        // ignored.
        updateFragmentState(i, captionsVisible, false);
        updateFragmentState(i + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i)
    {
        pager.onMoreInfoClicked = null;
        updateFragmentState(i, captionsVisible, false);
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

    @Override
    protected int getDetailOverridesResId()
    {
        int i = super.getDetailOverridesResId();
        int j = i;
        // Unpinned detail styles map to their pinned counterparts; any other style passes through
        // unchanged.
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            j = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else
        if (i == R.style.DetailOverrides_UnpinnedNoImage)
        {
            j = R.style.DetailOverrides_PinnedNoImage;
        }
        return j;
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
        return navigationHelper.checkParent(this, "material");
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

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int i = pager.getCurrentItem();
        if (i != -1)
        {
            // Group ids 1 (wallpaper) and 3 (share) match those added in onCreateContextMenu.
            // Group 1 falls through only to return true.
            switch (menuitem.getGroupId())
            {
            default:
                return super.onContextItemSelected(menuitem);

            case 1:
                if (wallpaperEnabled)
                {
                    checkPermissionAndSetWallpaper();
                }
                // fall through

            case 2:
                return true;

            case 3:
                if (shareEnabled)
                {
                    Intent intent = createShareChooser(i);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                return true;
            }
        } else
        {
            return super.onContextItemSelected(menuitem);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery34037_activity_title);
        boolean flag;
        int i;
        if (bundle != null)
        {
            // A saved caption state wins over the default; a missing key means visible.
            flag = bundle.getBoolean("CaptionState", true);
        } else
        {
            flag = captionsEnabled;
        }
        captionsVisible = flag;
        photoHelper = ImageCache.getInstance(this);
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperChangedReceiver, intentfilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Pages are 16dp apart, e.g. 32 px at density 2.0.
        i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics());
        pager.setPageMargin(i);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex)
        {
            bundle = getIntent().getExtras();
            if (bundle != null)
            {
                // The "index_position" extra picks the starting page; if it is -1 or absent, the
                // pager stays on page 0.
                i = bundle.getInt("index_position", -1);
            } else
            {
                i = -1;
            }
            if (i != -1)
            {
                pager.setCurrentItem(i, false);
            }
        }
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            // These group ids must match the switch in onContextItemSelected.
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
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
            MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuitem != null)
            {
                // Share always stays on the toolbar.
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        if (i != R.id.captions)
        {
            switch (i)
            {
            default:
                return super.onOptionsItemSelected(menuitem);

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
        boolean flag;
        flag = captionsVisible;
        // Flips visibility; the current page gets true as the second flag, and other held pages
        // get false.
        captionsVisible = flag ^ true;
        i = pager.getCurrentItem();
        updateFragmentState(i, captionsVisible, true);
        int j = 0;
        // Every other page still held gets the new state. Pages whose reference was cleared pick
        // it up when getItem recreates them with captionsVisible.
        while (j < pagerAdapter.getCount())
        {
            PhotoPagerAdapter photopageradapter = pagerAdapter;
            Fragment fragment1 = null;
            WeakReference<Fragment> weakreference = photopageradapter.fragmentRefs.get(j);
            if (weakreference != null)
            {
                fragment1 = weakreference.get();
            }
            PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)fragment1;
            if (j != i && photoviewerfragment != null)
            {
                photoviewerfragment.setCaptionsVisible(captionsVisible, false);
            }
            j++;
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        // 2 is the request code used in checkPermissionAndSetWallpaper.
        if (i != 2)
        {
            super.onRequestPermissionsResult(i, as, ai);
            return;
        }
        // A denial does nothing.
        if (ai.length > 0 && ai[0] == PackageManager.PERMISSION_GRANTED)
        {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            // Uses the same key and default as onCreate and onSaveInstanceState.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null)
        {
            bundle.putBoolean("CaptionState", captionsVisible);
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
        setContentView(R.layout.photo_main);
    }
}
