/*
 * Contract that supplies a font dictionary, text, style and marker-based formatting.
 */
package app.render;

import app.core.StringDictionary;

public abstract interface RunFormatSource {

	StringDictionary getFont();

	String format(Marker8 marker, FormatRequest context);

	String getText();

	Document2 getStyle();
}
