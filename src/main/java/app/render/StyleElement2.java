/*
 * Holds a style's name, description, definition and a ByteStream mode. copy() duplicates the
 * definition so the copy's definition can be changed separately, and the getters turn a null name
 * or description into an empty string and store it.
 */
package app.render;

import app.core.ByteStream;

public class StyleElement2 extends ContentContainerBase {
	public String name;
	public String description;
	public PropertyHolder styleDef;
	public ByteStream mode = ByteStream.DEFAULT;

	@Override
	public final DocumentPart copy() {
		// The base copy shares the definition reference, so it is replaced with a duplicate.
		StyleElement2 copy = (StyleElement2) super.copy();
		if (this.styleDef != null) {
			copy.styleDef = this.styleDef.duplicate();
		}
		return copy;
	}

	public final String getName() {
		if (this.name == null) {
			this.name = "";
		}
		return this.name;
	}

	public final String getDescription() {
		if (this.description == null) {
			this.description = "";
		}
		return this.description;
	}
}
