/*
 * Declares read-only queries for a series element's names, text, ranges, flags and child
 * positions.
 */
package app.render;

public interface SeriesProperties {

	public int indexOf(StyleNode4 child);

	public boolean isDeleted();

	public String getName();

	public boolean isHidden();

	public FlaggedNode getCurrentParagraph();

	public FormFieldNode getElement();

	public boolean isEnabled();

	public int getCount();

	public LevelRange getRange();

	public BookmarkRange getLayout();

	public boolean isRequired();

	public LevelRange getTitle();

	public boolean isReadOnly();

	public boolean isLocked();

	public String getText();

	public boolean isShown();

	public boolean isDirty();
}
