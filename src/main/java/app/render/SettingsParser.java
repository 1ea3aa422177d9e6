/*
 * Reads the children of a docPr settings element into the document's LayoutConfig, its view,
 * compatibility and hyphenation objects, its page settings and its custom properties.
 * parseDocumentSettings walks the children, turns each name into its position in the shared
 * knownAttributes table and switches on that number. The other methods are helpers it calls for
 * attribute-only elements, for footnotePr and endnotePr, and for their footnote and endnote
 * children. Element names and attribute names share the one table, so every case number in every
 * method is tied to the order of its array.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

public final class SettingsParser {

    /**
     * Name table shared by all four methods: positions 0 to 76 are the docPr child elements, 77 to
     * 85 attribute names, 86 to 135 the children of compat, and 136 to 143 the names used by
     * docVar, the note property elements and their note references. Inserting or removing an entry
     * shifts every later case number.
     */
    public static final AttributeSet2 knownAttributes;

    public SettingsParser() {
    }

    /**
     * Reads the attributes of the current element and returns the text of its val attribute, or
     * the empty string when there is none. A lang attribute is stored in config.lineBreakLanguage
     * as a side effect; any other attribute raises a warning carrying its value and is otherwise
     * ignored.
     */
    public static String parseNamedValue(ElementReader reader, LayoutConfig config) {
        String value = "";

        while(true) {
            while(reader.skipXmlns()) {
                int attribute = knownAttributes.indexOf(reader.getName());
                // 77 is val and 79 is lang in knownAttributes; if val appears twice the later
                // value is returned.
                if (attribute != 77) {
                    if (attribute != 79) {
                        reader.sendWarning(16777216, 14, reader.getValue());
                    } else {
                        // The lang value is converted with ConnectorType.getColorValue; both
                        // noLineBreaksAfter and noLineBreaksBefore come through here, so the one
                        // read later decides lineBreakLanguage.
                        config.lineBreakLanguage = ConnectorType.getColorValue(reader.getValue());
                    }
                } else {
                    value = reader.getValue();
                }
            }

            return value;
        }
    }

    /**
     * Fills the document's settings from a docPr element. It first writes defaults that the
     * children may override: system fonts embedded, and a fixed set of compatibility flags. It
     * then visits each child of docPr once, in document order, so when two children write the same
     * field (multiPageMode, lineBreakLanguage) the later one wins. Children whose name has no
     * case, including names that sit at attribute positions 77 and above, are skipped whole.
     */
    public static void parseDocumentSettings(BinaryDocumentReader documentReader) {
        ElementReader reader = documentReader.reader;
        Document3 document = documentReader.rootNode;
        LayoutConfig config = document.settings;
        ZoomSettings view = config.viewSettings;
        RtfFlags compat = config.compatibility;
        AngleState hyphenation = config.hyphenation;
        // Default for when no doNotEmbedSystemFonts child follows; case 6 stores the inverse of
        // that child's value, so an on value clears it.
        config.embedSystemFonts = true;
        // The major version of the writing application is kept in the high 16 bits
        compat.setFlag42(((Document2) document).documentInfo.getInt("Version") >> 16 < 12);
        // Flags 42, 43, 46, 47 and 49 start true (42 only for a major version below 12) and are
        // cleared by an on value of their compat child, since cases 128, 129, 132, 133 and 135
        // store the inverse. Flags 59 and 51 have no compat case, so this method leaves them true.
        // Worked example for flag 42: a Version of 12 << 16 shifts down to 12, which is not below
        // 12, so the flag starts false.
        compat.setFlag43(true);
        compat.setFlag46(true);
        compat.setFlag47(true);
        compat.setFlag49(true);
        compat.setFlag59(true);
        compat.setFlag51(true);

        // Each pass handles one child of docPr, dispatched on its position in knownAttributes; a
        // child with no case goes to reader.skip() in default.
        while(reader.nextChild("docPr", 0)) {
            switch (knownAttributes.indexOf(reader.getName())) {
                case 0:
                    config.alwaysMergeEmptyNamespace = reader.readOnOffValue();
                    break;
                case 1:
                    config.alwaysShowPlaceholderText = reader.readOnOffValue();
                    break;
                case 2:
                    config.protection.enforced = reader.readOnOffValue();
                    break;
                case 3:
                    // flag is declared in this case but its scope is the whole switch block, so
                    // cases 24, 49, 55 and the compat loop reuse it, each assigning it before
                    // reading. An off value leaves multiPageMode as it was.
                    boolean flag;
                    if (reader.readOnOffValue()) {
                        flag = true;
                    } else {
                        flag = false;
                    }

                    if (flag) {
                        config.multiPageMode = 3;
                    }
                    break;
                case 4:
                    // bookFoldRevPrinting on selects mode 4; like cases 3, 24 and 55 it writes
                    // only when on, so with several on the last child read decides.
                    if (reader.readOnOffValue()) {
                        config.multiPageMode = 4;
                    }
                    break;
                case 5:
                    config.bookFoldPrintingSheets = reader.readValInt();
                    break;
                case 6:
                    // An on doNotEmbedSystemFonts stores false and an off one stores true,
                    // replacing the default set before the loop.
                    config.embedSystemFonts = reader.readOnOffValue() ^ true;
                    break;
                case 7:
                    config.printFractionalCharacterWidth = reader.readOnOffValue();
                    break;
                case 8:
                    config.printPostScriptOverText = reader.readOnOffValue();
                    break;
                case 9:
                    config.removePersonalInformation = reader.readOnOffValue();
                    break;
                case 10:
                    config.showEnvelope = reader.readOnOffValue();
                    break;
                case 11:
                    config.validateAgainstSchema = reader.readOnOffValue();
                    break;
                case 12:
                    config.saveInvalidXml = reader.readOnOffValue();
                    break;
                case 13:
                    config.ignoreMixedContent = reader.readOnOffValue();
                    break;
                case 14:
                    config.useXsltWhenSaving = reader.readOnOffValue();
                    break;
                case 15:
                    // This element is read through its xslt attribute rather than val.
                    config.saveThroughXslt = reader.getAttribute("xslt", "");
                    break;
                case 16:
                    // Maps the view value onto the default display mode
                    int viewMode = 4;
                    String viewValue = reader.getAttribute("val", null);
                    int viewIndex = OptionNames.sectionNames.indexOf(viewValue);
                    // Positions in OptionNames.sectionNames map to modes: 1 keeps the starting 4,
                    // 3 and 4 give 3, 5 gives 5, and every other position gives 1. For example, a
                    // val at position 4 stores 3 in view.defaultZoom.
                    if (viewIndex != 1) {
                        if (viewIndex != 3 && viewIndex != 4) {
                            if (viewIndex == 5) {
                                viewMode = 5;
                            } else {
                                viewMode = 1;
                            }
                        } else {
                            viewMode = 3;
                        }
                    }

                    view.defaultZoom = viewMode;
                    break;
                case 17:
                    // zoom carries its data in attributes: val (77) is looked up in
                    // OptionNames.viewTable, passing 0 as the default, and stored as view.minZoom;
                    // percent (78) goes to view.setZoom as an integer; other attributes are
                    // ignored without a warning.
                    while (reader.skipXmlns()) {
                        int zoomAttribute = knownAttributes.indexOf(reader.getName());
                        if (zoomAttribute != 77) {
                            if (zoomAttribute == 78) {
                                view.setZoom(reader.getIntValue());
                            }
                        } else {
                            String zoomValue = reader.getValue();
                            view.minZoom = OptionNames.viewTable.lookup(zoomValue, 0);
                        }
                    }
                    break;
                case 18:
                    view.smooth = reader.readOnOffValue();
                    break;
                case 19:
                    view.animated = reader.readOnOffValue();
                    break;
                case 20:
                    config.printFormsData = reader.readOnOffValue();
                    break;
                case 21:
                    config.embedTrueTypeFonts = reader.readOnOffValue();
                    break;
                case 22:
                    config.saveSubsetFonts = reader.readOnOffValue();
                    break;
                case 23:
                    config.saveFormsData = reader.readOnOffValue();
                    break;
                case 24:
                    // mirrorMargins on selects mode 1; flag here is the local declared in case 3.
                    flag = reader.readOnOffValue();
                    if (flag) {
                        config.multiPageMode = 1;
                    }
                    break;
                case 25:
                    config.alignBordersAndEdges = reader.readOnOffValue();
                    break;
                case 26:
                    config.bordersDoNotSurroundHeader = reader.readOnOffValue();
                    break;
                case 27:
                    config.bordersDoNotSurroundFooter = reader.readOnOffValue();
                    break;
                case 28:
                    config.doNotDemarcateInvalidXml = reader.readOnOffValue();
                    break;
                case 29:
                    config.gutterAtTop = reader.readOnOffValue();
                    break;
                case 30:
                    // Each of spelling (80) and grammar (81) becomes 1 when its value sits at
                    // position 0 of OptionNames.sectionNames and 0 for any other value; an absent
                    // attribute leaves its field unchanged.
                    while (reader.skipXmlns()) {
                        int proofAttribute = knownAttributes.indexOf(reader.getName());
                        if (proofAttribute != 80) {
                            if (proofAttribute == 81) {
                                String grammarValue = reader.getValue();
                                int grammarState;
                                if (OptionNames.sectionNames.indexOf(grammarValue) == 0) {
                                    grammarState = 1;
                                } else {
                                    grammarState = 0;
                                }

                                config.proofStateGrammar = grammarState;
                            }
                        } else {
                            String spellingValue = reader.getValue();
                            int spellingState;
                            if (OptionNames.sectionNames.indexOf(spellingValue) == 0) {
                                spellingState = 1;
                            } else {
                                spellingState = 0;
                            }

                            config.proofStateSpelling = spellingState;
                        }
                    }
                    break;
                case 31:
                    view.enabled = reader.readOnOffValue();
                    break;
                case 32:
                    config.attachedTemplate = reader.getAttribute("val", null);
                    break;
                case 33:
                    config.linkStyles = reader.readOnOffValue();
                    break;
                case 34:
                    String documentType = reader.getAttribute("val", null);
                    // The val is looked up in OptionNames.mailTable, passing 0 as the default.
                    config.documentType = OptionNames.mailTable.lookup(documentType, 0);
                    break;
                case 35:
                    // The mail merge element is read by MailMergeReader into config.mailMerge; it
                    // gets the whole reader context rather than the bare element reader.
                    MailMergeReader.readMailMerge(documentReader, config.mailMerge);
                    break;
                case 36:
                    // The val text is converted by OfficeValueUtil.parseIntValue and written
                    // straight into the filter's bits.
                    config.stylePaneFormatFilter.bits = OfficeValueUtil.parseIntValue(reader.getAttribute("val", null));
                    break;
                case 37:
                    config.trackRevisions = reader.readOnOffValue();
                    break;
                case 38:
                    // documentProtection carries attributes only: edit (82) is looked up in
                    // OptionNames.protectionTable with -1 as the default and stored as cacheId,
                    // formatting (83) sets external, enforcement (84) sets hasCacheId, and
                    // unprotectPassword (85) is parsed as an integer into iterationCount. Other
                    // attributes are ignored. The enforced field of the same object is written by
                    // case 2.
                    EncryptionSettings protection = config.protection;

                    while (reader.skipXmlns()) {
                        switch (knownAttributes.indexOf(reader.getName())) {
                            case 82:
                                String editValue = reader.getValue();
                                protection.cacheId = OptionNames.protectionTable.lookup(editValue, -1);
                                break;
                            case 83:
                                protection.external = reader.getBooleanValue();
                                break;
                            case 84:
                                protection.hasCacheId = reader.getBooleanValue();
                                break;
                            case 85:
                                String passwordValue = reader.getValue();
                                protection.iterationCount = OfficeValueUtil.parseIntValue(passwordValue);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 39:
                    config.defaultTabStop = reader.readValInt();
                    break;
                case 40:
                    // Hyphenation settings go into config.hyphenation: autoHyphenation to enabled,
                    // consecutiveHyphenLimit to value, hyphenationZone to fullTurn, and
                    // doNotHyphenateCaps, inverted, to active.
                    hyphenation.enabled = reader.readOnOffValue();
                    break;
                case 41:
                    hyphenation.value = reader.readValInt();
                    break;
                case 42:
                    hyphenation.fullTurn = reader.readValInt();
                    break;
                case 43:
                    hyphenation.active = reader.readOnOffValue() ^ true;
                    break;
                case 44:
                    config.evenAndOddHeaders = reader.readOnOffValue();
                    break;
                case 45:
                    config.drawingGridHorizontalSpacing = reader.readValInt();
                    break;
                case 46:
                    config.drawingGridVerticalSpacing = reader.readValInt();
                    break;
                case 47:
                    config.displayHorizontalDrawingGridEvery = reader.readValInt();
                    break;
                case 48:
                    config.displayVerticalDrawingGridEvery = reader.readValInt();
                    break;
                case 49:
                    flag = reader.readOnOffValue();
                    // The temporary only restates the value: on sets ignoreMargins false and the
                    // stored field is its negation, true; off stores false.
                    boolean ignoreMargins = true;
                    if (flag) {
                        ignoreMargins = false;
                    }

                    config.useMarginsForDrawingGridOrigin = !ignoreMargins;
                    break;
                case 50:
                    config.drawingGridHorizontalOrigin = reader.readValInt();
                    break;
                case 51:
                    config.drawingGridVerticalOrigin = reader.readValInt();
                    break;
                case 52:
                    config.doNotShadeFormData = reader.readOnOffValue();
                    break;
                case 53:
                    config.kerningPunctuation = reader.readOnOffValue();
                    break;
                case 54:
                    String spacingControl = reader.getAttribute("val", null);
                    // The val is looked up in OptionNames.compressionTable, passing 0 as the
                    // default.
                    config.characterSpacingControl = OptionNames.compressionTable.lookup(spacingControl, 0);
                    break;
                case 55:
                    flag = reader.readOnOffValue();
                    if (flag) {
                        // printTwoOnOne on selects mode 2. Worked example: mirrorMargins on
                        // followed by printTwoOnOne on leaves multiPageMode 2, and printTwoOnOne
                        // on followed by mirrorMargins off also leaves 2.
                        config.multiPageMode = 2;
                    }
                    break;
                case 56:
                    config.strictFirstAndLastChars = reader.readOnOffValue();
                    break;
                case 57:
                    // parseNamedValue returns the val text, empty when absent, and may also set
                    // lineBreakLanguage from a lang attribute.
                    config.noLineBreaksAfter = parseNamedValue(reader, config);
                    break;
                case 58:
                    config.noLineBreaksBefore = parseNamedValue(reader, config);
                    break;
                case 59:
                case 60:
                    // Both note property elements go to parseNotePr with their own name, which
                    // chooses the key offset and bounds its child loop, and they store into
                    // config.pageSettings.
                    parseNotePr(documentReader, reader.getName(), config.pageSettings);
                    break;
                case 61:
                    // Flag 66 records that a compat element was present, whether or not it has
                    // children; the loop below then reads each child of compat.
                    compat.setFlag66(true);

                    label1064:
                    while (true) {
                        while (true) {
                            // nextChild returns false once compat has no more children, and the
                            // labelled break leaves both loops at once; each case stores the
                            // child's on/off value in one flag.
                            if (!reader.nextChild("compat", 0)) {
                                break label1064;
                            }

                            switch (knownAttributes.indexOf(reader.getName())) {
                                case 86:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag8(flag);
                                    break;
                                case 87:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag30(flag);
                                    break;
                                case 88:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag0(flag);
                                    break;
                                case 89:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag19(flag);
                                    break;
                                case 90:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag20(flag);
                                    break;
                                case 91:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag5(flag);
                                    break;
                                case 92:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag15(flag);
                                    break;
                                case 93:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag9(flag);
                                    break;
                                case 94:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag27(flag);
                                    break;
                                case 95:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag12(flag);
                                    break;
                                case 96:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag14(flag);
                                    break;
                                case 97:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag13(flag);
                                    break;
                                case 98:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag17(flag);
                                    break;
                                case 99:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag25(flag);
                                    break;
                                case 100:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag18(flag);
                                    break;
                                case 101:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag4(flag);
                                    break;
                                case 102:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag29(flag);
                                    break;
                                case 103:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag10(flag);
                                    break;
                                case 104:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag24(flag);
                                    break;
                                case 105:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag28(flag);
                                    break;
                                case 106:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag7(flag);
                                    break;
                                case 107:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag16(flag);
                                    break;
                                case 108:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag22(flag);
                                    break;
                                case 109:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag2(flag);
                                    break;
                                case 110:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag11(flag);
                                    break;
                                case 111:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag6(flag);
                                    break;
                                case 112:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag23(flag);
                                    break;
                                case 113:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag21(flag);
                                    break;
                                case 114:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag31(flag);
                                    break;
                                case 115:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag26(flag);
                                    break;
                                case 116:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag3(flag);
                                    break;
                                case 117:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag33(flag);
                                    break;
                                case 118:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag32(flag);
                                    break;
                                case 119:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag38(flag);
                                    break;
                                case 120:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag36(flag);
                                    break;
                                case 121:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag35(flag);
                                    break;
                                case 122:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag37(flag);
                                    break;
                                case 123:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag1(flag);
                                    break;
                                case 124:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag34(flag);
                                    break;
                                case 125:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag39(flag);
                                    break;
                                case 126:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag40(flag);
                                    break;
                                case 127:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag41(flag);
                                    break;
                                case 128:
                                    flag = reader.readOnOffValue();
                                    // breakWrappedTables and the children at 129, 132, 133 and 135
                                    // store the inverse, so on clears a flag that was preset true
                                    // before the loop. Example: breakWrappedTables on sets flag 42
                                    // false whatever the Version check chose.
                                    compat.setFlag42(flag ^ true);
                                    break;
                                case 129:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag43(flag ^ true);
                                    break;
                                case 130:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag44(flag);
                                    break;
                                case 131:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag45(flag);
                                    break;
                                case 132:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag46(flag ^ true);
                                    break;
                                case 133:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag47(flag ^ true);
                                    break;
                                case 134:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag48(flag);
                                    break;
                                case 135:
                                    flag = reader.readOnOffValue();
                                    compat.setFlag49(flag ^ true);
                                    break;
                                default:
                                    // Unknown compat children are skipped and the loop goes on
                                    // with the next one.
                                    reader.skip();
                                    break;
                            }
                        }
                    }
                    break;
                case 62:
                    // Document variables go into the document's custom properties, one entry per
                    // docVar child; other children of docVars are skipped.
                    Font variables = document.getCustomProperties();

                    while (reader.nextChild("docVars", 0)) {
                        if (!"docVar".equals(reader.getName())) {
                            reader.skip();
                            continue;
                        }

                        String variableName = null;
                        String variableValue = null;

                        // name (136) gives the key and val (77) the value; other attributes are
                        // ignored. Both are reset for each docVar, so one without a name never
                        // reuses the previous key.
                        while (reader.skipXmlns()) {
                            int variableAttribute = knownAttributes.indexOf(reader.getName());
                            if (variableAttribute != 77) {
                                if (variableAttribute == 136) {
                                    variableName = reader.getValue();
                                }
                            } else {
                                variableValue = reader.getValue();
                            }
                        }

                        // A docVar without a name is dropped; one with a name but no val is stored
                        // with a null value.
                        if (variableName != null) {
                            variables.putAttribute(variableName, variableValue);
                        }
                    }
                    break;
                case 63:
                    config.optimizeForBrowser = reader.readOnOffValue();
                    break;
                case 64:
                    config.relyOnVml = reader.readOnOffValue();
                    break;
                case 65:
                    config.allowPng = reader.readOnOffValue();
                    break;
                case 66:
                    config.doNotRelyOnCss = reader.readOnOffValue();
                    break;
                case 67:
                    config.doNotSaveAsSingleFile = reader.readOnOffValue();
                    break;
                case 68:
                    config.doNotOrganizeInFolder = reader.readOnOffValue();
                    break;
                case 69:
                    config.doNotUseLongFileNames = reader.readOnOffValue();
                    break;
                case 70:
                    config.pixelsPerInch = reader.readValInt();
                    break;
                case 71:
                    String screenSize = reader.getAttribute("val", null);
                    // The val is looked up in ThemeAttributes.screenSizes, passing 3 as the
                    // default.
                    config.targetScreenSize = ThemeAttributes.screenSizes.getIntOrDefault(screenSize, 3);
                    break;
                case 72:
                    config.hideSpellingErrors = reader.readOnOffValue();
                    break;
                case 73:
                    config.hideGrammaticalErrors = reader.readOnOffValue();
                    break;
                case 74:
                    // hdrShapeDefaults is handed to ShapeLayoutParser together with the reader
                    // context's pendingRefs.
                    ShapeLayoutParser.parseShapeLayout(reader, documentReader.pendingRefs);
                    break;
                case 75:
                    // clickAndTypeStyle's val is stored as startAnchor on the reader context, and
                    // defaultTableStyle's (next case) as endAnchor; neither touches config.
                    documentReader.startAnchor = reader.getAttribute("val", null);
                    break;
                case 76:
                    documentReader.endAnchor = reader.getAttribute("val", null);
                    break;
                default:
                    // Covers names absent from the table and names at positions 77 and above, such
                    // as a compat child like noLeading placed directly under docPr.
                    reader.skip();
            }
        }
    }

    static {
        // Filled once when the class is initialised; every index used by the switch statements in
        // this class is a position in this array, so entries can only be appended after type
        // without renumbering the cases.
        knownAttributes = new AttributeSet2(new String[]{"alwaysMergeEmptyNamespace", "alwaysShowPlaceholderText", "autoFormatOverride", "bookFoldPrinting", "bookFoldRevPrinting", "bookFoldPrintingSheets", "doNotEmbedSystemFonts", "printFractionalCharacterWidth", "printPostScriptOverText", "removePersonalInformation", "showEnvelope", "validateAgainstSchema", "saveInvalidXML", "ignoreMixedContent", "useXSLTWhenSaving", "saveThroughXSLT", "view", "zoom", "dontDisplayPageBoundaries", "displayBackgroundShape", "printFormsData", "embedTrueTypeFonts", "saveSubsetFonts", "saveFormsData", "mirrorMargins", "alignBordersAndEdges", "bordersDontSurroundHeader", "bordersDontSurroundFooter", "doNotUnderlineInvalidXML", "gutterAtTop", "proofState", "formsDesign", "attachedTemplate", "linkStyles", "documentType", "mailMerge", "stylePaneFormatFilter", "trackRevisions", "documentProtection", "defaultTabStop", "autoHyphenation", "consecutiveHyphenLimit", "hyphenationZone", "doNotHyphenateCaps", "evenAndOddHeaders", "drawingGridHorizontalSpacing", "drawingGridVerticalSpacing", "displayHorizontalDrawingGridEvery", "displayVerticalDrawingGridEvery", "useMarginsForDrawingGridOrigin", "drawingGridHorizontalOrigin", "drawingGridVerticalOrigin", "doNotShadeFormData", "punctuationKerning", "characterSpacingControl", "printTwoOnOne", "strictFirstAndLastChars", "noLineBreaksAfter", "noLineBreaksBefore", "footnotePr", "endnotePr", "compat", "docVars", "optimizeForBrowser", "relyOnVML", "allowPNG", "doNotRelyOnCSS", "doNotSaveWebPagesAsSingleFile", "doNotOrganizeInFolder", "doNotUseLongFileNames", "pixelsPerInch", "targetScreenSz", "hideSpellingErrors", "hideGrammaticalErrors", "hdrShapeDefaults", "clickAndTypeStyle", "defaultTableStyle", "val", "percent", "lang", "spelling", "grammar", "edit", "formatting", "enforcement", "unprotectPassword", "origWordTableRules", "wpJustification", "noTabHangInd", "noLeading", "spaceForUL", "noColumnBalance", "balanceSingleByteDoubleByteWidth", "transparentMetafiles", "noExtraLineSpacing", "doNotLeaveBackslashAlone", "ulTrailSpace", "doNotExpandShiftReturn", "spacingInWholePoints", "lineWrapLikeWord6", "printBodyTextBeforeHeader", "printColBlack", "wpSpaceWidth", "showBreaksInFrames", "subFontBySize", "suppressBottomSpacing", "suppressTopSpacing", "suppressTopSpacingMac5", "suppressTopSpacingWP", "suppressSpBfAfterPgBrk", "swapBordersFacingPages", "convMailMergeEsc", "truncateFontHeight", "mwSmallCaps", "usePrinterMetrics", "ww6BorderRules", "wrapTrailSpaces", "footnoteLayoutLikeWW8", "shapeLayoutLikeWW8", "alignTablesRowByRow", "forgetLastTabAlignment", "adjustLineHeightInTable", "autoSpaceLikeWord95", "noSpaceRaiseLower", "doNotUseHTMLParagraphAutoSpacing", "layoutRawTableWidth", "layoutTableRowsApart", "useWord97LineBreakingRules", "breakWrappedTables", "snapToGridInCell", "dontAllowFieldEndSelect", "applyBreakingRules", "wrapTextWithPunct", "useAsianBreakRules", "useWord2002TableStyleRules", "dontGrowAutofit", "name", "pos", "numFmt", "numStart", "numRestart", "footnote", "endnote", "type"});
    }

    /**
     * Reads the children of a footnotePr or endnotePr element into properties under integer keys:
     * pos under 2500, numRestart under 2510, numStart under 2520 and numFmt under 2530, each 100
     * higher for endnotePr. footnote and endnote children are passed to parseTagRefs with kind 0
     * and 1; any other child is skipped.
     */
    public static void parseNotePr(TreeBuilder builder, String elementName, AttributeContainer properties) {
        // Endnote properties are stored 100 above the footnote ones
        byte offset = 0;
        // Example: an endnotePr numFmt child is stored under 2630 and a footnotePr one under 2530;
        // any other element name keeps offset 0.
        if ("endnotePr".equals(elementName)) {
            offset = 100;
        }

        ElementReader reader = builder.getFontTable();

        while (reader.nextChild(elementName, 0)) {
            String name = reader.getName();
            int value = knownAttributes.indexOf(name);
            int property;
            String text;
            switch (value) {
                // value first holds the child's table position and is then replaced by the number
                // to store: pos and numRestart are converted by OdfTokens, numFmt is looked up in
                // FormatConstants.numberFormats with 0 as the default, and numStart is read as an
                // integer.
                case 137:
                    property = offset + 2500;
                    text = reader.getAttribute("val", null);
                    value = OdfTokens.parseColumnCount(text);
                    break;
                case 138:
                    property = offset + 2530;
                    text = reader.getAttribute("val", null);
                    value = FormatConstants.numberFormats.lookup(text, 0);
                    break;
                case 139:
                    property = offset + 2520;
                    value = reader.readValInt();
                    break;
                case 140:
                    property = offset + 2510;
                    text = reader.getAttribute("val", null);
                    value = OdfTokens.parseSectionType(text);
                    break;
                case 141:
                    // footnote and endnote children add a separator node through parseTagRefs and
                    // store nothing here; continue skips the setOwn below, because property is
                    // unassigned on these paths.
                    parseTagRefs(builder, 0);
                    continue;
                case 142:
                    parseTagRefs(builder, 1);
                    continue;
                default:
                    reader.skip();
                    continue;
                }

            // Reached only by the four cases that assign property.
            properties.setOwn(property, value);
        }

    }

    /**
     * Reads the type attribute of a footnote or endnote reference and, when it names a known
     * separator, appends a RowFilter node for it and registers that node in the style sheet's
     * bookmarks under the separator value. kind 1 looks the type up among the endnote separators
     * and any other kind among the footnote separators. Attributes other than type are reported as
     * errors and ignored; without a matching type nothing is added.
     */
    public static void parseTagRefs(TreeBuilder builder, int kind) {
        // Starts true and is cleared at the first type attribute unless kind is 1; without a type
        // attribute it is never read.
        boolean endnote = true;
        XmlReaderWrapper2 reader = builder.getFontTable();
        int separator = -1;

        while (reader.skipXmlns()) {
            int attribute = knownAttributes.indexOf(reader.getName());
            if (attribute != 143) {
                // The error message names the unexpected attribute; parsing goes on with the next
                // attribute.
                builder.reportError(16777216, 14, MessageFormatter.format("Tag or attribute with name '{0}' is unexpected.", reader.getName()));
            } else {
                if (kind != 1) {
                    endnote = false;
                }

                String value = reader.getValue();
                app.core.PropertyMap separators;
                if (endnote) {
                    separators = FormatConstants.endnoteSeparators;
                } else {
                    separators = FormatConstants.footnoteSeparators;
                }

                // Each type attribute overwrites separator, so the last one decides; a value
                // missing from the table gives -1, which adds no node even if an earlier type
                // matched.
                separator = separators.lookup(value, -1);
            }
        }

        if (separator != -1) {
            // The node is built on the builder's style sheet, appended through
            // ElementHandler3.appendNode, and then registered in that same style sheet's bookmarks
            // under the separator value.
            RowFilter node = new RowFilter(builder.getStyleSheet(), separator);
            ElementHandler3.appendNode(builder, node);
            builder.getStyleSheet().bookmarks.put(separator, node);
        }

    }
}
