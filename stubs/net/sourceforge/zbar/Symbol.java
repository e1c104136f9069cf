// Stand-in for ZBar's decoded symbol (ZBar's native library can't be loaded on the JVM): its
// symbology, text and bounding box {x, y, width, height} in image pixels.
package net.sourceforge.zbar;

public class Symbol {
    public static final int NONE = 0;
    public static final int QRCODE = 64;
    public static final int CODE128 = 128;

    private final int type;
    private final String data;
    private final int[] bounds;

    Symbol(int type, String data, int[] bounds) {
        this.type = type;
        this.data = data;
        this.bounds = bounds;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public int[] getBounds() {
        return bounds;
    }
}
