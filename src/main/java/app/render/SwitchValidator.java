package app.render;

import app.core.MessageFormatter;

/** Checks the arguments of field switches. */
public final class SwitchValidator {

    /**
     * The \f switch of an index entry names the index it belongs to by one character; a missing
     * switch passes.
     */
    public static void validate(String value) {
        if (value != null && value.length() > 1) {
            throw new IllegalArgumentException(MessageFormatter.format("Invalid index type identifier '{0}'.", value));
        }
    }
}
