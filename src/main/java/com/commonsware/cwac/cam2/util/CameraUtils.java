/*
 * Static helpers that build image file paths under the directory chosen by Util.getStorageDir, and
 * that read an image's rotation in degrees. Each path helper returns null when no storage
 * directory is available. getExifOrientation takes one of two routes by prefix: content URIs query
 * the media store's orientation column, and file URIs outside android_asset read the EXIF tag. Any
 * other input, any unsupported value and any exception yield 0.
 */
package com.commonsware.cwac.cam2.util;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CameraUtils {
  public static final String TAG = CameraUtils.class.getCanonicalName();
  /**
   * Holds -1, but getExifOrientation rejects it explicitly, so only 0, 90, 180 or 270 are
   * returned.
   */
  public static final List<Integer> VALID_ORIENTATIONS =
      Arrays.asList(new Integer[] {0, 90, 180, 270, -1});

  public static int MAX_IMAGE_DIMENSION = 1024 * 10;
  /**
   * localCache selects the cache directory instead of the Pictures or files directory. For name
   * photo and postfix _1, the result is <dir>/photo_1.jpg.
   */
  @SuppressWarnings("SameParameterValue")
  public static File getOutputMediaFile(boolean localCache, String name, String postfix,
      Context context) {
    File mediaStorageDir = Util.getStorageDir(localCache, context);
    if (mediaStorageDir == null) {
      return null;
    }
    return new File(
        mediaStorageDir.getPath() + File.separator + name + postfix + ".jpg");
  }

  @SuppressWarnings("SameParameterValue")
  public static String getOutputMediaFileName(boolean localCache, String name, String postfix,
      Context context) {
    File mediaStorageDir = Util.getStorageDir(localCache, context);
    if (mediaStorageDir == null) {
      return null;
    }
    return mediaStorageDir.getPath() + File.separator + name + postfix + ".jpg";
  }

  public static File getUUIDFile(String namePrefix, Context context) {
    return getUUIDFile(namePrefix, context, ".jpg");
  }

  /**
   * Always uses the non-cache directory. The random UUID after the prefix makes each call produce
   * a different name.
   */
  public static File getUUIDFile(String namePrefix, Context context, String ext) {
    File mediaStorageDir = Util.getStorageDir(false, context);
    if (mediaStorageDir == null) {
      return null;
    }
    return new File(
        mediaStorageDir.getPath() + File.separator + namePrefix + UUID.randomUUID().toString() + ext);
  }

  @SuppressWarnings("SameParameterValue")
  public static File getLocalFile(String name, Context context, String ext) {
    File mediaStorageDir = Util.getStorageDir(false, context);
    if (mediaStorageDir == null) {
      return null;
    }
    return new File(mediaStorageDir.getPath() + File.separator + name + ext);
  }

  /**
   * Returns true only for three exact manufacturer and product pairs, compared case-sensitively
   * with equals.
   */
  public static boolean useAltAlgorithm() {
      if (("Huawei".equals(android.os.Build.MANUFACTURER)
              && "angler".equals(android.os.Build.PRODUCT))
              ||
              ("LGE".equals(android.os.Build.MANUFACTURER)
                      && "bullhead".equals(android.os.Build.PRODUCT))
              ||
              ("samsung".equals(android.os.Build.MANUFACTURER)
                      && "mprojectlteuc".equals(android.os.Build.PRODUCT))

              )
              return true;
      else
          return false;
  }

  public static int getExifOrientation(String imagePath, Context context) {
    int result = 0;
    // Content URIs are checked first, and their rotation comes from the media store rather than
    // from the file's EXIF data.
    if (imagePath.startsWith("content")) {
      try {
        String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(Uri.parse(imagePath), columns, null, null, null);

        if (cursor != null) {
          if (cursor.moveToFirst()) {
            int orientation = cursor.getInt(0);
            // -1 appears in VALID_ORIENTATIONS but is excluded here, so it is logged and the
            // result stays 0.
            if (VALID_ORIENTATIONS.contains(orientation) && orientation != -1) {
              result = orientation;
            } else {
              Log.w(TAG, "Unsupported orientation: " + orientation);
            }
          }
          cursor.close();
        }
      } catch (Exception e) {
        Log.w(TAG, "Could not get orientation of image from media store");
      }
    } else if (imagePath.startsWith("file:///") && !imagePath.startsWith("file:///android_asset/")) {
      try {
        ExifInterface exif = new ExifInterface(imagePath.substring(7));
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Normal and undefined tags keep the default 0. Flip and transpose values reach the
        // default branch and also return 0.
        if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
          switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            result = 90;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            result = 180;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            result = 270;
            break;
          default:
            Log.w(TAG, "Unsupported EXIF orientation: " + orientation);
          }
        }
      } catch (Exception e) {
        Log.w(TAG, "Could not get EXIF orientation of image");
      }
    }

    return result;
  }
}
