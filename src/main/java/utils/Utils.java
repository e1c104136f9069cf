/*
 * Static helpers with no shared state: they measure the screen and the image inside an ImageView,
 * turn drawables into bitmaps, compare the spans of a four-point outline, size the camera preview
 * against the usable screen, format byte counts, and pick box codes or links out of scanned
 * barcode symbols.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.commonsware.cwac.cam2.util.Size;
import com.dorbenor.camera.extensions.StringExtKt;

import java.io.File;
import java.text.DecimalFormat;

import net.sourceforge.zbar.Symbol;

public class Utils {

    /**
     * getRealMetrics reports the whole display, system bars included, while getAppUsableScreenSize
     * below uses getSize, which leaves out system decorations; getCameraWeight uses both.
     */
    public static Point getDeviceSize(Display display) {
        Point size = new Point(0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        size.x = dm.widthPixels;
        size.y = dm.heightPixels;

        return size;
    }

    public static Drawable getImageDrawable(@DrawableRes int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * From API 23 the colour is resolved against the context's theme; older versions use the
     * themeless call.
     */
    public static int getColor(@ColorRes int resId, Context context) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(resId, context.getTheme());
        } else {
            color = context.getResources().getColor(resId);
        }
        return color;
    }

    /**
     * Works out the size the bitmap takes when scaled to fit inside the view with its aspect ratio
     * kept. For example, a 1000x500 view with a 400x400 bitmap gives first 200000 and second
     * 400000, so the width becomes 200000/400 = 500 and the result is 500x500.
     */
    public static Point getRealImageSize(@NonNull ImageView image) {
        int viewHeight = image.getHeight();
        int viewWidth = image.getWidth();
        Bitmap bitmap = getBitmap(image.getDrawable());
        // Drawables that getBitmap cannot turn into a bitmap are measured as the full view.
        if (bitmap == null) return new Point(viewWidth, viewHeight);
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int first = viewHeight * bitmapWidth;
        int second = viewWidth * bitmapHeight;
        if (first <= second) viewWidth = first / bitmapHeight;
        else viewHeight = second / bitmapWidth;
        return new Point(viewWidth, viewHeight);
    }

    /**
     * Returns null for any drawable that is neither a BitmapDrawable nor a vector drawable.
     */
    public static Bitmap getBitmap(Drawable drawable){
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            bitmap = getBitmapFromVectorDrawable(drawable);
        }
        return bitmap;
    }

    /**
     * Draws the drawable at its intrinsic size, so that size must be positive, because
     * createBitmap rejects a zero or negative width or height.
     */
    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the display density: 8 dp at density 2.0 gives 16 px.
     */
    public static float getPxForDp(Context context, float dpValue) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
        return px;
    }

    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * corners holds four x,y pairs. The vertical spread is the larger y distance of the pairs 0-3
     * and 1-2, and the horizontal spread is the larger x distance of the pairs 0-1 and 3-2. The
     * result is true unless the horizontal spread is 1.3 times the vertical or more: 300 wide by
     * 400 tall gives 0.75, so true, and 400 by 300 gives 1.33, so false. A zero vertical spread
     * gives Infinity or NaN, and both return false.
     */
    public static boolean isVertical(float[] corners){
        float leftInc = Math.abs(corners[1] - corners[7]);
        float rightInc = Math.abs(corners[3] - corners[5]);
        float increment = Math.max(leftInc, rightInc);

        float topInc = Math.abs(corners[0] - corners[2]);
        float bottomInc = Math.abs(corners[6] - corners[4]);

        float decrement = Math.max(topInc, bottomInc);

        return (decrement / increment) < 1.3f;
    }

    /**
     * Returns 1 unless the preview's aspect ratio exceeds the device's. Otherwise it returns
     * usable width divided by that ratio, as a fraction of usable height, capped at 0.91: a
     * 1080x2000 usable area with a ratio of 1.333 gives 810/2000 = 0.405.
     */
    public static float getCameraWeight(Activity activity, Size previewSize){
        Point deviceSize = Utils.getDeviceSize(activity.getWindowManager().getDefaultDisplay());
        Point availableSize = Utils.getAppUsableScreenSize(activity.getApplicationContext());
        float cameraWeight = 1.0f;
        double deviceAspectRatio = com.commonsware.cwac.cam2.util.Utils.getAspectRatio(new Size(deviceSize.x, deviceSize.y));

        double cameraAspectRatio = com.commonsware.cwac.cam2.util.Utils.getAspectRatio(previewSize);

        if (cameraAspectRatio > deviceAspectRatio) {
            cameraWeight = (float) (availableSize.x / cameraAspectRatio / availableSize.y);
            if (cameraWeight > 0.91f) {
                cameraWeight = 0.91f;
            }
        }
        return cameraWeight;
    }

    /**
     * Sizes below 1 MiB (1048576 bytes) are shown in KB and larger ones in MB, both with two
     * decimals: 1536 gives "1.50 KB" and 3145728 gives "3.00 MB". DecimalFormat follows the
     * default locale, so the decimal separator can be a comma.
     */
    public static String getFormattedSize(int size) {
        double fileSize = size / 1024.0;
        fileSize = fileSize / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");

        String sizeFormmated = "";
        if (fileSize < 1) {
            fileSize = size / 1024.0;
            sizeFormmated = df.format(fileSize).concat(" KB");
        } else {
            sizeFormmated = df.format(fileSize).concat(" MB");
        }
        return sizeFormmated;
    }
    /**
     * A missing file or an empty extension gives false. Any extension that contains "pdf", in any
     * case, counts.
     */
    public static boolean isPdf(String path) {
        File f = new File(path);
        if (f.exists()) {
            Uri uri = Uri.fromFile(f);
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

            if (extension != null && extension.length() > 0)
                return extension.toLowerCase().contains("pdf");

        }
        return false;
    }

    /**
     * The URI's path is treated as a local file path, so a URI whose path is not an existing file
     * gives false.
     */
    public static boolean isPdf(Uri uri) {
        return isPdf(uri.getPath());
    }

    //convert bitmap to round corner
    public static Bitmap getRoundedCorneredBitmap(Context context, Bitmap bitmap, int radius) {

        // The output copies the source's size and config. The shader paints the source only inside
        // a rounded rectangle whose radius is given in dp and converted to px, and the corners
        // outside it are left undrawn.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);

        float roundPx = Utils.getPxForDp(context, radius);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        return output;
    }

    /**
     * mutate() keeps the tint off other drawables loaded from the same resource, which share its
     * state.
     */
    public static Drawable getDrawableWithTint(Context context, int color, @DrawableRes int resId) {
        Drawable scanHereIcon = ContextCompat.getDrawable(context, resId).mutate();
        scanHereIcon = DrawableCompat.wrap(scanHereIcon);
        DrawableCompat.setTint(scanHereIcon, color);
        return scanHereIcon;
    }



    public static boolean containsBoxCode(String data){
        return StringExtKt.containsValidBoxCode(data);
    }

    /**
     * Scans the symbols in array order and returns the extracted box code rather than the symbol's
     * raw data. Returns null when no symbol holds one.
     */
    public static String getFirstBoxCode(@NonNull Symbol[] symbols) {
        for (Symbol symbol : symbols) {
            String data = symbol.getData();
            if (StringExtKt.containsValidBoxCode(data)) {
                return StringExtKt.getValidBoxCode(data);
            }
        }
        return null;
    }

    public static Symbol getFirstDorbenorCodeOrUrl(@NonNull Symbol[] symbols) {
        for (Symbol symbol : symbols) {
            String data = symbol.getData();
            if (StringExtKt.containsValidBoxCode(data) || data.startsWith("https://") || data.startsWith("dorbenor://")) {
                return symbol;
            }
        }
        return null;
    }

    /**
     * For example, clamp(15, 0, 10) gives 10. If min exceeds max, a num above max still gives max.
     */
    public static int clamp(int num, int min, int max) {
        num = num > max ? max : (num < min ? min : num);
        return num;
    }

}
