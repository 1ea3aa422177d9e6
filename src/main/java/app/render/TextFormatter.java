/*
 * Turns a formula result into the text shown for a field, driven by codes and switches in the
 * field's settings. tryFormat runs staged steps on the single output slot ss[0]: number-to-text
 * conversion or the \# picture, then numbering from the field's span style with an optional
 * prefix, then the \@ format or the field's own formula, and finally every case code in turn.
 * Flags carry which stage already produced text, so later stages are skipped. The case list is
 * built lazily by getCaseList from the field state and is shared by createFilters, tryFormatNumber
 * and tryFormat.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.NumberToWordsConverter;
import app.core.StringUtil;
import java.util.Iterator;

/**
 * Converts field results to displayed strings.
 */
public class TextFormatter {
    /**
     * Read it through getCaseList, which creates it on first use.
     */
    public NumberingFormat caseList;
    /**
     * Field being formatted; it supplies settings, the span style, the document and the char count
     * that selects code paths.
     */
    public FieldBase context;

    /**
     * Builds the output filters from the case list codes, falling back to a default filter.
     */
    public final SectionProvider createFilters() {
            // Codes are walked from last to first, so providers are added in reverse list order.
            // Codes 53 and 54 each add one provider, all other codes are ignored, and addIfAbsent
            // keeps duplicates out.
            CompositeSource concat = new CompositeSource();
            int count = getCaseList().getCount();
            for (int index = count - 1; index >=0; --index) {
                int code = getCaseList().getNthValue(index);
                SectionProvider factory;
                switch (code) {
                case 53:
                    factory = new RendererFactory(context);
                    break;

                case 54:
                    factory = new ObjectFactory(context);
                    break;

                default:
                    continue;
                }

                concat.addIfAbsent(factory);
            }

            // With no provider from the codes, the field itself is used when it is a
            // SectionProvider. Otherwise a RendererFactory over the field is added, unless
            // FieldNameUtils treats the field's char count as a field code, in which case the
            // empty composite is returned.
            if (concat.items.size() == 0) {
                Class<SectionProvider> providerClass = SectionProvider.class;
                SectionProvider factory = providerClass.isInstance(this.context) ? providerClass.cast(this.context) : null;
                if (factory == null) {
                    if (FieldNameUtils.isFieldCode(this.context.getCharCount())) {
                        return concat;
                    }
                    factory = new RendererFactory(this.context);
                }
                concat.addIfAbsent(factory);
            }
            return concat;
    }

    public TextFormatter(FieldBase field) {
        this.context = field;
    }

