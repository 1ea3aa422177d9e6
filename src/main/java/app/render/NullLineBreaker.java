/*
 * A TextMatcher that matches nothing. matches returns false for every character and count, and
 * format and createReader throw IllegalStateException instead of producing output.
 */
package app.render;

import app.core.CalendarSource;
import app.core.CultureProfile;
import app.core.GregorianCalendarImpl;

public final class NullLineBreaker extends TextMatcher
{
    @Override
    public boolean matches(final char c, final int n) {
        return false;
    }
    
    @Override
    public String format(final CalendarSource calendarSource, final char c, final int n) {
        throw new IllegalStateException();
    }
    
    @Override
    public CultureProfile createReader() {
        throw new IllegalStateException();
    }
    
    public NullLineBreaker() {
        // The base class is given a fresh GregorianCalendarImpl.
        super(new GregorianCalendarImpl());
    }
}
