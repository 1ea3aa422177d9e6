package app.gdi.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The binary raster operations (ROP2) of a metafile's pen and brush, by their record codes.
 */
public enum RasterOp {
    R2_BLACK(1),
    R2_NOTMERGEPEN(2),
    R2_MASKNOTPEN(3),
    R2_NOTCOPYPEN(4),
    R2_MASKPENNOT(5),
    R2_NOT(6),
    R2_XORPEN(7),
    R2_NOTMASKPEN(8),
    R2_MASKPEN(9),
    R2_NOTXORPEN(10),
    R2_NOP(11),
    R2_MERGENOTPEN(12),
    R2_COPYPEN(13),
    R2_MERGEPENNOT(14),
    R2_MERGEPEN(15),
    R2_WHITE(16);

    /**
     * The operation of each record code.
     */
    public static final Map<Integer, RasterOp> byCode = new HashMap<Integer, RasterOp>();

    static {
        for (RasterOp op : values()) {
            byCode.put(op.code, op);
        }
    }

    public final int code;

    RasterOp(int code) {
        this.code = code;
    }
}
