/*
 * A plain holder pairing a name with a CalendarSource part.
 */
package app.render;

import app.core.CalendarSource;

public final class NamedReference {

	public String name;
	public CalendarSource part;
}
