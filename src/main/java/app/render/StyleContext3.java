/*
 * Holds a root ValueFilter and a raw HashMap of entries.
 */
package app.render;

import java.util.HashMap;

public final class StyleContext3 {

    public ValueFilter root;
    public HashMap entries = new HashMap();
}
