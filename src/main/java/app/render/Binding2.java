/*
 * Plain holder grouping a name, a ListLabelFormat value and a BookmarkRange source, all set by the
 * constructor.
 */
package app.render;

public final class Binding2 {
	public BookmarkRange source;
	public String name;
	public ListLabelFormat value;

	public Binding2(String name, ListLabelFormat value, BookmarkRange source) {
		this.name = name;
		this.value = value;
		this.source = source;
	}
}
