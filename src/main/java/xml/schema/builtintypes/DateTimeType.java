/*
 * Reads timestamp text as a date. parseDate turns 'T' into a space and picks a pattern by whether
 * the text ends in 'Z'. appendText calls it only to check the text.
 */
package xml.schema.builtintypes;

import app.pptx.xml.parse.TextConsumer;
import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

public final class DateTimeType extends XmlNode implements TextConsumer {

	public DateTimeType() {
	}

	/**
	 * The formatters are created on each call. A trailing 'Z' is removed and parsed with the
	 * seconds pattern in the JVM default time zone, not in UTC.
	 */
	public static Date parseDate(String text) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (text.endsWith("Z")) {
				int zi = text.lastIndexOf('Z');
				// zi is found in the original text but used on the replaced one; this works
				// because replace keeps the length.
				String sub = text.replace('T', ' ').substring(0, zi);
				return df2.parse(sub);
			}
			else {
				// Without 'Z' the text must have a fraction: "yyyy-MM-dd HH:mm:ss.SSS" needs the
				// literal '.', so a value with only seconds throws ParseException.
				return df.parse(text.replace('T', ' '));
			}
		}
		catch (ParseException e) {
			// The stack trace is printed, then the ParseException is rethrown wrapped in a
			// RuntimeException, so callers see only unchecked failures.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void appendText(String text) {
		// Parsed only to validate the text; the value is not kept
		parseDate(text);
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'dateTimeType' sholdn't have child element '", name, "'!"));
	}

}
