/*
 * Represents a number in formula evaluation along with the display hints showSign, spaced, percent
 * and decimals. A value can be built directly, merged from other formula values through ofSeries,
 * or parsed from user text by parse. asString either applies an explicit format pattern or formats
 * the number from these hints.
 */
package app.render;

import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.CultureRegistry;
import app.core.MessageFormatter;
import app.core.NumberSymbols;
import app.core.StringUtil;

public class NumericValue extends FormulaValue {

    public double value;
    public boolean showSign;
    public boolean spaced;
    public boolean percent;
    public int decimals;

    @Override
    public final int getKind() {
        // ofSeries uses kind 3 to recognise numeric sources among FormulaValues.
        return 3;
    }

    public static NumericValue ofSingle(FormulaValue src, double v, int d) {
        NestedItemList gr = new NestedItemList();
        doc.util.Strings.addItem(gr.items, src);
        return ofSeries(gr, v, d);
    }

    public static NumericValue ofPair(FormulaValue src1, FormulaValue src2, double v, int d) {
        NestedItemList gr = new NestedItemList();
        doc.util.Strings.addItem(gr.items, src1);
        doc.util.Strings.addItem(gr.items, src2);
        return ofSeries(gr, v, d);
    }

    /**
     * Decimals come from the value's own formatting unless d is non-negative. showSign, spaced and
     * percent become true if any numeric item in the list has them, and non-numeric items are
     * ignored; for example, items with percent true and percent false give a percent result.
     */
    public static NumericValue ofSeries(NestedItemList gr, double v, int d) {
        NumericValue res = new NumericValue(v);
        if (d >= 0) {
            res.decimals = d;
        }

        NestedItemList.NestedIterator it = new NestedItemList.NestedIterator(gr);
        while (it.hasNext()) {
            FormulaValue fv = (FormulaValue) it.next();
            if (fv.getKind() == 3) {
                NumericValue nv = (NumericValue) fv;
                if (nv.showSign) {
                    res.showSign = nv.showSign;
                }
                if (nv.spaced) {
                    res.spaced = nv.spaced;
                }
                if (nv.percent) {
                    res.percent = nv.percent;
                }
            }
        }

        return res;
    }

    public NumericValue(double v) {
        value = v;
        String s = FormatUtils.formatSmart(v);
        int i = s.indexOf('.');
        // Counts the characters after the first '.' in formatSmart's text; text without '.' gives
        // 0 decimals.
        decimals = i == -1 ? 0 : s.substring(i + 1).length();
    }

    /**
     * percent stays false with this constructor.
     */
    public NumericValue(double v, boolean s, boolean m, int d) {
        value = v;
        showSign = s;
        spaced = m;
        decimals = d;
    }

    @Override
    public final String getString() {
        return asString(null, false, false);
    }

    @Override
    public final String asString(String fmt, boolean g, boolean f) {
        // A non-empty pattern overrides every display hint; otherwise the hints alone drive
        // formatDecimal.
        if (StringUtil.hasContent(fmt)) {
            return FormatUtils.formatWithLocalePattern(value, fmt, false, g, f);
        } else {
            return FormatUtils.formatDecimal(value, showSign, spaced, decimals, percent);
        }
    }

    @Override
    public final double getNumber() {
        return value;
    }

    @Override
    public final boolean getBoolean() {
        // Any nonzero value, NaN included, is true.
        return value != 0.0;
    }

    @Override
    public final boolean tryGetValue(double[] v) {
        // Always succeeds; v must have at least one slot.
        v[0] = value;
        return true;
    }

