package app.core;

import java.util.ResourceBundle;

/**
 * The message texts of the security exceptions, looked up by key.
 */
public final class Messages {
    public static final ResourceBundle bundle = new SecurityMessages();

    /**
     * The text of key; an unknown key is its own text.
     */
    public static String lookup(String key) {
        return bundle.getString(key);
    }
}
