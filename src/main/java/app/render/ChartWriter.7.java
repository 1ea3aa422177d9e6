package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.util.Strings;
import java.util.Iterator;
import java.util.Map;

public final class ChartWriter {

    /**
     * Writes settings.xml as one w:settings element, with its children in a fixed order.
     * exportMode 0 means non-docx output. Modes 1 and 2 are docx, and mode 2 further narrows
     * several elements.
     */
    public static void writeSettings(DocxBodyExporter exporter) {
        Document3 doc = exporter.getDocument();
        LayoutConfig layout = doc.settings;
        ZoomSettings view = layout.viewSettings;
        int exportMode = exporter.getExportMode();
        boolean isDocx = exportMode != 0;
        DocumentWriter w = exporter.createPart("settings.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml", exporter.getRelationshipTypes().get(8));
        exporter.writerStack.push(exporter.currentWriter);
        // Everything later that reads exporter.currentWriter, such as the font flags and
        // MailMergeWriter3, writes into this part only because the writer is swapped here. The
        // previous writer is pushed first so that popWriter at the end can restore it.
        exporter.currentWriter = w;

        w.declaration.setStandalone("\"yes\"");
        w.startElement("w:settings");
        // Namespace declarations are attributes of w:settings, so all of them must be written
        // before the first child element.
        if (w.hasExtensions()) {
            w.writeExtensionNamespaces();
        }
        w.attribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
        w.attribute("xmlns:r", w.namespaces.relationships());
        w.attribute("xmlns:m", w.namespaces.math());
        w.attribute("xmlns:v", "urn:schemas-microsoft-com:vml");
        w.attribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
        w.attribute("xmlns:w", w.namespaces.main());
        if (w.hasExtensions()) {
            w.writeWordExtensionNamespaces();
        }
        w.attribute("xmlns:sl", w.namespaces.extension(3));
        if (w.hasExtensions()) {
            w.writeIgnorable(false);
        }

        w.writeFlag("w:hideSpellingErrors", layout.hideSpellingErrors);
        w.writeFlag("w:hideGrammaticalErrors", layout.hideGrammaticalErrors);

        // w:writeProtection
        PasswordProtection pp = layout.writeProtection;
        if (pp.readOnlyRecommended || pp.hasPassword()) {
            w.startElement("w:writeProtection");
            w.flagAttribute("w:recommended", pp.readOnlyRecommended);
            // The hash must be computed before pp.hash is read by writeCryptoProvider.
            pp.computeHash();
            writeCryptoProvider(pp.hash, w);
            w.endElement(false);
        }

        // w:view
        w.writeValue("w:view", DocumentSettings3.viewName(view.viewType));

        // w:zoom
        w.startElement("w:zoom");
        int zoomVal = view.zoomType;
        // A zoomType of 0 omits w:val. An unknown type falls back to "none".
        if (zoomVal != 0) {
            w.optionalAttribute("w:val", DocumentSettings3.zoomTypes.nameOf(zoomVal, "none"));
        }
        String percent = FormatUtils.formatPlainIntAlt(view.zoomPercent);
        // Mode 2 appends a percent sign to the percentage. For example, 100 is written as "100%"
        // in mode 2 and as "100" otherwise.
        w.optionalAttribute("w:percent", exportMode == 2 ? MessageFormatter.concat(percent, "%") : percent);
        w.endElement(false);

        w.writeFlag("w:removePersonalInformation", layout.removePersonalInformation);
        w.writeFlag("w:removeDateAndTime", layout.removeDateAndTime);
        w.writeFlag("w:doNotDisplayPageBoundaries", view.doNotDisplayPageBoundaries);
        w.writeFlag("w:displayBackgroundShape", view.displayBackgroundShape);
        w.writeFlag("w:printPostScriptOverText", layout.printPostScriptOverText);
        w.writeFlag("w:printFractionalCharacterWidth", layout.printFractionalCharacterWidth);
        w.writeFlag("w:printFormsData", layout.printFormsData);

        Document3 doc2 = exporter.getDocument();
        ElementWriter ew = exporter.currentWriter;
        LayoutConfig layout2 = doc2.settings;
        ew.writeFlag("w:embedTrueTypeFonts", layout2.embedTrueTypeFonts);
        ew.writeFlag("w:embedSystemFonts", layout2.embedSystemFonts);
        ew.writeFlag("w:saveSubsetFonts", layout2.saveSubsetFonts);
        w.writeFlag("w:saveFormsData", layout.saveFormsData);
        // multiPageMode is a single value, so at most one of mirrorMargins (1), printTwoOnOne (2),
        // bookFoldPrinting (3) and bookFoldRevPrinting (4) comes out true.
        w.writeFlag("w:mirrorMargins", layout.multiPageMode == 1);
        w.writeFlag("w:alignBordersAndEdges", layout.alignBordersAndEdges);
        w.writeFlag("w:bordersDoNotSurroundHeader", layout.bordersDoNotSurroundHeader);
        w.writeFlag("w:bordersDoNotSurroundFooter", layout.bordersDoNotSurroundFooter);
        w.writeFlag("w:gutterAtTop", layout.gutterAtTop);

        // w:proofState
        if (w.startWithAttributes("w:proofState",
                "w:spelling", layout.spellingState != 1 ? "" : "clean",
                "w:grammar", layout.grammarState != 1 ? "" : "clean")) {
            w.endElement(false);
        }

        w.writeFlag("w:formsDesign", view.formsDesign);

        // w:attachedTemplate
        writeAttachedTemplate(w, "w:attachedTemplate", layout.attachedTemplate, exporter.getRelationshipTypes().get(34));

        w.writeFlag("w:linkStyles", layout.linkStyles);

        // w:stylePaneFormatFilter
        int spff = layout.stylePaneFormatFilter.flags;
        // The element is left out when the flags equal 0x5024. Otherwise the mode picks the
        // attributes: mode 0 writes only w:val, mode 1 writes w:val and the boolean attributes,
        // and mode 2 writes only the boolean attributes.
        if (spff != 0x5024) {
            w.startElement("w:stylePaneFormatFilter");
            if (exportMode < 2) {
                w.attribute("w:val", FormatUtils.formatPaddedInt4(layout.stylePaneFormatFilter.flags));
            }
            if (isDocx) {
                StyleFilter sf = layout.stylePaneFormatFilter;
                w.attribute("w:allStyles", Strings.hasFlag(sf.flags, 1) ? "1" : "0");
                w.attribute("w:alternateStyleNames", Strings.hasFlag(sf.flags, 32768) ? "1" : "0");
                w.attribute("w:clearFormatting", Strings.hasFlag(sf.flags, 4096) ? "1" : "0");
                w.attribute("w:customStyles", Strings.hasFlag(sf.flags, 2) ? "1" : "0");
                w.attribute("w:directFormattingOnNumbering", Strings.hasFlag(sf.flags, 1024) ? "1" : "0");
                w.attribute("w:directFormattingOnParagraphs", Strings.hasFlag(sf.flags, 512) ? "1" : "0");
                w.attribute("w:directFormattingOnRuns", Strings.hasFlag(sf.flags, 512) ? "1" : "0");
                w.attribute("w:directFormattingOnTables", Strings.hasFlag(sf.flags, 2048) ? "1" : "0");
                w.attribute("w:headingStyles", Strings.hasFlag(sf.flags, 32) ? "1" : "0");
                w.attribute("w:latentStyles", Strings.hasFlag(sf.flags, 4) ? "1" : "0");
                w.attribute("w:numberingStyles", Strings.hasFlag(sf.flags, 64) ? "1" : "0");
                w.attribute("w:stylesInUse", Strings.hasFlag(sf.flags, 8) ? "1" : "0");
                w.attribute("w:tableStyles", Strings.hasFlag(sf.flags, 128) ? "1" : "0");
                w.attribute("w:top3HeadingStyles", Strings.hasFlag(sf.flags, 8192) ? "1" : "0");
                w.attribute("w:visibleStyles", Strings.hasFlag(sf.flags, 16384) ? "1" : "0");
            }
            w.endElement(false);
        }

        // w:stylePaneSortMethod
        int sortMethod = layout.stylePaneSortMethod;
        // A sort method of 2 is not written. Docx output writes the method name, falling back to
        // "default". Other output writes the legacy code through formatPaddedInt4.
        if (sortMethod != 2) {
            String sortMethodStr = !isDocx
                    ? FormatUtils.formatPaddedInt4(ThemeAttributes.toLegacyCode(sortMethod))
                    : DocumentSettings3.sortMethods.nameOf(sortMethod, "default");
            w.writeValue("w:stylePaneSortMethod", sortMethodStr);
        }

        // w:documentType
        int docType = layout.documentType;
        w.writeValue("w:documentType", DocumentSettings3.documentTypes.nameOf(docType, ""));

        MailMergeWriter3 mmw = new MailMergeWriter3();
        FormatOptions mm = layout.mailMerge;
        mmw.writer = exporter;
        // The mail-merge writer writes through the exporter, and so into the current writer, which
        // is this part.
        mmw.write(mm, exporter);

        // w:revisionView
        boolean allTrue = layout.showComments && layout.showFormatting && layout.showInkAnnotations && layout.showInsDel && layout.showMarkup;
        // w:revisionView is omitted when all five display flags are on. Once any flag is off, all
        // five are written explicitly.
        if (!allTrue) {
            w.startElement("w:revisionView");
            w.attribute("w:comments", layout.showComments ? "1" : "0");
            w.attribute("w:formatting", layout.showFormatting ? "1" : "0");
            w.attribute("w:inkAnnotations", layout.showInkAnnotations ? "1" : "0");
            w.attribute("w:insDel", layout.showInsDel ? "1" : "0");
            w.attribute("w:markup", layout.showMarkup ? "1" : "0");
            w.endElement(false);
        }

        w.writeFlag("w:trackRevisions", layout.trackRevisions);
        // Move tracking is reported as off whenever the options do not support it, whatever the
        // layout says.
        w.writeFlag("w:doNotTrackMoves", !exporter.getOptions().supportsMoveTracking || layout.doNotTrackMoves);
        w.writeFlag("w:doNotTrackFormatting", layout.doNotTrackFormatting);

        // w:documentProtection
        EncryptionSettings enc = layout.documentProtection;
        // An editType of -1 means no edit restriction. The element is still written when only
        // formatting is restricted, and then w:edit is left out.
        if (enc.editType != -1 || enc.formattingRestricted) {
            w.startElement("w:documentProtection");
            if (enc.editType != -1) {
                w.optionalAttribute("w:edit", DocumentSettings3.editTypes.nameOf(enc.editType, "none"));
            }
            w.flagAttribute("w:formatting", enc.formattingRestricted);
            w.attribute("w:enforcement", enc.enforced ? "1" : "0");
            // The same rule applies here: enc.hash is read only after computeHash has run.
            enc.computeHash();
            writeCryptoProvider(enc.hash, w);
            w.endElement(false);
        }

        w.writeFlag("w:autoFormatOverride", layout.documentProtection.autoFormatOverride);
        w.writeFlag("w:styleLockTheme", layout.styleLockTheme);
        w.writeFlag("w:styleLockQFSet", layout.styleLockQFSet);

        // w:defaultTabStop
        w.writeMeasure("w:defaultTabStop", layout.defaultTabStop);

        // w:clickAndTypeStyle
        int claStyle = layout.clickAndTypeStyle;
        // A style reference is written only when its id is nonzero and exists in doc.styles, so
        // the part never names a style that is absent.
        if (claStyle != 0 && doc.styles.findById(claStyle, false) != null) {
            w.writeValue("w:clickAndTypeStyle", exporter.getStyleId(claStyle));
        }

        // w:defaultTableStyle
        int dts = layout.defaultTableStyle;
        // 0xFFF marks no default table style. As with the click-and-type style, the id must also
        // resolve in doc.styles.
        if (dts != 0xFFF && doc.styles.findById(dts, false) != null) {
            w.writeValue("w:defaultTableStyle", exporter.getStyleId(dts));
        }

        w.writeFlag("w:updateFields", layout.updateFields);
        w.writeFlag("w:forceUpgrade", layout.forceUpgrade);

        // hyphenation
        AngleState hy = layout.hyphenation;
        w.writeFlag("w:autoHyphenation", hy.autoHyphenation);
        w.writeInt("w:consecutiveHyphenLimit", hy.consecutiveHyphenLimit);
        int hz = hy.hyphenationZone;
        // A hyphenation zone of 360 is treated as the default and not written.
        if (hz != 360) {
            w.writeMeasure("w:hyphenationZone", hz);
        }
        // Several flags in this part are stored positively in the model but written as negative
        // elements, so they are inverted here and at the other doNot/no elements.
        w.writeFlag("w:doNotHyphenateCaps", !hy.hyphenateCaps);

        w.writeFlag("w:showEnvelope", layout.showEnvelope);
        w.writeFlag("w:evenAndOddHeaders", layout.evenAndOddHeaders);

        boolean bfp = layout.multiPageMode == 3;
        boolean bfrp = layout.multiPageMode == 4;
        w.writeFlag("w:bookFoldRevPrinting", bfrp);
        w.writeFlag("w:bookFoldPrinting", bfp);
        // The sheet count belongs only to the two book-fold modes.
        if (bfp || bfrp) {
            w.writeMeasure("w:bookFoldPrintingSheets", layout.bookFoldPrintingSheets);
        }

        int dgHSp = layout.drawingGridHorizontalSpacing;
        // Spacings of 180 and steps of 1 are treated as defaults and skipped.
        if (dgHSp != 180) { w.writeMeasure("w:drawingGridHorizontalSpacing", dgHSp); }
        int dgVSp = layout.drawingGridVerticalSpacing;
        if (dgVSp != 180) { w.writeMeasure("w:drawingGridVerticalSpacing", dgVSp); }
        int dgHStep = layout.displayHorizontalDrawingGridEvery;
        if (dgHStep != 1) { w.writeMeasure("w:displayHorizontalDrawingGridEvery", dgHStep); }
        int dgVStep = layout.displayVerticalDrawingGridEvery;
        if (dgVStep != 1) { w.writeMeasure("w:displayVerticalDrawingGridEvery", dgVStep); }

        w.writeFlag("w:doNotUseMarginsForDrawingGridOrigin", !layout.useMarginsForDrawingGridOrigin);
        // The origins are written only when the grid does not start at the margins. Values of 1800
        // and 1440 count as defaults.
        if (!layout.useMarginsForDrawingGridOrigin) {
            int dgHOrig = layout.drawingGridHorizontalOrigin;
            if (dgHOrig != 1800) { w.writeMeasure("w:drawingGridHorizontalOrigin", dgHOrig); }
            int dgVOrig = layout.drawingGridVerticalOrigin;
            if (dgVOrig != 1440) { w.writeMeasure("w:drawingGridVerticalOrigin", dgVOrig); }
        }

        w.writeFlag("w:doNotShadeFormData", layout.doNotShadeFormData);
        w.writeFlag("w:noPunctuationKerning", !layout.punctuationKerning);

        int charSpacingCtrl = layout.characterSpacingControl;
        w.writeValue("w:characterSpacingControl", DocumentSettings3.characterSpacingTypes.nameOf(charSpacingCtrl, "DontCompress"));

        w.writeFlag("w:printTwoOnOne", layout.multiPageMode == 2);
        w.writeFlag("w:strictFirstAndLastChars", layout.strictFirstAndLastChars);

        int langCode = layout.lineBreakLanguage;
        // A language code of 0 maps to "en-US" and is not passed to languageTag.
        String langStr = langCode == 0 ? "en-US" : ColorUtil.languageTag(langCode, true);
        writeLineBreakRules(layout, w, langStr);

        w.writeFlag("w:doNotEmbedSmartTags", layout.doNotEmbedSmartTags);
        w.writeFlag("w:showEnvelope", layout.showEnvelope);
        w.writeFlag("w:doNotValidateAgainstSchema", !layout.validateAgainstSchema);
        w.writeFlag("w:saveInvalidXml", layout.saveInvalidXml);
        w.writeFlag("w:ignoreMixedContent", layout.ignoreMixedContent);
        w.writeFlag("w:alwaysShowPlaceholderText", layout.alwaysShowPlaceholderText);
        w.writeFlag("w:doNotDemarcateInvalidXml", layout.doNotDemarcateInvalidXml);
        w.writeFlag("w:saveXmlDataOnly", layout.saveXmlDataOnly);
        w.writeFlag("w:useXSLTWhenSaving", layout.useXSLTWhenSaving);

        // w:saveThroughXslt
        writeAttachedTemplate(w, "w:saveThroughXslt", layout.saveThroughXslt, exporter.getRelationshipTypes().get(49));

        w.writeFlag("w:showXMLTags", layout.showXMLTags);
        w.writeFlag("w:alwaysMergeEmptyNamespace", layout.alwaysMergeEmptyNamespace);

        PageSettings ps = layout.noteProperties;
        NoteWriter fnw = exporter.footnoteWriter;
        // Either note writer may be null, in which case its properties are skipped. Both receive
        // the same note properties.
        if (fnw != null) {
            fnw.writeProperties(ps, true);
        }
        NoteWriter enw = exporter.endnoteWriter;
        if (enw != null) {
            enw.writeProperties(ps, true);
        }

        // w:compat
        RtfFlags compat = layout.compatibility;
        w.startElement("w:compat");
        // Mode 2 writes only a short subset of the compatibility flags. All other modes write the
        // full list. Flags without a named accessor are read by index through getFlag.
        if (exportMode == 2) {
            w.writeFlag("w:spaceForUL", compat.spaceForUL());
            w.writeFlag("w:balanceSingleByteDoubleByteWidth", compat.balanceSingleByteDoubleByteWidth());
            w.writeFlag("w:doNotLeaveBackslashAlone", compat.doNotLeaveBackslashAlone());
            w.writeFlag("w:ulTrailSpace", compat.ulTrailSpace());
            w.writeFlag("w:doNotExpandShiftReturn", compat.doNotExpandShiftReturn());
            w.writeFlag("w:adjustLineHeightInTable", compat.adjustLineHeightInTable());
            w.writeFlag("w:applyBreakingRules", compat.applyBreakingRules());
        } else {
            w.writeFlag("w:useSingleBorderforContiguousCells", compat.useSingleBorderforContiguousCells());
            w.writeFlag("w:wpJustification", compat.wpJustification());
            w.writeFlag("w:noTabHangInd", compat.noTabHangInd());
            w.writeFlag("w:noLeading", compat.noLeading());
            w.writeFlag("w:spaceForUL", compat.spaceForUL());
            w.writeFlag("w:noColumnBalance", compat.noColumnBalance());
            w.writeFlag("w:balanceSingleByteDoubleByteWidth", compat.balanceSingleByteDoubleByteWidth());
            w.writeFlag("w:noExtraLineSpacing", compat.noExtraLineSpacing());
            w.writeFlag("w:doNotLeaveBackslashAlone", compat.doNotLeaveBackslashAlone());
            w.writeFlag("w:ulTrailSpace", compat.ulTrailSpace());
            w.writeFlag("w:doNotExpandShiftReturn", compat.doNotExpandShiftReturn());
            w.writeFlag("w:spacingInWholePoints", compat.spacingInWholePoints());
            w.writeFlag("w:lineWrapLikeWord6", compat.lineWrapLikeWord6());
            w.writeFlag("w:printBodyTextBeforeHeader", compat.printBodyTextBeforeHeader());
            w.writeFlag("w:printColBlack", compat.printColBlack());
            w.writeFlag("w:showBreaksInFrames", compat.showBreaksInFrames());
            w.writeFlag("w:subFontBySize", compat.subFontBySize());
            w.writeFlag("w:suppressBottomSpacing", compat.suppressBottomSpacing());
            w.writeFlag("w:suppressTopSpacing", compat.suppressTopSpacing());
            w.writeFlag("w:suppressSpacingAtTopOfPage", compat.suppressSpacingAtTopOfPage());
            w.writeFlag("w:suppressTopSpacingWP", compat.suppressTopSpacingWP());
            w.writeFlag("w:suppressSpBfAfterPgBrk", compat.suppressSpBfAfterPgBrk());
            w.writeFlag("w:swapBordersFacingPages", compat.swapBordersFacingPages());
            w.writeFlag("w:convMailMergeEsc", compat.convMailMergeEsc());
            w.writeFlag("w:truncateFontHeightsLikeWP6", compat.truncateFontHeightsLikeWP6());
            w.writeFlag("w:mwSmallCaps", compat.mwSmallCaps());
            w.writeFlag("w:usePrinterMetrics", compat.usePrinterMetrics());
            w.writeFlag("w:doNotSuppressParagraphBorders", compat.doNotSuppressParagraphBorders());
            w.writeFlag("w:wrapTrailSpaces", compat.wrapTrailSpaces());
            w.writeFlag("w:footnoteLayoutLikeWW8", compat.footnoteLayoutLikeWW8());
            w.writeFlag("w:shapeLayoutLikeWW8", compat.shapeLayoutLikeWW8());
            w.writeFlag("w:alignTablesRowByRow", compat.alignTablesRowByRow());
            w.writeFlag("w:forgetLastTabAlignment", compat.forgetLastTabAlignment());
            w.writeFlag("w:adjustLineHeightInTable", compat.adjustLineHeightInTable());
            w.writeFlag("w:autoSpaceLikeWord95", compat.autoSpaceLikeWord95());
            w.writeFlag("w:noSpaceRaiseLower", compat.noSpaceRaiseLower());
            w.writeFlag("w:doNotUseHTMLParagraphAutoSpacing", compat.doNotUseHTMLParagraphAutoSpacing());
            w.writeFlag("w:layoutRawTableWidth", compat.layoutRawTableWidth());
            w.writeFlag("w:layoutTableRowsApart", compat.layoutTableRowsApart());
            w.writeFlag("w:useWord97LineBreakRules", compat.useWord97LineBreakRules());
            w.writeFlag("w:doNotBreakWrappedTables", compat.doNotBreakWrappedTables());
            w.writeFlag("w:doNotSnapToGridInCell", compat.doNotSnapToGridInCell());
            w.writeFlag("w:selectFldWithFirstOrLastChar", compat.selectFldWithFirstOrLastChar());
            w.writeFlag("w:applyBreakingRules", compat.applyBreakingRules());
            w.writeFlag("w:doNotWrapTextWithPunct", compat.doNotWrapTextWithPunct());
            w.writeFlag("w:doNotUseEastAsianBreakRules", compat.doNotUseEastAsianBreakRules());
            w.writeFlag("w:useWord2002TableStyleRules", compat.useWord2002TableStyleRules());
            w.writeFlag("w:growAutofit", compat.growAutofit());
            w.writeFlag("w:useFELayout", compat.getFlag(65));
            w.writeFlag("w:useNormalStyleForList", compat.getFlag(50));
            w.writeFlag("w:doNotUseIndentAsNumberingTabStop", compat.doNotUseIndentAsNumberingTabStop());
            w.writeFlag("w:useAltKinsokuLineBreakRules", compat.useAltKinsokuLineBreakRules());
            w.writeFlag("w:allowSpaceOfSameStyleInTable", compat.allowSpaceOfSameStyleInTable());
            w.writeFlag("w:doNotSuppressIndentation", compat.doNotSuppressIndentation());
            w.writeFlag("w:doNotAutofitConstrainedTables", compat.getFlag(55));
            w.writeFlag("w:autofitToFirstFixedWidthCell", compat.autofitToFirstFixedWidthCell());
            w.writeFlag("w:underlineTabInNumList", compat.getFlag(57));
            w.writeFlag("w:displayHangulFixedWidth", compat.getFlag(58));
            w.writeFlag("w:splitPgBreakAndParaMark", compat.splitPgBreakAndParaMark());
            w.writeFlag("w:doNotVertAlignCellWithSp", compat.doNotVertAlignCellWithSp());
            w.writeFlag("w:doNotBreakConstrainedForcedTable", compat.getFlag(61));
            w.writeFlag("w:doNotVertAlignInTxbx", compat.doNotVertAlignInTxbx());
            w.writeFlag("w:useAnsiKerningPairs", compat.useAnsiKerningPairs());
            w.writeFlag("w:cachedColBalance", compat.getFlag(64));
            w.writeFlag("w:wpSpaceWidth", compat.wpSpaceWidth());
        }

        // compat settings list
        if (compat.compatSettings.items.size() != 0 && exportMode != 0) {
            NameValueList nvl = compat.compatSettings;
            for (int i = 0; i < nvl.items.size(); i++) {
                w.startElement("w:compatSetting");
                w.optionalAttribute("w:name", nvl.get(i).name);
                w.optionalAttribute("w:uri", nvl.get(i).uri);
                w.optionalAttribute("w:val", nvl.get(i).value);
                w.endElement(false);
            }
        }
        w.endElement(false); // end w:compat

        // w:docVars
        AttributeMap docVars = doc.getDocumentVariables();
        if (docVars.entries.count > 0) {
            w.startElement("w:docVars");
            Iterator iterator = docVars.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                // Both key and value must be non-null, because toString is called on each.
                if (w.startWithAttributes("w:docVar", "w:name", mapEntry.getKey().toString(), "w:val", mapEntry.getValue().toString())) {
                    w.endElement(false);
                }
            }
            w.endElement(false);
        }