    /**
     * Returns null for empty text, a misplaced percent sign, irregular grouping, or text that
     * neither number parser accepts.
     */
    public static NumericValue parse(String txt) {
        if (!StringUtil.hasContent(txt)) {
            return null;
        }

        int t;
        String r;
        boolean f;
        // A lone "-" is not treated as a sign, and the sign is applied again only after the rest
        // has been parsed.
        if (txt.length() > 1 && txt.charAt(0) == '-') {
            f = true;
            r = txt.substring(1, 1 + txt.length() - 1);
        } else {
            f = false;
            r = txt;
        }

        // Whether the text contains the decimal separator becomes the result's spaced flag.
        boolean n = r.indexOf(FormatUtils.getDecimalSeparator()) != -1;

        boolean o = false;
        String p = FontLoader.getPlatformName();
        // Two platform-specific currency abbreviations are expanded before any symbol is removed.
        if ("fr-CH".equals(p) && r.contains("fr.")) {
            r = r.replace("fr.", "SFr.");
        } else if ("ru-RU".equals(p) && r.contains("\u0440.")) {
            r = r.replace("\u0440.", "\u0440\u0443\u0431.");
        }
        // When group separators were removed, currency symbols are left in place; otherwise only
        // the first listed symbol found is removed, with all of its occurrences. Whether
        // separators were removed becomes showSign.
        String nr = StringUtil.removeAll(r, NumberSymbols.groupSeparatorText());
        if (!MessageFormatter.equalsText(nr, r)) {
            o = true;
            r = nr;
        } else {
            o = false;
            for (String s : currencySymbols) {
                String u = StringUtil.removeAll(r, s);
                if (!MessageFormatter.equalsText(u, r)) {
                    r = u;
                    break;
                }
            }
        }

        boolean g = o;
        t = r.indexOf('%');
        int r3 = (t != -1) ? 1 : 0;
        // A percent sign scales the result by 0.01 and, after trimming, must be the last
        // character; with '.' as decimal separator, "12.5%" gives 0.125 with decimals 1 plus 2,
        // which is 3.
        double e = (r3 != 0) ? 0.01 : 1;

        String u = StringUtil.trimSpaces(r);
        t = u.indexOf('%');
        if ((r3 != 0) && u.length() != t + 1) {
            return null;
        }
        if (r3 != 0) {
            u = StringUtil.trimSpaces(u.substring(0, t));
        }

        int decIdx = u.indexOf(NumberSymbols.decimalSeparatorChar());
        int d = decIdx == -1 ? 0 : u.length() - decIdx - 1;
        if (r3 != 0) { // percentage
            d += 2;
        }

        // When the culture has a group size, any grouping separators still present must be exactly
        // group size plus 1 apart, and a decimal separator after them must sit that same distance
        // past the last one; a group size of 0 skips the check.
        boolean groupOk = true;
        int gs = NumberSymbols.groupSize();
        if (gs != 0) {
            char grpSep = NumberSymbols.formatFor(CultureRegistry.current().locale).getDecimalFormatSymbols()
                    .getGroupingSeparator();
            char decSep = NumberSymbols.decimalSeparatorChar();
            groupOk = true;
            int p0 = u.indexOf(grpSep);
            int p1 = -1;
            while (p0 != -1) {
                p1 = u.indexOf(grpSep, p0 + 1);
                if (p1 == -1) break;
                if (p1 - p0 != gs + 1) {
                    groupOk = false;
                    break;
                }
                p0 = p1;
            }
            if (groupOk) {
                p1 = u.indexOf(decSep);
                if (p1 != -1) {
                    // the decimal separator must follow the last group at the group distance
                    if (p0 != -1 && (p1 < p0 || p1 - p0 != gs + 1)) {
                        groupOk = false;
                    }
                }
            }
        }
        if (!groupOk) {
            return null;
        }

        FormatUtils.formatters.get();
        // parseNumber is tried first, and parseAsDouble is used only when it yields NaN.
        double v = FormatUtils.parseNumber(u);
        if (Double.isNaN(v)) {
            v = FormatUtils.parseAsDouble(u);
        }

        if (!Double.isNaN(v)) {
            return new NumericValue((f ? -v : v) * e, g, n, d);
        }

        return null;
    }

    /**
     * parse checks these in array order and removes only the first symbol it finds present.
     */
    public static String[] currencySymbols;

    static {
        currencySymbols = new String[10];
        currencySymbols[0] = "$";
        currencySymbols[1] = "\u20ac";
        currencySymbols[2] = "\u00a5";
        currencySymbols[3] = "\u00a3";
        currencySymbols[4] = "CHF";
        currencySymbols[5] = "C$";
        currencySymbols[6] = "kr";
        currencySymbols[7] = "HK$";
        currencySymbols[8] = "\u0440";
        currencySymbols[9] = "\u20bd";
    }
}
