/*
 * A shared placeholder SeriesProperties that reports itself deleted and answers false or null to
 * every other flag and element query. getRange returns a fresh empty LevelRange. getText,
 * getCount, getLayout, getTitle, getName and indexOf throw IllegalStateException, so callers must
 * test isDeleted before asking for data.
 */
package app.render;

public final class NullStateInfo implements SeriesProperties {
    public static SeriesProperties INSTANCE = new NullStateInfo();

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final String getText() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final int getCount() {
        throw new IllegalStateException();
    }

    @Override
    public final BookmarkRange getLayout() {
        throw new IllegalStateException();
    }

    @Override
    public final LevelRange getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean isDeleted() {
        return true;
    }

    @Override
    public final boolean isDirty() {
        return false;
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final FlaggedNode getCurrentParagraph() {
        return null;
    }

    @Override
    public final FormFieldNode getElement() {
        return null;
    }

    @Override
    public final boolean isShown() {
        return false;
    }

    @Override
    public final String getName() {
        throw new IllegalStateException();
    }

    @Override
    public final LevelRange getRange() {
        // A new LevelRange is built on every call, so one caller's changes never reach another
        // caller.
        return new LevelRange();
    }

    @Override
    public final int indexOf(StyleNode4 r) {
        throw new IllegalStateException();
    }
}
