/*
 * Abstract node holding a kind, label, summary and formatting source given at construction. kind
 * is read and replaced through KindHolder, and level starts at 0.
 */
package app.render;

import app.core.CalendarSource;

public abstract class TypedElement extends Node2 implements KindHolder {

	public int level;

	public int kind;

	public String label;

	public String summary;

	public CalendarSource formatting;

	public TypedElement(Document3 doc, int kind, String label, String summary,
			CalendarSource formatting) {
		super(doc);
		
		this.kind = kind;
		this.label = label;
		this.summary = summary;
		this.formatting = formatting;
	}

	@Override
	public int getKind() {
		return this.kind;
	}

	@Override
	public void setKind(int kind) {
		this.kind = kind;
	}
}
