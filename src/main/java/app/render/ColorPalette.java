package app.render;

import app.core.DrColor;
import app.core.HslColor;

/**
 * Converts colors to and from packed integers and finds the nearest entry of a fixed palette.
 */
public final class ColorPalette {

    /**
     * Packed colors hold red in the low byte, then green and blue, with the alpha inverted in the
     * top byte. Entry 0 is fully transparent black.
     */
    public static int[] PALETTE = { 0xFF000000,0x00000000,0x00FF0000,0x00FFFF00,0x0000FF00,0x00FF00FF,0x000000FF,0x0000FFFF,0x00FFFFFF,
            0x00800000,0x00808000,0x00008000,0x00800080,0x00000080,0x00008080,0x00808080,0x00C0C0C0
    };

    /**
     * Determines palette index of nearest defined color to given full precision color instance
     *
     * @param value the color to match.
     *
     * @return Palette color index.
     */
    public static int nearestPaletteIndex(DrColor value) {
        int rgb = toArgbInt(value);

        // Fully transparent black maps straight to index 0.
        if (rgb == 0xFF000000) {
            return 0;
        }

        double minDifference = Double.MAX_VALUE;
        int pos = 1;

        // Index 0 also takes part. Its color bits are black, the same as index 1. Because ties go
        // to the later index, opaque black returns 1.
        for (int count = 0; count < PALETTE.length; count++) {
            int rgb2 = PALETTE[count];

            //Total difference of saturation and lightness,
            //plus hue when neither color is a gray.

            int r1 = (rgb2 & 0x000000FF);
            int g1 = (rgb2 & 0x0000FF00) >> 8;
            int b1 = (rgb2 & 0x00FF0000) >> 16;

            int r2 = (rgb & 0x000000FF);
            int g2 = (rgb & 0x0000FF00) >> 8;
            int b2 = (rgb & 0x00FF0000) >> 16;

            HslColor color1 = new HslColor(DrColor.rgb(r1, g1, b1));
            HslColor color2 = new HslColor(DrColor.rgb(r2, g2, b2));

            double delta = Math.abs(color1.saturation - color2.saturation) +
                    Math.abs(color1.lightness - color2.lightness);

            boolean bgray = r1 == g1 && g1 == b1;
            boolean igray = r2 == g2 && g2 == b2;


            // Hue is only compared when neither color is a gray.
            if (bgray == false && igray == false) {
                delta += Math.abs(color1.hue - color2.hue);
            }

            if (delta <= minDifference) {
                minDifference = delta;
                pos = count;
            }
        }

        return pos;
    }

    public static long toArgbLong(DrColor color) {
        if (color.isTransparent()) {
            return 0xFF000000L;
        } else {
            // An empty color gives 0xFF000000. Otherwise no alpha byte is set.
            return color.red() | (color.green() << 8) | (color.blue() << 16);
        }
    }

    public static int toArgbInt(DrColor color) {
        // The alpha is inverted: 255 gives a top byte of 0x00, and 0 gives 0xFF.
        return color.red() | (color.green() << 8) | (color.blue() << 16) | (~color.alpha() << 24);
    }

    /**
     * @param value An RGB color represented inside 32 bits. Red is in the lowest order position.
     *
     * @return the color.
     */
    public static DrColor fromArgbInt(int value) {
        // Undoes toArgbInt: the top byte is inverted back, so 0x00 becomes 255.
        return new DrColor(
                (~(value >> 24)) & 0xFF,
                value & 0xFF,
                (value >> 8) & 0xFF,
                (value >> 16) & 0xFF
        );
    }

    /**
     * Returns predefined palette color
     *
     * @param value Index in the palette.
     *
     */
    public static DrColor paletteColor(int value) {
        // Indexes past the end give 0xFF000000, the same color as entry 0.
        value = value < PALETTE.length ? PALETTE[value] : 0xFF000000;

        return fromArgbInt(value);
    }
}
