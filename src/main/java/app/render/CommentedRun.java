/*
 * Abstract character symbol with a level and three flags; toDateTime builds a field from the start
 * marker, body and end marker that FieldRange parses around this run.
 */
package app.render;

public abstract class CommentedRun extends CharacterSymbol {
	public int level;
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;

	public CommentedRun(final Document3 s, final char stl, final CssStyle format, final int level) {
		super(s, stl, format);
		this.level = level;
	}

	public FieldBase toDateTime() {

		FieldRange r = FieldRange.parse(this);
		return DocUtils.createField(r.startMarker, r.bodyNode, r.endMarker);
	}
}
