/*
 * Abstract matcher holding a BaseCalendar input. Subclasses test a format character and precision,
 * format them from a CalendarSource, and create a CultureProfile.
 */
package app.render;

import app.core.BaseCalendar;
import app.core.CalendarSource;
import app.core.CultureProfile;

public abstract class TextMatcher {

	public BaseCalendar input;
	public boolean hasMatch;

	public TextMatcher(BaseCalendar input) {
		this.input = input;
	}

	public abstract boolean matches(char format, int precision);

	public abstract String format(CalendarSource calendarSource, char format, int precision);

	public abstract CultureProfile createReader();

}
