// Stand-in for ZBar's image scanner (ZBar's native library can't be loaded on the JVM): it hands
// the decoding to ZXing. Symbologies are switched on and off per symbology or for all (0); of the
// enabled ones, QR codes and Code 128 are read. Length limits apply to the linear Code 128, as in
// ZBar; the scan densities only tune ZBar's speed and are ignored.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private static final int[] SYMBOLOGIES = {Symbol.QRCODE, Symbol.CODE128};

    private final Map<Integer, Boolean> enabled = new HashMap<>();
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;
    private SymbolSet results = new SymbolSet(Collections.emptyList());

    public ImageScanner() {
        for (int symbology : SYMBOLOGIES) enabled.put(symbology, true);
    }

    public void setConfig(int symbology, int config, int value) {
        if (config == Config.ENABLE) {
            if (symbology == Symbol.NONE) {
                for (int s : SYMBOLOGIES) enabled.put(s, value != 0);
            } else {
                enabled.put(symbology, value != 0);
            }
        } else if (config == Config.MIN_LEN) {
            minLength = value;
        } else if (config == Config.MAX_LEN) {
            maxLength = value;
        }
    }

    /**
     * Scans a Y800 image and returns how many symbols were found; they are then in getResults.
     */
    public int scanImage(Image image) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (Boolean.TRUE.equals(enabled.get(Symbol.QRCODE))) formats.add(BarcodeFormat.QR_CODE);
        if (Boolean.TRUE.equals(enabled.get(Symbol.CODE128))) formats.add(BarcodeFormat.CODE_128);
        List<Symbol> found = new ArrayList<>();
        if (!formats.isEmpty() && image.getData() != null) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            // The image format is not checked: the first width×height bytes are read as the grey
            // plane, so an NV21 frame scans the same as its Y800 conversion. ZBar's scanner
            // instead returns an error for any image that is neither Y800 nor GREY.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(),
                    image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                Result[] decoded = new GenericMultipleBarcodeReader(reader)
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                for (Result result : decoded) {
                    Symbol symbol = toSymbol(result);
                    if (symbol != null) found.add(symbol);
                }
            } catch (NotFoundException e) {
                // nothing in this image
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    public void destroy() {
        results = new SymbolSet(Collections.emptyList());
    }

    private Symbol toSymbol(Result result) {
        String text = result.getText();
        int type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Symbol.QRCODE : Symbol.CODE128;
        if (type == Symbol.CODE128 && (text.length() < minLength || text.length() > maxLength)) {
            return null;
        }
        ResultPoint[] points = result.getResultPoints();
        int[] bounds = new int[4];
        if (points != null && points.length > 0) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (ResultPoint point : points) {
                if (point == null) continue;
                minX = Math.min(minX, point.getX());
                minY = Math.min(minY, point.getY());
                maxX = Math.max(maxX, point.getX());
                maxY = Math.max(maxY, point.getY());
            }
            bounds = new int[]{(int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY)};
        }
        return new Symbol(type, text, bounds);
    }
}
