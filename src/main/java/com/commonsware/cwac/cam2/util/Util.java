/*
 * Android helpers for dp-to-pixel conversion, choosing a storage directory, deleting files and
 * setting a color's alpha. getStorageDir is the core: it picks external app storage when that
 * counts as writeable and falls back to internal storage. It creates the directory if needed, and
 * returns null when the context is null or creation fails.
 */
package com.commonsware.cwac.cam2.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.IOException;

public class Util {
  public static final String TAG = Util.class.getSimpleName();

  @SuppressWarnings("SameParameterValue")
  public static float getPxForDp(Context context, float dp) {
    // Scales dp by the display density, so 16 dp at a density of 2.0 gives 32 px.
    return TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  public static File getStorageDir(boolean localCache, Context context) {
    // Prefer app-specific external storage, falling back to internal storage
    File rootDir;
    if (isExternalStorageWriteable()) {
      // localCache true picks the cache directory, false the Pictures folder under external files.
      // A null context yields null on every branch.
      rootDir = localCache ? context != null ? context.getExternalCacheDir() : null
          : context != null ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
      if (rootDir == null) {
        rootDir = localCache ? context != null ? context.getCacheDir() : null
            : context != null ? context.getFilesDir() : null;
      }
    } else {
      rootDir = localCache ? context != null ? context.getCacheDir() : null : context != null ? context.getFilesDir() : null;
    }

    if (rootDir == null) {
      return null;
    }

    // Create the storage directory if it does not exist
    if (!rootDir.exists()) {
      // A directory that cannot be created would be unusable, so callers get null instead.
      if (!rootDir.mkdirs()) {
        return null;
      }
    }

    return rootDir;
  }

  @SuppressWarnings({ "SimplifiableIfStatement", "ConstantConditions" })
  public static boolean isExternalStorageWriteable() {
    String state = Environment.getExternalStorageState();
    // Only an unmounted removable storage counts as not writeable
    if (!Environment.MEDIA_MOUNTED.equals(state) && isExternalStorageRemovable()) {
      Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
      return false;
    }
    return true;
  }

  public static boolean isExternalStorageRemovable() {
    // hasGingerbread always returns true, so this always defers to Environment.
    if (hasGingerbread()) {
      return Environment.isExternalStorageRemovable();
    }
    return true;
  }

  public static boolean hasGingerbread() {
    return true;
  }

  public static boolean deleteFile(String fullPath) {
    if (fullPath == null) {
      return false;
    }
    File file = new File(Uri.parse(fullPath).getPath());
    try {
      return file.getCanonicalFile().delete();
    } catch (IOException e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      Log.e(TAG, "deleteFile failed: ", e);
    }
    return false;
  }

  public static int getColorWithAlpha(int color, float ratio) {
    int newColor;
    // A ratio of 0.5 gives alpha 127, because intValue truncates 127.5. A negative ratio is
    // clamped to 0.
    int alpha = Float.valueOf(Math.max(0.0F, ratio * 255.0F)).intValue();
    int r = Color.red(color);
    int g = Color.green(color);
    int b = Color.blue(color);
    newColor = Color.argb(alpha, r, g, b);
    return newColor;
  }
}
