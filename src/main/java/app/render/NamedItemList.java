package app.render;

import java.util.ArrayList;
import app.core.MessageFormatter;

/**
 * The master pages of an ODF document, in the order they were read.
 */
public final class NamedItemList extends ArrayList<FontFaceSpec> {

	/**
	 * Returns the first page with the name, or null when none has it.
	 */
	public final FontFaceSpec findByName(String name) {
		for (FontFaceSpec spec : this) {
			if (MessageFormatter.matchesName(spec.name, name)) {
				return spec;
			}
		}
		return null;
	}
}