        // m:mathPr
        ParagraphSettings mp = layout.mathProperties;
        // This is true if any math property differs from the value the block below treats as its
        // default. Keep the two in step: a field missing here is never written, even when it is
        // the only one that differs.
        boolean hasMathPr = mp.breakBinary != 0 || mp.breakBinarySub != 0 || mp.defaultJustification != 1 || !mp.displayDefault ||
                mp.integralLimits != 0 || mp.interSpacing != 0 || mp.intraSpacing != 0 || mp.leftMargin != 0 || mp.rightMargin != 0
                || !"".equals(mp.mathFont) || mp.naryLimits != 1 || mp.postSpacing != 0 || mp.preSpacing != 0
                || mp.smallFraction || mp.wrapIndent != 1440 || mp.wrapRight;
        if (hasMathPr) {
            ParagraphSettings math = layout.mathProperties;
            w.startElement("m:mathPr");
            // Once m:mathPr is open, mathFont is always written, even when it is empty. Every
            // other child is written only when it differs from its default.
            w.writeValue("m:mathFont", math.mathFont);
            int dBrkBin = math.breakBinary;
            if (dBrkBin != 0) {
                w.writeValue("m:brkBin", DocumentSettings3.breakBinaryTypes.nameOf(dBrkBin, ""));
            }
            int dBrkBinSub = math.breakBinarySub;
            if (dBrkBinSub != 0) {
                w.writeValue("m:brkBinSub", DocumentSettings3.breakBinarySubName(dBrkBinSub));
            }
            w.writeFlag("m:smallFrac", math.smallFraction);
            // m:dispDef appears only when displayDefault is false, and then carries that false
            // value.
            if (!math.displayDefault) {
                w.writeFlagValue("m:dispDef", math.displayDefault);
            }
            int margin = math.leftMargin;
            if (margin != 0) {
                w.writeMeasure("m:lMargin", margin);
            }
            margin = math.rightMargin;
            if (margin != 0) {
                w.writeMeasure("m:rMargin", margin);
            }
            int dj = math.defaultJustification;
            if (dj != 1) {
                w.writeValue("m:defJc", JcValues.justifications.nameOf(dj, ""));
            }
            int sp = math.preSpacing;
            if (sp != 0) {
                w.writeMeasure("m:preSp", sp);
            }
            sp = math.postSpacing;
            if (sp != 0) {
                w.writeMeasure("m:postSp", sp);
            }
            sp = math.interSpacing;
            if (sp != 0) {
                w.writeMeasure("m:interSp", sp);
            }
            sp = math.intraSpacing;
            if (sp != 0) {
                w.writeMeasure("m:intraSp", sp);
            }
            int wi = math.wrapIndent;
            if (wi != 1440) {
                w.writeMeasure("m:wrapIndent", wi);
            }
            w.writeFlag("m:wrapRight", math.wrapRight);
            int il = math.integralLimits;
            if (il != 0) {
                w.writeValue("m:intLim", JcValues.limitLocationName(il));
            }
            int naryLim = math.naryLimits;
            if (naryLim != 1) {
                w.writeValue("m:naryLim", JcValues.limitLocationName(naryLim));
            }

            w.endElement(false);
        }

