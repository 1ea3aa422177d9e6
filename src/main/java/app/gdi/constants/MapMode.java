package app.gdi.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapping modes of a metafile's device context, by their record codes.
 */
public enum MapMode {
    MM_TEXT(1),
    MM_LOMETRIC(2),
    MM_HIMETRIC(3),
    MM_LOENGLISH(4),
    MM_HIENGLISH(5),
    MM_TWIPS(6),
    MM_ISOTROPIC(7),
    MM_ANISOTROPIC(8);

    /**
     * The mode of each record code.
     */
    public static final Map<Integer, MapMode> byCode = new HashMap<Integer, MapMode>();

    static {
        for (MapMode mode : values()) {
            byCode.put(mode.code, mode);
        }
    }

    public final int code;

    MapMode(int code) {
        this.code = code;
    }
}
