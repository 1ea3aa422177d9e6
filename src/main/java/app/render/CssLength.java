/*
 * Splits a length string into a numeric part and a trailing unit once, in the constructor; the
 * query methods then classify that pair and the conversions turn it into points, a percent or a
 * 16.16 fixed-point value.
 */
package app.render;

/**
 * Interprets CSS-like length strings made of a number and an optional unit.
 */
public final class CssLength
{
	public static final app.core.AttributeSet2 UNITS = new app.core.AttributeSet2("", "px", "pt", "in", "mm", "cm", "fd");
	public String text;
	public double number;
	public String unit = "";
	public boolean valid;

	public CssLength(String str)
	{
		this.text = str;
		// On empty input number stays 0, unit stays "" and valid stays false.
		if (app.core.MessageFormatter.equalsOrEmpty(str, ""))
		{
			return;
		}
		int length = str.length() - 1;
		// Scans back to the last digit; that digit ends the number and the rest, trimmed, is the
		// unit: "12.5 pt" gives number 12.5 and unit "pt".
		while (length >= 0 && (str.charAt(length) < '0' || str.charAt(length) > '9'))
		{
			length--;
		}
		int i = length + 1;
		this.number = app.core.FormatUtils.parseNumber(str.substring(0, i + 0));
		this.valid = !java.lang.Double.isNaN(this.number);
		// The end index reduces to str.length(), so the unit is everything after the last digit.
		this.unit = app.core.MessageFormatter.trim(str.substring(i, (str.length() - length) - 1 + i));
	}

	public final boolean isZero()
	{
		// Only a bare zero counts; "0pt" is not zero here, though it is still a valid distance.
		return this.number == 0.0d && isUnitless();
	}

	public final boolean isFixedDecimal()
	{
		// Accepts "fd" or no unit, whereas isFixed accepts "f"; the two checks differ.
		return this.valid && ("fd".equals(this.unit) || isUnitless());
	}

	public final int toFixedPoint()
	{
		isFixed();
		app.core.MessageFormatter.format("'{0}' is not a valid fixed value.", this.text);
		if (isFixed())
		{
			// A unitless value is scaled by 65536 and an "f" value is taken as already scaled:
			// "1.5" gives 98304, and "98304f" gives 98304 too.
			return app.core.MathUtil.toInt((this.valid && isUnitless()) ? this.number * 65536.0d : this.number);
		}
		return 0;
	}

	public final int toPercent()
	{
		isPercent();
		app.core.MessageFormatter.format("'{0}' is not a valid percent value.", this.text);
		if (isPercent())
		{
			return app.core.MathUtil.toInt(this.number);
		}
		return 0;
	}

	public final double toPoints()
	{
		isDistance();
		app.core.MessageFormatter.format("'{0}' is not a valid distance value.", this.text);
		// Units map by their position in UNITS; unitless and "pt" pass through, "in" is 72 points,
		// "mm" 72/25.4 and "cm" ten times that, so "2in" gives 144; any other index, "fd"
		// included, gives 0.
		int indexOf = UNITS.indexOf(this.unit);
		if (indexOf == 0)
		{
			return this.number;
		}
		if (indexOf == 1)
		{
			return app.core.DateParseHelper.pixelsToPoints(this.number);
		}
		if (indexOf == 2)
		{
			return this.number;
		}
		if (indexOf == 3)
		{
			return this.number * 72.0d;
		}
		if (indexOf == 4)
		{
			return 2.834645669291339d * this.number;
		}
		if (indexOf != 5)
		{
			return 0.0d;
		}
		return 28.34645669291339d * this.number;
	}

	public final boolean isUnitless()
	{
		return app.core.MessageFormatter.equalsOrEmpty(this.unit, "");
	}

	public final boolean isDistance()
	{
		return this.valid && ((("in".equals(this.unit) || "px".equals(this.unit) || "pt".equals(this.unit) || "mm".equals(this.unit) || "cm".equals(this.unit)) ? 1 : 0) != 0 || isUnitless() || isZero());
	}

	public final boolean isPercent()
	{
		return this.valid && ("%".equals(this.unit) || isZero());
	}

	public final boolean isFixed()
	{
		return this.valid && ("f".equals(this.unit) || isUnitless());
	}
}
