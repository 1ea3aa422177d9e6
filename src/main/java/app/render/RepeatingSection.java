package app.render;

/**
 * The type data of a repeating section tag (type 14): the title of its items and whether the user
 * may insert or delete them.
 */
public final class RepeatingSection extends TypeBase {
    public String sectionTitle;
    public boolean disallowInsertDelete;

    @Override
    public final int getType() {
        return 14;
    }
}
