/*
 * Shows a grid of thumbnails for images bundled as app assets and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the thumbnails from the display, picks a grid or list
 * layout manager and attaches PhotoIndexAdapter, whose holders report taps through
 * IndexListener.onIndexChanged and build context menus whose item ids are list positions.
 * onContextItemSelected sends group 1 through a storage-permission check into setAsWallpaper, and
 * group 3 into a share intent with a content URI built from the asset path. Wallpapers are set
 * either by copying the asset to the public pictures folder and offering an ACTION_ATTACH_DATA
 * chooser, or by streaming the asset into WallpaperManager. wallpaperPending lets
 * WallpaperChangeReceiver, registered in onCreate and unregistered in onDestroy, toast success
 * only for a request made here.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Index of Gallery34037 items
 */
public class Gallery34037 extends MivorioActivity implements IndexListener {

  /**
   * Static, so it is fixed once per class load from AppStoreLauncher.isStoreLocked(); it gates the
   * wallpaper menu item and each wallpaper path in this class.
   */
  private static boolean wallpaperEnabled = !AppStoreLauncher.isStoreLocked();
  /**
   * Together with wallpaperEnabled this decides whether holders register a context menu listener
   * at all.
   */
  private static boolean shareEnabled = true;

  /**
   * -1 means not fetched yet; onCreate asks AppIdProvider only while it still holds -1.
   */
  int appId = -1;

  private int cachedIndex = -1;

  /**
   * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
   * after the receiver has toasted, so a wallpaper change that follows no such call shows no
   * toast.
   */
  private boolean wallpaperPending = false;

  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

  /**
   * thumbnailSize and spanCount stay 0 until onCreate computes them from the display.
   */
  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical list.
   */
  private int layoutType = 1;

  /**
   * Binds each name in the index string array to a square thumbnail; the array is read once in the
   * constructor, so the item count is fixed for the adapter's life.
   */
  public static final class PhotoIndexAdapter extends RecyclerView.Adapter<PhotoIndexAdapter.ThumbnailViewHolder> {

    private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    Resources resources;
    /**
     * Thumbnails come from this index array, while getAssetPath resolves menu positions in
     * Gallery34037_photo_files, so the two arrays must match position by position.
     */
    int photoArrayResId = R.array.Gallery34037_photo_index_files;
    String[] photoFiles;
    private int thumbnailSize;
    private IndexListener listener;

    public PhotoIndexAdapter(Context context, int thumbnailSizeParam, IndexListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayResId);
      thumbnailSize = thumbnailSizeParam;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(PhotoIndexAdapter.ThumbnailViewHolder holder, int position) {
      if (holder != null && holder.image != null) {
        // The path is the asset folder plus the listed name, so "a.jpg" becomes
        // "Gallery34037/gallery_0/a.jpg".
        String assetPath = "Gallery34037/gallery_0" + "/" + photoFiles[position];
        ImageLoadCallback imageLoaded = new ImageLoadCallback(holder.image, assetPath);
        // The view is tagged with the path it waits for; if the cache hands back a drawable at
        // once it is set and the tag cleared, otherwise the tag stays and the image is left to
        // imageLoaded.
        holder.image.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, imageLoaded);
        if (drawable != null) {
          holder.image.setImageDrawable(drawable);
          holder.image.setTag(null);
        }
      }
    }