    /**
     * Writes the display text to ss[0] and returns true when a formatting stage or a case
     * conversion applied. On false, ss[0] holds lf.getString(). ss must have at least one slot.
     */
    public final boolean tryFormat(FormulaValue lf, String[] ss) {
        boolean textDone;

        // Stage one: numbering conversion. If it does not apply, the plain string is kept and a
        // non-empty \# setting formats the value instead.
        if(!tryFormatNumber(lf, ss)) {
            ss[0] = lf.getString();
            String doc8Key = this.context.ensureState().getSetting("\\#", false);
            textDone = false;
            if(StringUtil.isNotEmpty(doc8Key)) {
                // The main document must have settings before asString runs; otherwise this throws
                // NullPointerException.
                if (this.context.context.startMarker.requireMainDocument().getSettings() == null) {
                    throw new NullPointerException();
                }
                String msp3Value = lf.asString(doc8Key, false, false);
                // A null result means the picture did not apply, so ss[0] stays the plain string
                // and textDone stays false.
                if(null != msp3Value) {
                    ss[0] = msp3Value;
                    textDone = true;
                }
            }
        } else {
            textDone = true;
        }
        boolean field1;
        // Stage two runs only when nothing has produced text yet. It clears ss[0] and needs both a
        // numeric value and a span style.
        if(!textDone) {
            ss[0] = null;
            double[] value = {0};
            boolean noValue = !lf.tryGetValue(value);
            double intValue = value[0];
            StyleNode own2;
            if(!noValue && (own2 = this.context.getSpanStyle()) != null) {
                    // The value is truncated toward zero before numbering, so 3.9 is formatted as
                    // 3, using style property 2010 as the number format.
                    ss[0] = NumberFormats.formatNumber((int) intValue, (Integer) ( own2.properties.getOrDefault(2010)), false);

                    String str = null;
                    // A non-zero property 2190 asks for a prefix taken from the numbering of
                    // another styled box found relative to the field.
                    if(((Integer) own2.properties.getOrDefault(2190)).intValue() != 0) {
                        FieldBase vj = this.context;
                        ObjectHandler wl = new ObjectHandler(vj, own2);
                        Node2 BookmarkObject1;
                        // The start node depends on the matcher's char count: 33 uses its start
                        // marker, 37 the bookmark's resolved destination, and any other count
                        // gives no node and so no prefix.
                        switch(wl.matcher.getCharCount()) {
                        case 33:
                            BookmarkObject1 = wl.matcher.context.startMarker;
                            break;

                        case 37:
                            BookmarkObject1 = ((BookmarkReference) wl.matcher).resolveDestination();
                            break;

                        default:
                            BookmarkObject1 = null;
                            break;
                        }
                        ParentNode parent;
                        StyledBox searchResult;
                        if(null != BookmarkObject1) {
                            Node2 node2 = BookmarkObject1.findAncestorOfType(4);
                            if(null != node2) {
                                 // When the node has an ancestor of type 4 and the char count is
                                 // 37, no prefix is used. For other counts, compatibility version
                                 // below 0xf uses resolveFirst. Otherwise the search tries the
                                 // parent's first type-8 child, then findMatch with false flags,
                                 // then findMatch with true flags.
                                 if(wl.matcher.getCharCount() != 37) {
                                    if(wl.matcher.context.startMarker.requireMainDocument().settings.compatibility.version < 0xf) {
                                        searchResult = wl.resolveFirst(wl.matcher);
                                    } else {
                                        parent = wl.context.getParentNode();
                                        if(parent != null && parent.hasChildren()) {
                                            searchResult = wl.wrap(parent.findChildAt(8, 0, true));
                                        } else {
                                            searchResult = null;
                                        }
                                        if (searchResult == null) {
                                            searchResult = wl.findMatch(wl.context, false, false);
                                        }
                                        if (searchResult == null) {
                                            searchResult = wl.findMatch(wl.context, true, true);
                                        }
                                    }
                                } else {
                                    searchResult = null;
                                }
                             } else {
                                 // Without such an ancestor, findMatch is tried from the node
                                 // itself with flags (false, true), then with (true, false).
                                 searchResult = wl.findMatch(BookmarkObject1, false, true);
                                 if(null == searchResult) {
                                     searchResult = wl.findMatch(BookmarkObject1, true, false);
                                 }
                             }
                         } else {
                            searchResult = null;
                         }

                        if (null != searchResult) {
                            // The prefix is the flattened text of the found box's prefix
                            // numbering.
                            LayoutCursor2 tp = searchResult.getBorderState().prefixNumbering;
                            str = TextFlattener.toText(tp, true);
                        }
                    }
                    if (StringUtil.isNotEmpty(str)) {
                        // Property 2020 selects the separator: 0 hyphen, 1 period, 2 colon, 3 em
                        // dash and 4 en dash; any other value throws. For example, prefix "2",
                        // separator 1 and number "5" give "2.5".
                        int delim = (Integer) own2.properties.getOrDefault(2020);
                        char ch;
                        switch(delim) {

                        case 0:
                            ch = '-';
                            break;

                        case 1:
                            ch = '.';
                            break;

                        case 2:
                            ch = ':';
                            break;

                        case 3:
                            ch = '\u2014';
                            break;

                        case 4:
                            ch = '\u2013';
                            break;

                        default:
                            throw new IllegalArgumentException("Parameter name: separator");
                        }
                        // The capacity covers the prefix, one separator and the number text.
                        StringBuilder builder = new StringBuilder(str.length() + 1 + ss[0].length());
                        builder.append(str);
                        builder.append(ch);
                        if(null != ss[0]) {
                            builder.append(ss[0]);
                        }
                        ss[0] = builder .toString();
                    }
                    // Once a numeric value and a span style exist, this stage counts as done, even
                    // when no prefix was added.
                    field1 = true;
            } else {
                field1 = false;
            }
        } else {
            field1 = true;
        }
        boolean formatDone;
        // Stage three applies the \@ setting through asStringAt with the state's calendar type,
        // falling back to the field's formula when that setting is empty.
        if (!field1) {
            ss[0] = lf.getString();
            String format = this.context.ensureState().getSetting("\\@", false);
            if (!StringUtil.isNotEmpty(format)) {
                format = this.context.getFormula();
            }
            String formatted;
            // A null result means the format did not apply; ss[0] keeps lf.getString() and
            // formatDone stays false.
            if (StringUtil.isNotEmpty(format) && (formatted = lf.asStringAt(format, this.context.ensureState().getCalendarType())) != null) {
                ss[0] = formatted;
                formatDone = true;
            } else {
                formatDone = false;
            }
        } else {
            formatDone = true;
        }
        // Only text produced by stage three gets this second numbering pass, and only when the
        // first valid case code has a name in idToName. If conversion fails, the formatted text is
        // kept.
        if (formatDone && !field1) {
            String s = ss[0];
            if (StringUtil.isNotEmpty(s)) {
                int code = getCaseList().firstValidCode();
                if (StringUtil.isNotEmpty((String) NumberingFormat.idToName.get(code))) {
                    // the formatted text may itself be a number that the numbering code applies to
                    String[] converted = {null};
                    boolean numberFormatted = tryFormatNumber(new NamedValueRef(s), converted);
                    String convertedText = converted[0];
                    if (numberFormatted) {
                        s = convertedText;
                    }
                }
            }
            ss[0] = s;
        }
        // Stage four applies every case code in list order, each to the result of the previous
        // one. Code 49 gives per-word capitals, 50 capitalizeFirst, 51 lower case, 52 upper case
        // and 15 full width; other codes change nothing.
        Iterator iterator = getCaseList().iterator();
        boolean caseApplied = false;
        while (iterator.hasNext()) {
            int code = (Integer) iterator.next();
            int charCase;
            if (code != 15) {
                switch (code) {
                case 49:
                    charCase = 3;
                    break;
                case 50:
                    charCase = 4;
                    break;
                case 51:
                    charCase = 2;
                    break;
                case 52:
                    charCase = 1;
                    break;
                default:
                    charCase = 0;
                    break;
                }
            } else {
                charCase = 5;
            }
            if (charCase != 0) {
                String s = ss[0];
                switch (charCase) {
                case 1:
                    s = s.toUpperCase();
                    break;
                case 2:
                    s = s.toLowerCase();
                    break;
                case 3: {
                    // capitalize the first letter of every word
                    if (s == null) {
                        throw new NullPointerException("s");
                    }
                    StringBuilder builder = new StringBuilder(s);
                    boolean inWord = false;
                    for (int i = 0; i < builder.length(); i++) {
                        char charAt = builder.charAt(i);
                        // A letter or digit that follows a non-alphanumeric character starts a
                        // word, so "hELLO wORLD-x2" becomes "Hello World-X2".
                        if (!Character.isLetterOrDigit(charAt)) {
                            inWord = false;
                        } else if (!inWord) {
                            builder.setCharAt(i, Character.toUpperCase(charAt));
                            inWord = true;
                        } else {
                            builder.setCharAt(i, Character.toLowerCase(charAt));
                        }
                    }
                    s = builder.toString();
                    break;
                }
                case 4:
                    s = StringUtil.capitalizeFirst(s);
                    break;
                case 5:
                    // convert printable ASCII to full-width forms
                    if (!StringUtil.isNotEmpty(s)) {
                        s = "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < s.length(); i++) {
                            int charAt = s.charAt(i);
                            // Characters 33 to 126 move to U+FF01..U+FF5E. For example, 'A' (65)
                            // becomes 33 | 0xff00 = U+FF21, and a space becomes U+3000 (12288).
                            // All other characters are kept.
                            if (charAt > 32 && charAt < 127) {
                                charAt -= 32;
                                charAt = (char) (charAt | 0xff00);
                            } else if (charAt == 32) {
                                charAt = 12288;
                            }
                            builder.append((char) charAt);
                        }
                        s = builder.toString();
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown char case specified.");
                }
                ss[0] = s;
                caseApplied = true;
            }
        }
        // A stage-two or stage-one result also returns true, since field1 forces formatDone to
        // true.
        return formatDone || caseApplied;
    }

