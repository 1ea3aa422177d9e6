package app.render;

import app.core.DataReader;

/**
 * The working context for a record reader.
 *
 */
public final class Context3
{
    /**
     * The source stream.
     */
    public DataReader stream;

    public FontTable info;

    public ElementHandler owner;

    public int position;

    public StringTable strings;

    /**
     * The decryption mechanism stored for the record; may be null.
     */
    public StyleState2 encryption;

    /**
     * Gets whether only table-structure sprms apply. A reader's own context always carries the
     * document's string table; the one a router builds from the read position alone does not.
     */
    public final boolean isRestricted()
    {
        return this.strings == null;
    }

    /**
     * Gets whether the cursor is encrypted.
     */
    public final boolean isEncrypted()
    {
        // A null encryption, or one that is not active, counts as unencrypted.
        return this.encryption != null && this.encryption.isActive();
    }
}
