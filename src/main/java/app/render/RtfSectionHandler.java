/*
 * Applies section-formatting RTF control words to a page settings object, storing each one as a
 * numbered property through setOwn. matchesPrimary looks the word up in SECTION_KEYWORDS.
 * matchesFallback then tries keyword groups such as section break, numbering and alignment, and
 * takes the first group that knows the word. Writes go to sink when one was given to the
 * constructor, otherwise to the list format of the reader's current table writer entry. Per-column
 * width and spacing live in a list under property 2380, and currentSection points at the column
 * being edited.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import doc.util.Strings;

public final class RtfSectionHandler extends FallbackMatcher
{
	/**
	 * Fixed target set by the two-argument constructor; null means each write follows the reader's
	 * current state.
	 */
	public PageSettings sink;

	@Override
	public final boolean matchesPrimary(TokenReader word)
	{
		// With skipFallback set, no section word is taken here and the method returns false at
		// once.
		if (skipFallback)
			return false;
		String word1 = word.getString();
		switch (SECTION_KEYWORDS.indexOf(word1))
		{
		case 0: //		\sectd
			// \sectd resets the section: all own properties are cleared, the header page defaults
			// are copied back in, and the column cursor is dropped, so a later \colw starts at
			// column 0 again.
			currentTarget().clearAll();
			context.headerPageSettings.copyTo(currentTarget(), null);
			this.currentSection = null;
			break;
		case 1: //		\ltrsect
			currentTarget().setOwn(2450, Boolean.FALSE);
			break;
		case 2: //		\rtlsect
			currentTarget().setOwn(2450, Boolean.TRUE);
			break;
		case 3: //		\binfsxn
			currentTarget().setOwn(2070, word.parseInt());
			break;
		case 4: //		\binsxn
			currentTarget().setOwn(2080, word.parseInt());
			break;
		case 5: //		\sectunlocked
			currentTarget().setOwn(2390, Boolean.TRUE);
			break;
		case 6: //		\cols
			currentTarget().setOwn(2350, word.parseInt());
			break;
		case 7: //		\colsx
			currentTarget().setOwn(2370, word.parseInt());
			break;
		case 8: //		\linebetcol
			currentTarget().setOwn(2060, Boolean.TRUE);
			break;
		case 9: //		\linemod
			currentTarget().setOwn(2120, word.parseInt());
			break;
		case 10: //		\linex
			currentTarget().setOwn(2400, word.parseInt());
			break;
		case 11: //		\linestarts
			currentTarget().setOwn(2180, word.parseInt());
			break;
		case 12: //		\pgwsxn
			currentTarget().setOwn(2260, word.parseInt());
			break;
		case 13: //		\pghsxn
			currentTarget().setOwn(2270, word.parseInt());
			break;
		case 14: //		\marglsxn
			currentTarget().setOwn(2280, word.parseInt());
			break;
		case 15: //		\margrsxn
			currentTarget().setOwn(2290, word.parseInt());
			break;
		case 16: //		\margtsxn
			currentTarget().setOwn(2300, word.parseInt());
			break;
		case 17: //		\margbsxn
			currentTarget().setOwn(2310, word.parseInt());
			break;
		case 18: //		\guttersxn
			currentTarget().setOwn(2312, word.parseInt());
			break;
		case 19: //		\headery
			currentTarget().setOwn(2320, word.parseInt());
			break;
		case 20: //		\footery
			currentTarget().setOwn(2330, word.parseInt());
			break;
		case 21: //		\pgnstarts
			currentTarget().setOwn(2200, word.parseInt());
			break;
		case 22: //		\pgnrestart
			currentTarget().setOwn(2050, Boolean.TRUE);
			break;
		case 23: //		\titlepg
			currentTarget().setOwn(2040, Boolean.TRUE);
			break;
		case 24: //		\pgnhn
			currentTarget().setOwn(2190, word.parseInt());
			break;
		case 25: //		\stextflow
			currentTarget().setOwn(2440, word.parseInt());
			break;
		case 26: //		\rtlgutter
			currentTarget().setOwn(2410, Boolean.TRUE);
			break;
		case 27: //		\pgbrdrl
			context.readBorder(currentTarget(), 2140);
			break;
		case 28: //		\pgbrdrr
			context.readBorder(currentTarget(), 2160);
			break;
		case 29: //		\pgbrdrt
			context.readBorder(currentTarget(), 2130);
			break;
		case 30: //		\pgbrdrb
			context.readBorder(currentTarget(), 2150);
			break;
		case 31: //		\psz
			currentTarget().setOwn(2090, word.parseInt());
			break;
		case 32: //		\endnhere
			currentTarget().setOwn(2100, Boolean.FALSE);
			break;
		case 33: //		\colno
			// Columns are numbered from 1, the stored list from 0.
			currentTarget().setOwn(2360, Boolean.FALSE);
			{
				// Example: with \cols3, \colno2 gives index 1 and edits the stored second column.
				// \colno0 or \colno4 yields a detached TwipMeasure, so the following \colw and
				// \colsr change nothing stored.
				int index = word.parseInt() - 1;
				this.currentSection = index >= 0 && index < columnCount()
					? sectionAt(index) : new TwipMeasure();
			}
			break;
		case 34: //		\colw
			// A \colw before any \colno, or after \sectd, edits column 0 and creates the list if
			// needed.
			if (this.currentSection == null)
				this.currentSection = sectionAt(0);
			this.currentSection.widthTwips = word.parseInt();
			break;
		case 35: //		\colsr
			if (this.currentSection == null)
				this.currentSection = sectionAt(0);
			this.currentSection.heightTwips = word.parseInt();
			break;
		case 36: //		\lndscpsxn
			currentTarget().setOwn(2210, 2);
			break;
		case 37: //		\pgbrdropt
			{
				int code = word.parseInt();
				// Bits are tested independently: 9 (bits 1 and 8) sets 2220 to 1 and 2230 to
				// false. If bits 1 and 2 are both set, 2 is written last and wins.
				if ((code & 1) != 0) currentTarget().setOwn(2220, 1);
				if ((code & 2) != 0) currentTarget().setOwn(2220, 2);
				if ((code & 8) != 0) currentTarget().setOwn(2230, Boolean.FALSE);
				if ((code & 0x20) != 0) currentTarget().setOwn(2240, 1);
				break;
			}
		case 38: //		\sftnstart
			currentTarget().setOwn(2520, word.parseInt());
			break;
		case 39: //		\saftnstart
			currentTarget().setOwn(2620, word.parseInt());
			break;
		case 40: //		\sectlinegrid
			currentTarget().setOwn(2170, word.parseInt());
			break;
		case 41: //		\sectexpand
			currentTarget().setOwn(2420, word.parseInt());
			break;
		case 42: //		\srauth
			// The \srauth number is kept as plain decimal text on the reader, not on the section
			// target.
			context.lastText = FormatUtils.formatPlainInt(word.parseInt());
			break;
		case 43: //		\srdate
			// \srdate goes through RtfConstants.decodeDate and is also stored on the reader.
			context.revisionDate = RtfConstants.decodeDate(word.parseInt());
			break;
		case 44: //		\pgncont
			// \pgncont removes the property set by \pgnrestart instead of writing false.
			currentTarget().remove(2050);
			break;
		case 45: //		\sectrsid
			currentTarget().setOwn(2250, word.parseInt());
			break;
		default:
			// Unknown words return false without touching the target.
			return false;
		}
		return true;
	}

	@Override
	public final boolean matchesFallback(TokenReader word)
	{
		String s = word.getString();
		// Integer.MIN_VALUE is the not-found marker for each lookup. Groups are tried in a fixed
		// order, and the first hit is stored and ends the search.
		int nCode = RtfControlWords.sectionBreak.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2030, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.lineNumbering.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2110, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.pageNumbering.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2010, nCode);
			return true;
		}
		s = word.getString();
		// Maps the vertical alignment keyword index to its stored value.
		switch (RtfControlWords.verticalAlignment.indexOf(s))
		{
		case 0:
			nCode = 0;
			break;
		case 1:
		case 2:
			nCode = 3;
			break;
		case 3:
			nCode = 1;
			break;
		case 4:
			nCode = 2;
			break;
		default:
			// A word outside the group keeps the MIN_VALUE marker and falls through to the next
			// group.
			nCode = Integer.MIN_VALUE;
			break;
		}
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2340, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.pageNumberHyphen.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2020, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.footnotePosition.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2500, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.footnoteRestart.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2510, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.endnoteRestart.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2610, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.footnoteNumbering.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2530, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.endnoteNumbering.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2630, nCode);
			return true;
		}
		s = word.getString();
		nCode = RtfControlWords.sectionLayout.lookup(s);
		if (nCode != Integer.MIN_VALUE)
		{
			currentTarget().setOwn(2430, nCode);
			return true;
		}
		// False when no group recognises the word; the target is untouched.
		return false;
	}

	public final PageSettings currentTarget()
	{
		// Re-evaluated on each call, so without a sink, writes follow whichever table writer entry
		// is current at that moment.
		return sink != null ? sink : context.tableWriter.current().getListFormat();
	}

	private int columnCount()
	{
		Object value = currentTarget().getOwn(2350);
		// Until \cols stores an Integer under 2350 the count is 1, so only \colno1 maps to a
		// stored column.
		return value instanceof Integer ? ((Integer) value).intValue() : 1;
	}

	public TwipMeasure currentSection;

	public static final AttributeSet2 SECTION_KEYWORDS = new AttributeSet2(
		"\\sectd", /*   0 */
		"\\ltrsect", /*   1 */
		"\\rtlsect", /*   2 */
		"\\binfsxn", /*   3 */
		"\\binsxn", /*   4 */
		"\\sectunlocked", /*   5 */
		"\\cols", /*   6 */
		"\\colsx", /*   7 */
		"\\linebetcol", /*   8 */
		"\\linemod", /*   9 */
		"\\linex", /*  10 */
		"\\linestarts", /*  11 */
		"\\pgwsxn", /*  12 */
		"\\pghsxn", /*  13 */
		"\\marglsxn", /*  14 */
		"\\margrsxn", /*  15 */
		"\\margtsxn", /*  16 */
		"\\margbsxn", /*  17 */
		"\\guttersxn", /*  18 */
		"\\headery", /*  19 */
		"\\footery", /*  20 */
		"\\pgnstarts", /*  21 */
		"\\pgnrestart", /*  22 */
		"\\titlepg", /*  23 */
		"\\pgnhn", /*  24 */
		"\\stextflow", /*  25 */
		"\\rtlgutter", /*  26 */
		"\\pgbrdrl", /*  27 */
		"\\pgbrdrr", /*  28 */
		"\\pgbrdrt", /*  29 */
		"\\pgbrdrb", /*  30 */
		"\\psz", /*  31 */
		"\\endnhere", /*  32 */
		"\\colno", /*  33 */
		"\\colw", /*  34 */
		"\\colsr", /*  35 */
		"\\lndscpsxn", /*  36 */
		"\\pgbrdropt", /*  37 */
		"\\sftnstart", /*  38 */
		"\\saftnstart", /*  39 */
		"\\sectlinegrid", /*  40 */
		"\\sectexpand", /*  41 */
		"\\srauth", /*  42 */
		"\\srdate", /*  43 */
		"\\pgncont", /*  44 */
		"\\sectrsid" /*  45 */
	);

	public final TwipMeasure sectionAt(int i)
	{
		// The column list is created on first use and stored under 2380, so later calls share it.
		Object value = currentTarget().getOwn(2380);
		if (value == null)
		{
			value = new DataSeries();
			currentTarget().setOwn(2380, value);
		}
		DataSeries dList = (DataSeries) (DataSeries.class.isInstance(value) ? value : null);
		// Grows the list until the requested index exists.
		while (dList.count() <= i)
		{
			TwipMeasure sect = new TwipMeasure();
			Strings.addItem(dList.points, sect);
		}
		// Example: an empty list and i = 2 adds three entries and returns the third; existing
		// entries are never replaced.
		return (TwipMeasure) dList.points.get(i);
	}


	public RtfSectionHandler(RtfReader context)
	{
		super(context);
	}
	/**
	 * Binds all writes to the given section instead of the reader's current state.
	 */
	public RtfSectionHandler(RtfReader context, PageSettings section)
	{
		super(context);
		this.sink = section;
	}
}
