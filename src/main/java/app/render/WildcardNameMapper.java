/*
 * Shared filter that accepts every string and labels a name with a "*|" prefix, so "p" becomes
 * "*|p".
 */
package app.render;

import app.util.Helpers;

public final class WildcardNameMapper extends ValueFilter {
    public static WildcardNameMapper instance = new WildcardNameMapper();

    @Override
    public final boolean isSupported(String s) {
        return true;
    }

    @Override
    public final String getLabel(String name) {
        return Helpers.concatStrings("*|", name);
    }
}
