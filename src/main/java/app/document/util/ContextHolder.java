/*
 * Keeps the Android Context given to the constructor in a public field.
 */
package app.document.util;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context2) {
        this.context = context2;
    }
}