        // uiCompat97To2003 is written only in mode 0.
        if (exportMode == 0) {
            w.writeFlag("w:uiCompat97To2003", layout.compatibility.uiCompat97To2003());
        }

        // w:themeFontLang
        ColorScale cs = layout.themeFontLanguages;
        String bidiVal = ColorUtil.languageTag(cs.bidiLanguage, true);
        String eaVal = ColorUtil.languageTag(cs.eastAsiaLanguage, true);
        String langVal = ColorUtil.languageTag(cs.defaultLanguage, true);
        if (w.startWithAttributes("w:themeFontLang", "w:val", langVal, "w:eastAsia", eaVal, "w:bidi", bidiVal)) {
            w.endElement(false);
        }

        // w:clrSchemeMapping
        if (exporter.getOptions().writesColorSchemeMapping) {
            w.startElement("w:clrSchemeMapping");
            w.optionalAttribute("w:bg1", "light1");
            w.optionalAttribute("w:t1", "dark1");
            w.optionalAttribute("w:bg2", "light2");
            w.optionalAttribute("w:t2", "dark2");
            w.optionalAttribute("w:accent1", "accent1");
            w.optionalAttribute("w:accent2", "accent2");
            w.optionalAttribute("w:accent3", "accent3");
            w.optionalAttribute("w:accent4", "accent4");
            w.optionalAttribute("w:accent5", "accent5");
            w.optionalAttribute("w:accent6", "accent6");
            w.optionalAttribute("w:hyperlink", "hyperlink");
            w.optionalAttribute("w:followedHyperlink", "followedHyperlink");
            w.endElement(false);
        }

