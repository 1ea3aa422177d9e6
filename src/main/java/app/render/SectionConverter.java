/*
 * Writes one section's layout as RTF control words through the context's text state. write walks
 * the section's attributes in their stored order, turning most keys straight into control words,
 * while a few only set fields (ignoreColumns, sectionFlags, rtlSection) that later keys or the
 * closing steps read. After the loop it writes the footnote and endnote settings, the section
 * direction and the page border options built from sectionFlags.
 */
package app.render;

import doc.util.Strings;
public final class SectionConverter {
    public DocumentContext2 context;
    /**
     * Set by key 2360 and read by key 2380 within the same write call.
     */
    public boolean ignoreColumns;
    /**
     * Set by key 2450 and turned into \rtlsect or \ltrsect at the end of write.
     */
    public boolean rtlSection;
    /**
     * Bits gathered from keys 2220, 2230 and 2240 and written once as \pgbrdropt.
     */
    public int sectionFlags;

    public SectionConverter(DocumentContext2 context) {
        this.context = context;
    }

    public final void write(PageSettings section, boolean isFirstSection) {
        // \sectd comes before any property of the first section; in RTF it resets section
        // properties to their defaults.
        if (isFirstSection) {
            this.context.textState.writeControlWord("\\sectd");
        }
        // Reset on every call, since these fields would otherwise keep values from the previous
        // section.
        this.ignoreColumns = false;
        this.sectionFlags = 0;
        this.rtlSection = false;
        // Keys not listed in the switch are skipped; each value is cast to the type its key
        // expects, so a value of another type throws ClassCastException.
        for (int sectionIndex = 0; sectionIndex < section.attributeCount(); sectionIndex++) {
            int property = section.getKey(sectionIndex);
            Object sectionValue = section.getValue(sectionIndex);
            switch (property) {
                case 2010:
                    // Enumerated keys index a keyword table with the stored integer.
                    this.context.textState.writeControlWord(RtfControlWords.pageNumbering.get(((Integer) sectionValue).intValue()));
                    continue;
                case 2020:
                    this.context.textState.writeControlWord(RtfControlWords.pageNumberHyphen.get(((Integer) sectionValue).intValue()));
                    continue;
                case 2030:
                    this.context.textState.writeControlWord(RtfControlWords.sectionBreak.get(((Integer) sectionValue).intValue()));
                    continue;
                case 2040:
                    // Flag keys write their keyword only when true.
                    if ((Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\titlepg");
                    }
                    continue;
                case 2050:
                    if ((Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\pgnrestart");
                    }
                    continue;
                case 2060:
                    if ((Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\linebetcol");
                    }
                    continue;
                case 2070:
                    // The bin keys go through Strings.toInt instead of an Integer cast.
                    this.context.textState.writeIntValue("\\binfsxn", Strings.toInt(sectionValue));
                    continue;
                case 2080:
                    this.context.textState.writeIntValue("\\binsxn", Strings.toInt(sectionValue));
                    continue;
                case 2090:
                    this.context.textState.writeIntValue("\\psz", (Integer) sectionValue);
                    continue;
                case 2100:
                    // Inverted: \endnhere is written when the value is false.
                    if (!(Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\endnhere");
                    }
                    continue;
                case 2110:
                    this.context.textState.writeControlWord(RtfControlWords.lineNumbering.get(((Integer) sectionValue).intValue()));
                    continue;
                case 2120:
                    this.context.textState.writeIntValue("\\linemod", (Integer) sectionValue);
                    continue;
                case 2130:
                    // Each page border side writes its keyword, then drawIfVisible writes the
                    // BorderFormat details after it.
                    this.context.textState.writeControlWord("\\pgbrdrt");
                    ChartWriter.drawIfVisible(this.context, (BorderFormat) sectionValue);
                    continue;
                case 2140:
                    this.context.textState.writeControlWord("\\pgbrdrl");
                    ChartWriter.drawIfVisible(this.context, (BorderFormat) sectionValue);
                    continue;
                case 2150:
                    this.context.textState.writeControlWord("\\pgbrdrb");
                    ChartWriter.drawIfVisible(this.context, (BorderFormat) sectionValue);
                    continue;
                case 2160:
                    this.context.textState.writeControlWord("\\pgbrdrr");
                    ChartWriter.drawIfVisible(this.context, (BorderFormat) sectionValue);
                    continue;
                case 2170:
                    this.context.textState.writeIntValue("\\sectlinegrid", (Integer) sectionValue);
                    continue;
                case 2180:
                    this.context.textState.writeIntValue("\\linestarts", (Integer) sectionValue);
                    continue;
                case 2190:
                    this.context.textState.writeIntValue("\\pgnhn", (Integer) sectionValue);
                    continue;
                case 2200:
                    // The same writeIntIfChanged helper is used with reference value 1 here and
                    // for the note start numbers below.
                    this.context.textState.writeIntIfChanged("\\pgnstarts", (Integer) sectionValue, 1, false);
                    continue;
                case 2210:
                    // Only orientation value 2 writes \lndscpsxn; any other value writes nothing.
                    if (((Integer) sectionValue).intValue() == 2) {
                        this.context.textState.writeControlWord("\\lndscpsxn");
                    }
                    continue;
                case 2220:
                    // Values 1 and 2 set the matching bits; other values leave the flags
                    // unchanged.
                    switch (((Integer) sectionValue).intValue()) {
                        case 1:
                            this.sectionFlags |= 1;
                            break;
                        case 2:
                            this.sectionFlags |= 2;
                            break;
                    }
                    continue;
                case 2230:
                    // A false value sets bit 8, and key 2240 with value 1 sets bit 32; e.g.
                    // 2220=2, 2230=false and 2240=1 give 2|8|32 = 42.
                    if (!(Boolean) sectionValue) {
                        this.sectionFlags |= 8;
                    }
                    continue;
                case 2240:
                    if (((Integer) sectionValue).intValue() == 1) {
                        this.sectionFlags |= 32;
                    }
                    continue;
                case 2260:
                    // Page size, margins, gutter and header and footer distances are written as
                    // plain integers.
                    this.context.textState.writeIntValue("\\pgwsxn", (Integer) sectionValue);
                    continue;
                case 2270:
                    this.context.textState.writeIntValue("\\pghsxn", (Integer) sectionValue);
                    continue;
                case 2280:
                    this.context.textState.writeIntValue("\\marglsxn", (Integer) sectionValue);
                    continue;
                case 2290:
                    this.context.textState.writeIntValue("\\margrsxn", (Integer) sectionValue);
                    continue;
                case 2300:
                    this.context.textState.writeIntValue("\\margtsxn", (Integer) sectionValue);
                    continue;
                case 2310:
                    this.context.textState.writeIntValue("\\margbsxn", (Integer) sectionValue);
                    continue;
                case 2312:
                    this.context.textState.writeIntValue("\\guttersxn", (Integer) sectionValue);
                    continue;
                case 2320:
                    this.context.textState.writeIntValue("\\headery", (Integer) sectionValue);
                    continue;
                case 2330:
                    this.context.textState.writeIntValue("\\footery", (Integer) sectionValue);
                    continue;
                case 2340:
                    // 2340 maps its integer through verticalAlignKeyword rather than a keyword
                    // table.
                    this.context.textState.writeControlWord(RtfControlWords.verticalAlignKeyword((Integer) sectionValue));
                    continue;
                case 2350:
                    this.context.textState.writeIntValue("\\cols", (Integer) sectionValue);
                    continue;
                case 2360:
                    // Only affects key 2380 when 2360 comes earlier in the attribute order,
                    // because the flag starts false on each call.
                    this.ignoreColumns = ((Boolean) sectionValue).booleanValue();
                    continue;
                case 2370:
                    this.context.textState.writeIntValue("\\colsx", (Integer) sectionValue);
                    continue;
                case 2380:
                    DataSeries columns = (DataSeries) sectionValue;
                    if (!this.ignoreColumns) {
                        // Columns are numbered from 1; e.g. two columns write \colno1 with its
                        // \colw and \colsr, then the same for \colno2. \colsr takes heightTwips.
                        for (int j = 0; j < columns.count(); j++) {
                            this.context.textState.writeIntValue("\\colno", j + 1);
                            this.context.textState.writeIntValue("\\colw", columns.pointAt(j).widthTwips);
                            this.context.textState.writeIntValue("\\colsr", columns.pointAt(j).heightTwips);
                        }
                    }
                    continue;
                case 2390:
                    if ((Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\sectunlocked");
                    }
                    continue;
                case 2400:
                    this.context.textState.writeIntValue("\\linex", (Integer) sectionValue);
                    continue;
                case 2410:
                    if ((Boolean) sectionValue) {
                        this.context.textState.writeControlWord("\\rtlgutter");
                    }
                    continue;
                case 2420:
                    this.context.textState.writeIntValue("\\sectexpand", (Integer) sectionValue);
                    continue;
                case 2430:
                    this.context.textState.writeControlWord(RtfControlWords.sectionLayout.get(((Integer) sectionValue).intValue()));
                    continue;
                case 2440:
                    this.context.textState.writeIntValue("\\stextflow", (Integer) sectionValue);
                    continue;
                case 2450:
                    // Stored rather than written, so the direction keyword comes after all other
                    // section keywords whatever the key order.
                    this.rtlSection = ((Boolean) sectionValue).booleanValue();
                    continue;
            }
        }
        // Key 2500 is passed to keywordFor with no presence check.
        this.context.textState.writeControlWord(RtfControlWords.keywordFor(section.getOrDefault(2500)));
        Object footnoteStart = section.getOrDefault(2520);
        // Start numbers are written only when their key is set.
        if (footnoteStart != null) {
            this.context.textState.writeIntIfChanged("\\sftnstart", ((Integer) footnoteStart).intValue(), 1, false);
        }
        Object endnoteStart = section.getOrDefault(2620);
        if (endnoteStart != null) {
            this.context.textState.writeIntIfChanged("\\saftnstart", ((Integer) endnoteStart).intValue(), 1, false);
        }
        Object footnoteRestart = section.getOrDefault(2510);
        // Restart and numbering keys pass null to writeControlWord when absent, instead of looking
        // up a keyword.
        this.context.textState.writeControlWord(footnoteRestart == null ? null : RtfControlWords.footnoteRestart.get(((Integer) footnoteRestart).intValue()));
        Object endnoteRestart = section.getOrDefault(2610);
        this.context.textState.writeControlWord(endnoteRestart == null ? null : RtfControlWords.endnoteRestart.get(((Integer) endnoteRestart).intValue()));
        Object footnoteNumbering = section.getOrDefault(2530);
        this.context.textState.writeControlWord(footnoteNumbering == null ? null : RtfControlWords.footnoteNumbering.get(((Integer) footnoteNumbering).intValue()));
        Object endnoteNumbering = section.getOrDefault(2630);
        this.context.textState.writeControlWord(endnoteNumbering == null ? null : RtfControlWords.endnoteNumbering.get(((Integer) endnoteNumbering).intValue()));
        // One of \rtlsect or \ltrsect is written on every call.
        this.context.textState.writeControlWord(this.rtlSection ? "\\rtlsect" : "\\ltrsect");
        // sectionFlags is compared against reference value 0 by the same helper.
        this.context.textState.writeIntIfChanged("\\pgbrdropt", this.sectionFlags, 0, false);
    }
}
