/*
 * Shape builder that carries a padding text style, a paragraph type registry and a word-wrap flag,
 * and produces DiagramShape instances through its createShape override.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.Padding;
import app.style.TypeRegistry;

public final class TextStyle extends PropertiedShapeBuilder {
	public Padding textStyle;
	public TypeRegistry paragraphStyle;
	public boolean wrap_word;

	public TextStyle(SequenceId id, String name) {
		super(id, name);
		
		textStyle = new Padding();
		paragraphStyle = new TypeRegistry();
		wrap_word = true;
	}

	@Override
	public Shape createShape(Document2 root, SequenceId id, String name) {
		return new DiagramShape(root, id, name);
	}
	
	/**
	 * The cast expects buildShape to return a shape made by createShape above; both style objects
	 * are then shared by reference with the new shape.
	 */
	public final DiagramShape build4(Document2 document) {
		DiagramShape shape = (DiagramShape)super.buildShape(document);
		shape.textStyle = this.textStyle;
		shape.paragraphStyle = this.paragraphStyle;
		return shape;
	}

    /**
     * Returns this so calls can be chained.
     */
    public final TextStyle setWrapping(boolean enabled) {
        this.wrap_word = enabled;
        return this;
    }
}
