// Stand-in for ZBar's image (ZBar's native library can't be loaded on the JVM): a frame of
// width x height pixels in a four-letter format, of which NV21 and Y800 (8-bit grey) are read.
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    /**
     * To Y800 from NV21 or Y800: the grey plane, which both formats start with.
     */
    public Image convert(String format) {
        if (!"Y800".equals(format) || !("NV21".equals(this.format) || "Y800".equals(this.format))) {
            throw new UnsupportedOperationException("cannot convert " + this.format + " to " + format);
        }
        Image grey = new Image(width, height, format);
        byte[] plane = new byte[width * height];
        System.arraycopy(data, 0, plane, 0, plane.length);
        grey.setData(plane);
        return grey;
    }
}
