/*
 * Style metadata (title, description, alias, level, visibility and a text char) together with
 * lists of character and paragraph settings. copy() makes a field-by-field clone, then replaces
 * both lists with new lists filled by each entry's copy(), so the clone never shares a list object
 * with the original.
 */
package app.render;

import doc.util.Strings;

public class StyleProperties implements Cloneable {
	public boolean isVisibleStyle = false;

	public String title = "";

	public String description = "";

	public int level = 7;

	public String alias = "";

	public char textChar;
	public ColumnList charProps = new ColumnList();
	public ItemList4 paragraphProps = new ItemList4();

	/**
	 * Creates a copy of the style properties.
	 * @return The created copy.
	 */
	public StyleProperties copy() {
		StyleProperties copy;
		try {
			copy = (StyleProperties) clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur while the class implements Cloneable; it is rethrown unchecked.
			throw new IllegalStateException(e);
		}

		copy.charProps = new ColumnList();
		for (FormatSettings col : charProps)
			copy.charProps.addColumn(col.copy());
		copy.paragraphProps = new ItemList4();
		for (Settings para : paragraphProps)
			copy.paragraphProps.addItem(para.copy());

		return copy;
	}

	public void setTitle(String value) {
		Strings.checkNotNull(value, "value");
		title = value;
	}

	public void setDescription(String value) {
		Strings.checkNotNull(value, "value");
		description = value;
	}

	public void setAlias(String value) {
		Strings.checkNotNull(value, "value");
		alias = value;
	}

}
