// Stand-in for ZBar's scanner settings (ZBar's native library can't be loaded on the JVM; the
// stand-in scanner decodes with ZXing).
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int MIN_LEN = 0x20;
    public static final int MAX_LEN = 0x21;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