    @Override
    public final PhotoIndexAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Inflated with attachToRoot false, as RecyclerView attaches item views itself; the holder
      // receives the square size.
      View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new ThumbnailViewHolder(layout, thumbnailSize, listener);
    }

    /**
     * Adapter view to display thumbnails
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView image = null;
      private IndexListener listener;

      /**
       * Clicks always go to the listener, but the context menu listener is added only when
       * wallpaper or share is enabled, so with both off a long press shows no menu. The thumbnail
       * view is forced to thumbnailSize by thumbnailSize using LinearLayout parameters.
       */
      public ThumbnailViewHolder(View convertView, int thumbnailSize, IndexListener listener) {
        super(convertView);
        this.listener = listener;
        convertView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          convertView.setOnCreateContextMenuListener(this);
        }
        image = convertView.findViewById(R.id.thumbnail);
        if (image != null) {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          image.setLayoutParams(layoutParams);
        }
      }

      @Override
      public final void onClick(View v) {
        if (listener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending;
          // the value is passed on unchanged.
          int position = getAdapterPosition();
          listener.onIndexChanged(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position becomes the menu item id and the group id picks the action, 1 for
        // wallpaper and 3 for share, matched in onContextItemSelected; position 0 gives id 0, and
        // only id -1 is handed back to the superclass there.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }

  }

  /**
   * Tries to copy the photo asset to the user storage
   */
  private Uri copyPhotoToPictures(int position, boolean setAsWallpaper) {
    Uri destinationUri = null;
    String assetPath = getAssetPath(position);
    File destinationFile = null;
    String fileName = "";
    String fileExtension = "";
    if (!"".equals(assetPath)) {
      Uri mediaUri = Uri.parse(assetPath);
      if (mediaUri != null) {
        // The last segment of the asset path is the file name, e.g. "a.png", and the extension
        // keeps its dot, ".png".
        fileName = mediaUri.getLastPathSegment();
        fileExtension = fileName.substring(fileName.lastIndexOf("."));

        // Wallpaper copies are renamed "wallpaper" with the original extension, e.g.
        // "wallpaper.png"; other copies keep their own name, and an empty name falls back to a
        // ".jpg" extension.
        if (setAsWallpaper) {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            fileExtension = ".jpg";
          } else  {
            fileExtension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else {
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExtension = ".jpg";
          }
        }

        File directory = null;
        // From API 8 the public Pictures directory is used, before that a Pictures folder under
        // the storage root; both get the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), File.separator + "Broken Screen Wallpapers");
        } else {
          directory = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "Pictures" + File.separator + "Broken Screen Wallpapers");
        }
        if (!directory.exists()) {
          // Parent folders are created as needed when the target folder is absent.
          directory.mkdirs();
        }
        String destinationPath = directory.getAbsolutePath();
        if (destinationPath != null) {
          destinationPath = Gallery34037.uniqueFilePath(destinationPath, fileName, fileExtension);
        }

        // try to copy the photo to external drive
        if (destinationPath != null) {
          destinationUri = Uri.parse(destinationPath);
          if (destinationUri != null) {
            destinationFile = new File(destinationUri.getPath());
          }
        }

        // copy the content of the asset
        if (destinationFile != null) {
          try {
            // AssetManager.openFd works only on assets stored uncompressed in the package; a
            // compressed asset makes it throw an IOException, which lands in the catch below.
            Gallery34037.copyAssetToFile(getResources().getAssets().openFd(assetPath), destinationFile);
            // The scan request lets the media store index the new file so other apps can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
          }
          catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

      }
    }
    return destinationUri;
  }

  /**
   * Obtains a media store URI from the file
   */
  private static Uri getMediaStoreUri(Context context, File imageFile) {
    // Looks up an existing media row whose DATA column equals the absolute path; a hit returns the
    // images content URI with the row id appended, e.g. id 42 gives ".../images/media/42".
    String filePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath },
            null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      return Uri.withAppendedPath(baseUri, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    // With no matching row, a new one holding only the path is inserted if the file exists; a
    // missing file yields null. The cursor is closed on both branches.
    if (imageFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      return null;
    }
  }

  /**
   * Tries the plain name first, then appends 1, 2, ... until no file exists, so with wallpaper.jpg
   * and wallpaper1.jpg present the result ends in wallpaper2.jpg.
   */
  private static String uniqueFilePath(String path, String simpleFileName, String extension) {
    String finalName = simpleFileName + extension;
    File file = new File(path, finalName);
    int index = 0;
    while (file.exists()) {
      ++index;
      finalName = simpleFileName + index + extension;
      file = new File(path, finalName);
    }
    return "file://" + path + File.separator + finalName;
  }

  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destination) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      // Copies in 8 KB chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[8192];
      int read;
      inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destination));

      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Errors are logged and rethrown so copyPhotoToPictures can toast the failure.
      throw e;
    } finally {
      // Closing the buffered output flushes its last bytes to disk, so an error here also
      // propagates as a failed copy.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Reads the photo file array on each call; an empty entry yields "", which every caller checks
   * before use.
   */
  private String getAssetPath(int position) {
    Resources resources = getResources();
    String assetPath = "";
    String[] photoFiles = resources.getStringArray(R.array.Gallery34037_photo_files);
    if (!"".equals(photoFiles[position])) {
      assetPath = "Gallery34037/gallery_0" + "/" + photoFiles[position];
    }
    return assetPath;
  }

  private void setAsWallpaper(int position) {
    if (wallpaperEnabled) {
      // On API 9 and above, or when WallpaperHelper.isSupported() is true, the file is copied and
      // handed to a chooser. Otherwise the asset is streamed straight to WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported()) {
        setAsWallpaperViaIntent(position);
      } else {
        String path = getAssetPath(position);
        if (!"".equals(path)) {
          try {
            wallpaperPending = true;
            // wallpaperPending is already true, so the wallpaper-changed broadcast that setStream
            // triggers is toasted by the receiver.
            InputStream ins = getResources().getAssets().open(path);
            WallpaperManager wm = WallpaperManager.getInstance(this);
            wm.setStream(ins);
            ins.close();
            getActivityTitleForAnalytics();
          } catch (IOException ex) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  private void setAsWallpaperViaIntent(int position) {
    if (wallpaperEnabled) {
      String path = getAssetPath(position);
      if (!"".equals(path)) {
        // try to copy the photo to external drive
        Uri photoUri = copyPhotoToPictures(position, wallpaperEnabled);
        // if copied, set as wallpaper
        Uri mediaStoreUri = Gallery34037.getMediaStoreUri(this, new File(photoUri.getPath()));
        if (mediaStoreUri != null) {
          // ACTION_ATTACH_DATA with an image type lets the user choose which app sets the picture;
          // the URI grants let that app read the media store entry.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaStoreUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // NEW_TASK on the chooser lets it start in its own task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException e) {
            // When no app can take ACTION_ATTACH_DATA, WallpaperHelper decides between its own
            // chooser and setting the stream directly.
            if (WallpaperHelper.hasChooser()) {
              WallpaperHelper.openChooser(this);
            } else {
              try {
                if (!"".equals(path)) {
                  try {
                    // Same direct stream fallback as setAsWallpaper, with the pending flag set
                    // first so the success toast appears.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(path);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(ins);
                    ins.close();
                    getActivityTitleForAnalytics();
                  } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ex) {
              }
            }
          }
        }
      }
    }
  }

  @Override
  protected boolean isToolbarEnabled() {
    // These overrides show the toolbar, leave window colour to the base class and mark this screen
    // as an index, not a detail screen.
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    // Parent activity class names come from a string array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  // request code and list position of the pending wallpaper request
  int permissionRequestCode;
  private int selectedPosition;

  /**
   * Request code 2 matches permissionRequestCode set in onContextItemSelected, and
   * selectedPosition was saved there because the answer arrives later; a denial or an empty result
   * array does nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: { // set as wallpaper permissions
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(selectedPosition);
        }
        return;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected boolean isParentReachable() {
    // The check goes through one static ParentChecker shared by every instance of this activity.
    return parentChecker.checkParent(this, "material");
  }

  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

  @Override
  public final void onIndexChanged(int position) {
    try {
      Class gallery34037ContentClass = Class.forName("com.mivorio.dev230101.app331778.Gallery34037_Content");
      Intent intent = new Intent(this, gallery34037ContentClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException ex) {
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id carries the list position set in onCreateContextMenu and the group id the
    // action; groups 1 to 3 are consumed and return true.
    int id = item.getItemId();
    int groupId = -1;
    if (id == -1) {
      return super.onContextItemSelected(item);
    } else {
      groupId = item.getGroupId();
      String path = null;
      switch (groupId) {
        case 1: // Set as Wallpaper
          if (wallpaperEnabled) {
            permissionRequestCode = 2;
            // The position is stored because it is needed again in onRequestPermissionsResult when
            // permission must first be asked for.
            selectedPosition = id;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              // Should we show an explanation?
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested again
                // once the user accepts it.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener permissionsGranted = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Both dialog buttons share this listener, but only the positive button
                    // requests the permission; cancel just closes the dialog.
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery34037.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        break;
                    }
                  }
                };
                new AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, permissionsGranted)
                  .setNegativeButton(android.R.string.cancel, permissionsGranted)
                  .create()
                  .show();
              } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  permissionRequestCode);
              }
            } else {
              // With storage permission already granted the wallpaper is set at once.
              setAsWallpaper(id);
            }
          }
          break;
        // Group 2 is consumed without any action.
        case 2:
          break;
        case 3: // Share
          if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The stream URI is the provider authority followed by the asset path, so the
            // receiving app reads the asset through that provider instead of a copied file.
            intent.setType("image/jpeg");
            path = getAssetPath(id);
            if (!"".equals(path)) {
              intent.putExtra(Intent.EXTRA_STREAM, Uri
                  .parse("content://com.mivorio.dev230101.app331778.provider.FileAssetProvider/"
                      + path));
              intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
              intent = null;
            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery34037_activity_title);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperChangedReceiver, filter);

    if (appId == -1) {
      appId = AppIdProvider.getAppId(this);
    }

    setToolbarTitle(R.string.Gallery34037_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // The starting size is a third of the shorter side; spanCount is rounded up so columns fill
      // the width, then the size is shrunk to fit. For 1000 by 1800: min(333, 600) = 333, 1000 /
      // 333 = 3, 3.003 is more than 3 so span becomes 4 and size 1000 / 4 = 250. For 1080 by 1920
      // the span stays 3 and the size 360.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;
      if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
        ++spanCount;
      }
      thumbnailSize = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
      if (layoutType == 1) {
        // Spacing is added only for the grid layout.
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0f));
      }
      // set adapter to the list
      recyclerView.setAdapter(adapter);
    }

    final LinearLayout layoutContainer = findViewById(R.id.contentAdLayout);
    // The banner goes into contentAdLayout; onDelayedAdLoad loads into the same container again.
    AdLoader.loadBanner(this, layoutContainer, AdSettings.BannerPlacement.CONTENT);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout layoutContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, layoutContainer, AdSettings.BannerPlacement.CONTENT);
  }

  @Override
  protected void setContentView() {
    // The inflated layout supplies the recycler and contentAdLayout views that onCreate looks up.
    setContentView(R.layout.photo_index_main);
  }


  PhotoIndexAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperChangedReceiver);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Listens to changes of wallpaper set
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {

    private WallpaperChangeReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      // The toast appears only when this activity set the wallpaper itself, and the flag is
      // cleared so a later change from elsewhere stays silent.
      if (Gallery34037.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery34037.this.wallpaperPending = false;
      }
    }
  }

}
