package app.core;

/**
 * Base of the option sets of a document reader; holds whether the set is the default one.
 */
public class DocumentOptionsBase {
    public final boolean isDefault;

    public DocumentOptionsBase(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
