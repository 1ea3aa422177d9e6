package app.core;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;

/**
 * The characters that canonical composition never produces (Unicode's full composition
 * exclusions), though they decompose canonically.
 */
public final class CompositionExclusions {

    public static boolean isExcluded(char c) {
        return UCharacter.hasBinaryProperty(c, UProperty.FULL_COMPOSITION_EXCLUSION);
    }
}
