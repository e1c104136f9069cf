/*
 * Builds a ZBar scanner limited to Code 128 and QR codes, then uses it to scan an NV21 camera
 * frame, returning the found symbols or null.
 */
package utils;

import android.util.Log;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarHelper {
    public static ImageScanner getInitializedScanner(String className) {
        Log.v(className, "initScanner");
        ImageScanner scanner = new ImageScanner();
        // Disable all symbologies, then enable only the wanted ones
        scanner.setConfig(0, Config.ENABLE, 0);
        scanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
        scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
        scanner.setConfig(0, Config.MIN_LEN, 10);
        scanner.setConfig(0, Config.MAX_LEN, 25);
        scanner.setConfig(0, Config.X_DENSITY, 2);
        scanner.setConfig(0, Config.Y_DENSITY, 2);
        return scanner;
    }

    public static Symbol[] detectBarAndQRCodes(byte[] data, int width, int height, ImageScanner scanner) {
        if (data != null) {
            Image barcode = new Image(width, height, "NV21");
            barcode.setData(data);
            // ZBar scans greyscale Y800 data, so the NV21 buffer is converted first; width and
            // height must describe that buffer.
            int result = scanner.scanImage(barcode.convert("Y800"));
            // A zero result means no symbol was found; that case and null data both yield null
            // rather than an empty array.
            if (result != 0) {
                SymbolSet syms = scanner.getResults();
                return syms.toArray(new Symbol[0]);
            }
        }
        return null;
    }
}