        if (exporter.getOptions().writesSubdocStats) {
            w.writeFlag("w:doNotIncludeSubdocsInStats", layout.doNotIncludeSubdocsInStats);
        }

        w.writeFlag("w:doNotEmbedSmartTags", layout.doNotEmbedSmartTags);
        w.writeFlag("w:doNotAutoCompressPictures", layout.doNotAutoCompressPictures);

        // Shape defaults are written twice, first with false and then with true, and only in modes
        // 0 and 1.
        if (exportMode < 2) {
            writeShapeDefaults(w, exporter.drawing.shapeDefaults, false);
            writeShapeDefaults(w, exporter.drawing.shapeDefaults, true);
        }

        // The w14 and w15 elements are written only for docx output. A DPI of zero or less is
        // omitted.
        if (isDocx) {
            w.writeFlag("w14:discardImageEditingData", layout.discardImageEditingData);
            int dpi = layout.defaultImageDpi;
            if (dpi > 0 && w.startWithAttributes("w14:defaultImageDpi", "w14:val", dpi)) {
                w.endElement(false);
            }
            w.writeFlag("w15:chartTrackingRefBased", layout.chartTrackingRefBased);
            if (w.startWithAttributes("w15:docId", "w15:val", layout.docId)) {
                w.endElement(false);
            }
        }

        // The part must be closed before popWriter restores the previous writer.
        w.close();
        exporter.popWriter();
    }

}