    /**
     * Converts a numeric value to text using the case list's first valid code, writing ss[0] and
     * returning true. It returns false with ss[0] null when the value is not numeric, its integer
     * part is outside 0..999999, or the code is 0 or 15.
     */
    public final boolean tryFormatNumber(FormulaValue lf, String[] ss) {
                ss[0] = null;
                double[] value = {0};
                boolean noValue = !lf.tryGetValue(value);
                double doubleValue = value[0];
                if (noValue) {
                    return false;
                }
                // The cast truncates toward zero, so -0.5 becomes 0 and passes the range check.
                int intValue = (int) doubleValue;
                if (intValue >= 0 && intValue <= 999999) {
                    int code = this.getCaseList().firstValidCode();
                    if (code != 0 && code != 15) {
                        if (code != 20) {
                            // Codes other than 20 go through toCodeType, and unmapped codes reach
                            // the formatter as 255.
                            ss[0] = NumberFormats.formatOrdinalDefault(intValue, toCodeType(code));
                        } else {
                            // Code 20 writes words with a hundredths fraction. For example, 12.5
                            // gives the words for 12, a space, the converter's with-word, a space,
                            // then 50/100.
                            double frac;
                            StringBuilder builder = NumberToWordsConverter.convertToWords(intValue, true, false);
                            builder.append(" ");
                            String separator = NumberToWordsConverter.createConverter().getWithWord();

                            // A null with-word is skipped, but both surrounding spaces remain.
                            if(separator != null) {
                            builder.append(separator);
                            }

                            builder.append(" ");
                            double wholePart = intValue;
                            frac = (
                            (doubleValue - wholePart)
                            ) * 100.0;
                            int numerator = MathUtil.toInt(frac);
                            String formatNumber = FormatUtils.formatters.get().integerFormat.format(numerator);

                            if(formatNumber != null) {
                            builder.append(formatNumber);
                            }

                            String denominator ="/100";
                            ss[0] = builder.append(denominator).toString();
                        }
                        return true;
                    }
                }
        return false;
    }

    /**
     * Maps case-list codes to the code type passed to NumberFormats.formatOrdinalDefault; any
     * unlisted code maps to 255. For example, 28 gives 8 and 5 gives 255.
     */
    public static int toCodeType(int code) {
        int codeType;
        switch (code) {
        case 2:
            codeType = 3;
            break;
        case 3:
            codeType = 4;
            break;
        case 4:
            codeType = 0;
            break;

        case 7:
            codeType = 57;
            break;

        case 9:
            codeType = 6;
            break;

        case 28:
            codeType = 8;
            break;

        case 39:
            codeType = 1;
            break;

        case 40:
            codeType = 2;
            break;

        case 37:
            codeType = 5;
            break;

        case 38:
            codeType = 7;
            break;

        default:
            codeType = 255;
            break;
        }
        return codeType;
    }

    /**
     * The list is built on the first call from context.ensureState() and cached, so later calls
     * return the same object.
     */
    public NumberingFormat getCaseList() {
        if (caseList == null) {
            caseList = new NumberingFormat(context.ensureState());
        }
        return caseList;
    }
}
