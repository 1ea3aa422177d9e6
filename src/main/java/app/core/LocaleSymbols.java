package app.core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The number symbols of the current thread's culture.
 */
public final class LocaleSymbols {
	private LocaleSymbols() {
	}

	public static DecimalFormatSymbols getSymbols() {
		return DecimalFormatSymbols.getInstance(CultureRegistry.current().locale);
	}

	/**
	 * The plain number format of the locale, as a DecimalFormat.
	 */
	public static DecimalFormat getNumberFormat(Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		return format instanceof DecimalFormat ? (DecimalFormat) format
				: new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(locale));
	}

	public static char getDecimalSeparator() {
		return getSymbols().getDecimalSeparator();
	}

	public static char getGroupingSeparator() {
		return getSymbols().getGroupingSeparator();
	}

	/**
	 * The separator of list items: ";" where the comma is the decimal separator, "," elsewhere.
	 */
	public static String getListSeparator() {
		return getDecimalSeparator() == ',' ? ";" : ",";
	}
}
