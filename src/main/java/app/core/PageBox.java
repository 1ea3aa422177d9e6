/*
 * Rectangle in integer units with a resolution per axis, created from edges or from a size. The
 * points accessors divide by the resolution and scale by 72, and a zero resolution falls back to
 * 96 with defaulted set.
 */
package app.core;

public final class PageBox {
    public int width;
    public int height;
    public double dpiX;
    public double dpiY;
    public int x;
    public int y;
    public boolean defaulted;

    public static PageBox fromEmu(int left, int top, int right, int bottom, int dpiXEmu, int dpiYEmu) {
        int widthEmu = right - left;
        int heightEmu = bottom - top;
        double dpiX = 0;
        double dpiY = 0;
        // 914400 EMU per inch
        if (dpiXEmu != 0){
            // Example: a 1920-wide box with dpiXEmu 18288000 (20 inches) gives 1920 / 20 = 96; a
            // zero argument leaves 0, which the constructor replaces.
            dpiX = widthEmu / (dpiXEmu / 914400.0);
        }
        if (dpiYEmu != 0){
            dpiY = heightEmu / (dpiYEmu / 914400.0);
        }
        return new PageBox(left, top, widthEmu, heightEmu, dpiX, dpiY);
    }

    public static PageBox withSize(int width, int height, double dpiX, double dpiY) {
        return new PageBox(0, 0, width, height, dpiX, dpiY);
    }

    public static PageBox fromBounds(int left, int top, int right, int bottom, double dpiX, double dpiY) {
        // Right and bottom act as exclusive edges: width is right - left, and getRight returns x +
        // width.
        return new PageBox(left, top, right - left, bottom - top, dpiX, dpiY);
    }

    public double getHeightPoints() {
        // Example: a height of 960 at dpiY 96 is 720 points.
        return (double) this.height / this.dpiY * 72.0;
    }

    public long getSizeKey() {
        return DateParseHelper.packInts(width, height);
    }

    public int getRight() {
        return this.x + this.width;
    }

    public double getWidthPoints() {
        return (double) this.width / this.dpiX * 72.0;
    }

    public int getBottom() {
        return this.y + this.height;
    }

    public int getHeightPixels() {
        return DateParseHelper.toMinutesOfDay(this.height, this.dpiY);
    }

    public int getWidthPixels() {
        return DateParseHelper.toMinutesOfDay(this.width, this.dpiX);
    }

    public int getRoundedHeight() {
        return DateParseHelper.toEmu(this.getHeightPoints());
    }

    public int getRoundedWidth() {
        return DateParseHelper.toEmu(this.getWidthPoints());
    }

    public PageBox(int x, int y, int width, int height, double dpiX, double dpiY) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        // A zero on either axis resets both to 96, discarding a nonzero value on the other axis.
        if (dpiX == 0 || dpiY == 0) {
            this.defaulted = true;
            this.dpiX = 96.0;
            this.dpiY = 96.0;
        }
    }

}
