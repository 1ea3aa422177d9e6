/*
 * Turns document-level RTF control words into settings on the document model the reader is
 * building. matchesPrimary takes one word, probes the justification table, then switches on the
 * word's position in KEYWORDS and on several RtfControlWords2 lookups, writing LayoutConfig
 * fields, view and hyphenation settings, pageSettings entries, RtfFlags, protection and paragraph
 * settings, and returns true at the first match. Parameters come from parseInt for numeric words
 * and readBoolean for on/off words. Page-layout words are delegated to applyDocumentWord, which
 * also writes reader properties through context.setProperty. matchesFallback never matches, so a
 * word that matchesPrimary rejects is left to the caller.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringIntMap;

public final class RtfPropertyApplier extends FallbackMatcher {
	/**
	 * Maps the seven numeric page words, which sit at KEYWORDS positions 37 to 43, to the reader
	 * property ids that applyDocumentWord writes. Both tables must list the same seven words, or
	 * applyDocumentWord throws for a word that KEYWORDS matched.
	 */
	public static StringIntMap numericKeywords;
	static {
		numericKeywords = new StringIntMap(0);
		numericKeywords.put("\\gutter", 2312, true);
		numericKeywords.put("\\paperw", 2260, true);
		numericKeywords.put("\\paperh", 2270, true);
		numericKeywords.put("\\margl", 2280, true);
		numericKeywords.put("\\margr", 2290, true);
		numericKeywords.put("\\margt", 2300, true);
		numericKeywords.put("\\margb", 2310, true);
	}
    /**
     * A name's position in this list is the case label used by every switch below, so inserting or
     * reordering a name shifts every later case; e.g. \gutter must stay at 37 to reach the
     * numericKeywords group and \donotembedsysfont at 143. Each name appears once, so each word
     * can match at most one case.
     */
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("\\deftab", "\\fracwidth", "\\psover", "\\doctemp", "\\doctype", "\\showplaceholdtext", "\\showxmlerrors", "\\validatexml", "\\ignoremixedcontent", "\\saveinvalidxml", "\\usexform", "\\stylelockqfset", "\\stylelocktheme", "\\stylesortmethod", "\\relyonvml", "\\tsd", "\\cts", "\\hyphauto", "\\hyphhotz", "\\hyphconsec", "\\hyphcaps", "\\viewkind", "\\viewscale", "\\viewzk", "\\viewbksp", "\\viewnobound", "\\ftnstart", "\\aftnstart", "\\linkstyles", "\\facingp", "\\margmirror", "\\gutterprl", "\\widowctrl", "\\twoonone", "\\bookfold", "\\bookfoldrev", "\\bookfoldsheets", "\\gutter", "\\paperw", "\\paperh", "\\margl", "\\margr", "\\margt", "\\margb", "\\landscape", "\\pgnstart", "\\nocxsptable", "\\nospaceforul", "\\nolnhtadjtbl", "\\alntblind", "\\lyttblrtgr", "\\nogrowautofit", "\\oldas", "\\dntblnsbdb", "\\otblrul", "\\noxlattoyen", "\\wpjst", "\\notabind", "\\noextrasprl", "\\nolead", "\\wrppunct", "\\nocolbal", "\\transmf", "\\nobrkwrptbl", "\\lytexcttp", "\\expshrtn", "\\snaptogridincell", "\\asianbrkrule", "\\htmautsp", "\\noultrlspc", "\\truncex", "\\useltbaln", "\\splytwnine", "\\ftnlytwnine", "\\lytcalctblwd", "\\oldlinewrap", "\\bdbfhdr", "\\prcolbl", "\\allowfieldendsel", "\\wpsp", "\\brkfrm", "\\subfontbysize", "\\sprsbsp", "\\sprstsp", "\\sprstsm", "\\sprslnsp", "\\sprsspbf", "\\swpbdr", "\\cvmme", "\\truncatefontheight", "\\msmcap", "\\ApplyBrkRules", "\\lytprtmet", "\\newtblstyruls", "\\bdrrlswsix", "\\lnbrkrule", "\\wraptrsp", "\\nouicompat", "\\nofeaturethrottle", "\\spltpgpar", "\\noindnmbrts", "\\krnprsnet", "\\formshade", "\\printdata", "\\revprot", "\\annotprot", "\\formprot", "\\readprot", "\\protlevel", "\\enforceprot", "\\stylelock", "\\autofmtoverride", "\\readonlyrecommended", "\\revisions", "\\trackformatting", "\\trackmoves", "\\nojkernpunct", "\\dghspace", "\\dgvspace", "\\dghorigin", "\\dgvorigin", "\\dghshow", "\\dgvshow", "\\dgmargin", "\\pgbrdrhead", "\\pgbrdrfoot", "\\pgbrdrsnap", "\\mbrkBin", "\\mbrkBinSub", "\\mdefJc", "\\mdispDef", "\\minterSp", "\\mintLim", "\\mintraSp", "\\mlMargin", "\\mmathFont", "\\mnaryLim", "\\mpostSp", "\\mpreSp", "\\mrMargin", "\\msmallFrac", "\\mwrapIndent", "\\mwrapRight", "\\donotembedsysfont");

	public RtfPropertyApplier(RtfReader controller) {
		super(controller);
		// Set as soon as the applier is built, before any control word is read, whether or not a
		// word later matches.
		context.docModel.settings.importedFromRtf = true;
	}

	/**
	 * Handles the page-layout words at KEYWORDS positions 29 to 45 and returns false for any other
	 * word, so a caller can keep searching other tables.
	 */
	public final boolean applyDocumentWord(TokenReader word)
	{
		LayoutConfig config = context.docModel.settings;
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	        case 29:
	            config.facingPages = true;
	            return true;
	        // \margmirror, \twoonone, \bookfold and \bookfoldrev all write multiPageMode, as 1, 2,
	        // 3 and 4, so whichever of them is read last wins.
	        case 30:
	            config.multiPageMode = 1;
	            return true;
	        case 31:
	            config.gutterAtTop = true;
	            return true;
	        case 32:
	            config.widowControl = true;
	            return true;
	        case 33:
	            config.multiPageMode = 2;
	            return true;
	        case 34:
	            config.multiPageMode = 3;
	            return true;
	        case 35:
	            config.multiPageMode = 4;
	            return true;
	        case 36:
	            config.bookFoldPrintingSheets = word.parseInt();
	            return true;
	        // gutter, paper size and margins
	        case 37:
	        case 38:
	        case 39:
	        case 40:
	        case 41:
	        case 42:
	        case 43:
	        	// For a word \margl with parameter 1440, KEYWORDS gives 40 and numericKeywords
	        	// gives 2280, so setProperty(2280, 1440) runs. The exception fires only if
	        	// numericKeywords lacks a word that KEYWORDS places in 37 to 43.
	        	int idx = numericKeywords.get(word.getString());
				if (StringIntMap.isMissing(idx))
	        		throw new IllegalStateException();
	        	context.setProperty(idx, word.parseInt());
	            return true;
	        case 44:
	        	// \landscape reads no parameter; it stores the fixed value 2 under property 2210.
	        	context.setProperty(2210, 2);
	            return true;
	        case 45:
	        	context.setProperty(2200, word.parseInt());
	            return true;
	    }
	    return false;
	}

	@Override
	public final boolean matchesPrimary(TokenReader word) {
		// With the inherited skipFallback flag set, every word is refused here, including those
		// listed in KEYWORDS.
		if (skipFallback) {
			return false;
		}
		RtfReader reader = context;
		LayoutConfig config = reader.docModel.settings;
		int value;
	    // Justification words are probed before KEYWORDS, so a name present in both tables is
	    // handled here. Integer.MIN_VALUE is the not-found result; characterSpacingControl is also
	    // written by \cts below, so the later of the two words wins.
	    if ((value = RtfControlWords2.justificationControls.byName.get(word.getString())) != Integer.MIN_VALUE)
	    {
	      config.characterSpacingControl = value;
	      return true;
	    }
	    // Each switch recomputes KEYWORDS.indexOf on the same name; a name absent from KEYWORDS
	    // matches no case in any switch and falls through every block to the final false.
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 0: 
		        config.defaultTabStop = word.parseInt();
	        return true;
	      case 1: 
		        config.printFractionalCharacterWidth = true;
	        return true;
	      case 2: 
		        config.printPostScriptOverText = true;
	        return true;
	      // \doctemp is consumed, so the caller sees it as handled, but no setting changes.
	      case 3: 
	      	 return true;
	      case 4: 
	        config.documentType = word.parseInt();
	        return true;
	      case 5: 
		        config.alwaysShowPlaceholderText = word.readBoolean();
	        return true;
	      case 6: 
		        // Inverted: a true \showxmlerrors parameter clears hideXmlErrors.
		        // \donotembedsysfont and \nofeaturethrottle below use the same negation.
		        config.hideXmlErrors = (!word.readBoolean());
	        return true;
	      case 7: 
		        config.validateAgainstSchema = word.readBoolean();
	        return true;
	      case 8: 
		        config.ignoreMixedContent = word.readBoolean();
	        return true;
	      case 9: 
		        config.saveInvalidXml = word.readBoolean();
	        return true;
	      case 10: 
		        config.useXsltWhenSaving = word.readBoolean();
	        return true;
	      case 11: 
		        config.styleLockQuickStyleSet = true;
	        return true;
	      case 12: 
		        config.styleLockTheme = true;
	        return true;
	      case 13: 
		        // The raw \stylesortmethod number is stored only after conversion by
		        // RtfParser.mapSortMethod, so the field never holds the RTF parameter itself.
		        config.stylePaneSortMethod = RtfParser.mapSortMethod(word.parseInt());
	        return true;
	      case 14: 
		        config.relyOnVml = word.readBoolean();
	        return true;
	      case 15: 
		        config.defaultTableStyle = reader.resolveCode(word.parseInt(), 4095);
	        return true;
	      case 16: 
		        config.characterSpacingControl = reader.resolveCode(word.parseInt(), 0);
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 17: 
		        config.hyphenation.enabled = word.readBoolean();
	        return true;
	      case 18: 
		        config.hyphenation.fullTurn = word.parseInt();
	        return true;
	      case 19: 
		        config.hyphenation.value = word.parseInt();
	        return true;
	      case 20: 
		        config.hyphenation.active = word.readBoolean();
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	        case 21:
	        // \viewscale goes through setZoom, while the other view words assign their fields
	        // directly from the parameter.
	        config.viewSettings.defaultZoom = word.parseInt();
	        return true;
	        case 22:
	        config.viewSettings.setZoom(word.parseInt());
	        return true;
	        case 23:
	        config.viewSettings.minZoom = word.parseInt();
	        return true;
	        case 24:
	        config.viewSettings.animated = word.readBoolean();
	        return true;
	        case 25:
	        config.viewSettings.smooth = word.readBoolean();
	        return true;
	    }
	    // Note-numbering words are looked up by name in six RtfControlWords2 tables, tried in
	    // turn; the first table that returns something other than Integer.MIN_VALUE has its value
	    // stored under that table's own pageSettings id, from 2500 to 2630.
	    AttributeContainer props = config.pageSettings;
	    if ((value = RtfControlWords2.endnoteControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2500, value);
	      return true;
	    }
	    if ((value = RtfControlWords2.autoEndnoteControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2600, value);
	      return true;
	    }
	    if ((value = RtfControlWords2.footnoteRestartControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2510, value);
	      return true;
	    }
	    if ((value = RtfControlWords2.autoFootnoteRestartControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2610, value);
	      return true;
	    }
	    if ((value = RtfControlWords2.footnoteNumberingControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2530, value);
	      return true;
	    }
	    if ((value = RtfControlWords2.autoFootnoteNumberingControls.findEntry(word.getString())) != Integer.MIN_VALUE)
	    {
	      props.setOwn(2630, value);
	      return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      // \ftnstart and \aftnstart store their numeric parameter directly under 2520 and 2620,
	      // alongside the table-derived ids above.
	      case 26:
	        props.setOwn(2520, word.parseInt());
	        return true;
	      case 27:
	        props.setOwn(2620, word.parseInt());
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 28: 
		        config.linkStyles = true;
	        return true;
	    }
	    if (applyDocumentWord(word)) {
	      return true;
	    }
	    // Compatibility words at positions 46 to 101 each set one RtfFlags setter to a fixed true
	    // or false chosen per case, reading no parameter except \nofeaturethrottle. \nouicompat
	    // and \nofeaturethrottle both write flag 66, so the later word decides it.
	    RtfFlags flags = config.compatibility;
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 46: 
		        flags.setFlag53(false);
	        return true;
	      case 47: 
		        flags.setFlag20(false);
	        return true;
	      case 48: 
		        flags.setFlag35(false);
	        return true;
	      case 49: 
		        flags.setFlag38(false);
	        return true;
	      case 50: 
		        flags.setFlag40(false);
	        return true;
	      case 51: 
		        flags.setFlag49(false);
	        return true;
	      case 52: 
		        flags.setFlag37(true);
	        return true;
	      case 53: 
		        flags.setFlag15(false);
	        return true;
	      case 54: 
		        flags.setFlag8(true);
	        return true;
	      case 55: 
		        flags.setFlag12(false);
	        return true;
	      case 56: 
		        flags.setFlag30(true);
	        return true;
	      case 57: 
		        flags.setFlag0(true);
	        return true;
	      case 58: 
		        flags.setFlag1(true);
	        return true;
	      case 59: 
		        flags.setFlag19(true);
	        return true;
	      case 60: 
		        flags.setFlag46(false);
	        return true;
	      case 61: 
		        flags.setFlag5(true);
	        return true;
	      case 62: 
		        flags.setFlag9(true);
	        return true;
	      case 63: 
		        flags.setFlag42(false);
	        return true;
	      case 64: 
		        flags.setFlag27(true);
	        return true;
	      case 65: 
		        flags.setFlag13(false);
	        return true;
	      case 66: 
		        flags.setFlag43(false);
	        return true;
	      case 67: 
		        flags.setFlag47(false);
	        return true;
	      case 68: 
		        flags.setFlag34(false);
	        return true;
	      case 69: 
		        flags.setFlag14(false);
	        return true;
	      case 70: 
		        flags.setFlag17(true);
	        return true;
	      case 71: 
		        flags.setFlag36(false);
	        return true;
	      case 72: 
		        flags.setFlag32(false);
	        return true;
	      case 73: 
		        flags.setFlag33(false);
	        return true;
	      case 74: 
		        flags.setFlag39(false);
	        return true;
	      case 75: 
		        flags.setFlag25(true);
	        return true;
	      case 76: 
		        flags.setFlag18(true);
	        return true;
	      case 77: 
		        flags.setFlag4(true);
	        return true;
	      case 78: 
		        flags.setFlag44(false);
	        return true;
	      case 79: 
		        flags.setFlag29(true);
	        return true;
	      case 80: 
		        flags.setFlag10(true);
	        return true;
	      case 81: 
		        flags.setFlag24(true);
	        return true;
	      case 82: 
		        flags.setFlag28(true);
	        return true;
	      case 83: 
		        flags.setFlag7(true);
	        return true;
	      case 84: 
		        flags.setFlag16(true);
	        return true;
	      case 85: 
		        flags.setFlag22(true);
	        return true;
	      case 86: 
		        flags.setFlag2(true);
	        return true;
	      case 87: 
		        flags.setFlag11(true);
	        return true;
	      case 88: 
		        flags.setFlag6(true);
	        return true;
	      case 89: 
		        flags.setFlag23(true);
	        return true;
	      case 90: 
		        flags.setFlag21(true);
	        return true;
	      case 91: 
		        flags.setFlag45(true);
	        return true;
	      case 92: 
		        flags.setFlag31(true);
	        return true;
	      case 93: 
		        flags.setFlag48(false);
	        return true;
	      case 94: 
		        flags.setFlag26(true);
	        return true;
	      case 95: 
		        flags.setFlag41(false);
	        return true;
	      case 96: 
		        flags.setFlag3(true);
	        return true;
	      case 97: 
		        flags.setFlag66(false);
	        return true;
	      case 98: 
		        flags.setFlag66(!word.readBoolean());
	        return true;
	      case 99: 
		        flags.setFlag59(false);
	        return true;
	      case 100: 
		        flags.setFlag51(false);
	        return true;
	      case 101: 
		        flags.setFlag63(false);
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 102: 
		        config.doNotShadeFormData = true;
	        return true;
	      case 103: 
		        config.printFormsData = true;
	        return true;
	     }
	    // \revprot, \annotprot, \formprot and \readprot store cache ids 0 to 3 in the same field,
	    // so only the last of them read counts; \protlevel is consumed without effect.
	    EncryptionSettings protection = config.protection;
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 104: 
		        protection.setCacheId(0);
	        return true;
	      case 105: 
		        protection.setCacheId(1);
	        return true;
	      case 106: 
		        protection.setCacheId(2);
	        return true;
	      case 107: 
		        protection.setCacheId(3);
	        return true;
	      case 108: 
		        return true;
	      case 109: 
		        protection.hasCacheId = word.readBoolean();
	        return true;
	      case 110: 
		        protection.external = true;
	        return true;
	      case 111: 
		        config.protection.enforced = true;
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 112: 
		        config.writeProtection.readOnlyRecommended = true;
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 113: 
		        config.trackRevisions = true;
	        return true;
	      case 114: 
		        // Any nonzero \trackformatting parameter sets doNotTrackFormatting, and
		        // \trackmoves clears doNotTrackMoves without reading its parameter.
		        config.doNotTrackFormatting = (word.parseInt() != 0);
	        return true;
	      case 115: 
		        config.doNotTrackMoves = false;
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      // Position 143 is tested here, before 116 to 142; since each name has one position, the
	      // order of these switches does not change which case runs.
	      case 143: 
		        config.embedSystemFonts = (!word.readBoolean());
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 116: 
		        config.kerningPunctuation = false;
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 117: 
		        config.drawingGridHorizontalSpacing = word.parseInt();
	        return true;
	      case 118: 
		        config.drawingGridVerticalSpacing = word.parseInt();
	        return true;
	      case 119: 
		        config.drawingGridHorizontalOrigin = word.parseInt();
	        return true;
	      case 120: 
		        config.drawingGridVerticalOrigin = word.parseInt();
	        return true;
	      case 121: 
		        config.displayHorizontalDrawingGridEvery = word.parseInt();
	        return true;
	      case 122: 
		        config.displayVerticalDrawingGridEvery = word.parseInt();
	        return true;
	      case 123: 
		        config.useMarginsForDrawingGridOrigin = true;
	        return true;
	    }
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 124: 
		        config.bordersDoNotSurroundHeader = true;
	        return true;
	      case 125: 
		        config.bordersDoNotSurroundFooter = true;
	        return true;
	      case 126: 
		        config.alignBordersAndEdges = true;
	        return true;
	    }
	    if (applyDocumentWord(word))
	    {
	      return true;
	    }
	    // The \m-prefixed words at positions 127 to 142 write ParagraphSettings; \mmathFont turns
	    // its number into a name through the reader's getFontName before storing it.
	    ParagraphSettings paragraph = config.paragraphSettings;
	    switch (KEYWORDS.indexOf(word.getString()))
	    {
	      case 127: 
		        paragraph.lineCount = word.parseInt();
	        return true;
	      case 128: 
		        paragraph.tabCount = word.parseInt();
	        return true;
	      case 129: 
		        paragraph.columnCount = word.parseInt();
	        return true;
	      case 130: 
		        paragraph.autoHyphenate = word.readBoolean();
	        return true;
	      case 131: 
		        paragraph.leftIndent = word.parseInt();
	        return true;
	      case 132: 
		        paragraph.setVerticalAlign(word.parseInt());
	        return true;
	      case 133: 
		        paragraph.rightIndent = word.parseInt();
	        return true;
	      case 134: 
		        paragraph.firstLineIndent = word.parseInt();
	        return true;
	      case 135: 
		        paragraph.setFontName(context.getFontName(word.parseInt()));
	        return true;
	      case 136: 
		        paragraph.setAlignment(word.parseInt());
	        return true;
	      case 137: 
		        paragraph.spaceBefore = word.parseInt();
	        return true;
	      case 138: 
		        paragraph.spaceAfter = word.parseInt();
	        return true;
	      case 139: 
		        paragraph.hangingIndent = word.parseInt();
	        return true;
	      case 140: 
		        paragraph.keepNext = word.readBoolean();
	        return true;
	      case 141: 
		        paragraph.dpi = word.parseInt();
	        return true;
	      case 142: 
		        paragraph.keepLines = word.readBoolean();
	        return true;
	    }
	    // Reached only when no table lookup and no switch case matched the word.
	    return false;
	}

	/**
	 * Never matches, so words that matchesPrimary refused stay unhandled by this applier.
	 */
	@Override
	public final boolean matchesFallback(TokenReader word) {
		return false;
	}
}
