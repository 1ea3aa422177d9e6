/*
 * Holds the document-wide settings a document is laid out and saved with: scalar options as public
 * fields, plus mutable sub-objects for page, protection, compatibility, view, mail merge,
 * namespace and schema data. The constructor gives each instance its own fresh sub-objects and its
 * non-default starting values. copy() clones the scalars and then replaces each sub-object field
 * with the result of that object's own copy method or a rebuilt collection. A few helpers read or
 * set groups of fields: the five header, footer and page switches, the mode check under
 * strictMode, the kinsoku level and the compatibility version.
 */
package app.render;

import doc.util.Strings;
import java.util.Iterator;

public final class LayoutConfig implements Cloneable {
    public int tabWidth;
    public int rowSpacing;
    public int zoomLevel;
    public AngleState hyphenation;
    public boolean showRuler;
    public int columnSpacing;
    public EncryptionSettings protection;
    public ZoomSettings viewSettings;
    public ItemList11 namespaceUris;
    public String defaultLabel;
    public boolean useDefaultFont;
    public boolean rtlMode;
    /**
     * When set, isValidMode accepts only modes 1 to 4.
     */
    public boolean strictMode;
    public boolean lockAspect;
    public int startIndex;
    public boolean keepHeader;
    public boolean hyphenate;
    public boolean pageBreakBefore;
    public String sectionName;
    public BitFlags stylePaneFormatFilter;
    public boolean clipContent;
    public boolean hiddenText;
    public boolean allowOverlap;
    public boolean printBackground;
    public boolean keepRows;
    public boolean hiddenMarks;
    public ParagraphSettings paragraphSettings;
    public boolean draftMode;
    public boolean oddPageOn;
    public boolean boldHeadings;
    public int drawingGridVerticalOrigin;
    public boolean smallCaps;
    public int drawingGridHorizontalSpacing;
    public boolean autoNumber;
    public int lineMode;
    public boolean autoHyphenate;
    public PageSettings pageSettings;
    public PasswordProtection writeProtection;
    public boolean showGrid;
    public boolean indentFirst;
    public String prefix;
    /**
     * copy() rebuilds this registry by passing each stored name and value to addSchema on a new
     * one.
     */
    public SchemaRegistry schemas;
    public boolean preserveSpace;
    public boolean keepTogether;
    public boolean suppressBlank;
    public boolean firstPageOn;
    public boolean evenPageOn;
    public boolean hideMarks;
    public boolean justifyLines;
    public int columnsOnPage;
    public int pixelsPerInch;
    public boolean forceBreak;
    public int defaultTabStop;
    public boolean autoFit;
    public boolean underlineLinks;
    public CopyableState state;
    public boolean lineBreakAfter;
    public String footerText;
    public boolean repeatHeader;
    public boolean italicHeadings;
    /**
     * Starts at 0, which isValidMode accepts only while strictMode is off.
     */
    public int mode;
    public boolean allowRetryFlag;
    public boolean breakOnPage;
    public boolean trimLeading;
    public boolean verticalText;
    public boolean compactMode;
    public int offsetX;
    public boolean useMarginsForDrawingGridOrigin;
    public boolean fitToPage;
    /**
     * isExtendedMode asks this object whether the compatibility version is at least 15.
     */
    public RtfFlags compatibility;
    public boolean fontSubstitute;
    public int drawingGridVerticalSpacing;
    public boolean previewMode;
    public boolean allowSplit;
    public boolean trackRevisions;
    public MailMergeSettings mailMerge;
    public int rowHeight;
    public boolean fixedLayout;
    public boolean embedFonts;
    public boolean outlineMode;
    public int displayHorizontalDrawingGridEvery;
    public ColorScale themeFontLanguages;
    public int indentLevel;
    public String titleText;
    public int maxLines;
    public int columnGap;
    /**
     * One of the five switches (with footerOn, firstPageOn, evenPageOn and oddPageOn) that
     * hasAnyFlag reads and setAllFlags writes; all five start true.
     */
    public boolean headerOn;
    public boolean lockLayout;
    public boolean suppressEmpty;
    public boolean smartQuotes;
    public boolean useTabStops;
    public int displayVerticalDrawingGridEvery;
    public int defaultTableStyle;
    public boolean landscape;
    public boolean pageNumbering;
    public boolean allowRetry;
    public boolean importedFromRtf;
    public boolean wrapText;
    public int minLines;
    public int endIndex;
    public boolean widowControl;
    public boolean usePrinterFont;
    public boolean autoPageBreak;
    public boolean autoMargin;
    public boolean footerOn;
    public boolean keepNext;
    public int drawingGridHorizontalOrigin;
    public int precision;
    public int columnCount;
    public String headerText;
    public boolean gutterAtTop;
    public boolean embedSystemFonts;
    public boolean relyOnVml;
    public boolean saveSubsetFonts;
    /**
     * Read together with noLineBreaksBefore and noLineBreaksAfter by isStandardKinsoku.
     */
    public boolean strictFirstAndLastChars;
    public boolean embedTrueTypeFonts;
    public boolean alwaysShowPlaceholderText;
    public boolean ignoreMixedContent;
    public boolean saveInvalidXml;
    public boolean printFormsData;
    public boolean alignBordersAndEdges;
    public boolean showEnvelope;
    public boolean doNotAutoCompressPictures;
    public boolean validateAgainstSchema;
    public boolean styleLockQuickStyleSet;
    public boolean styleLockTheme;
    public boolean hideSpellingErrors;
    public boolean hideGrammaticalErrors;
    public boolean removePersonalInformation;
    public boolean bordersDoNotSurroundHeader;
    public boolean bordersDoNotSurroundFooter;
    public boolean showMarkup;
    public boolean doNotShadeFormData;
    public boolean alwaysMergeEmptyNamespace;
    public boolean printFractionalCharacterWidth;
    public boolean printPostScriptOverText;
    public boolean useXsltWhenSaving;
    public boolean linkStyles;
    public boolean allowPng;
    public boolean doNotRelyOnCss;
    public boolean doNotOrganizeInFolder;
    public boolean doNotUseLongFileNames;
    public boolean saveFormsData;
    public boolean showComments;
    public boolean showFormatting;
    public boolean showInkAnnotations;
    public boolean showInsDel;
    public boolean kerningPunctuation;
    public boolean doNotEmbedSmartTags;
    public boolean removeDateAndTime;
    public boolean facingPages;
    public boolean hideXmlErrors;
    public boolean doNotTrackMoves;
    public boolean doNotTrackFormatting;
    public boolean readingModeInkLockDown;
    public boolean discardImageEditingData;
    public boolean chartTrackingRefBased;
    public boolean updateFields;
    public boolean forceUpgrade;
    public boolean optimizeForBrowser;
    public boolean doNotSaveAsSingleFile;
    public boolean evenAndOddHeaders;
    public boolean doNotDemarcateInvalidXml;
    public boolean saveXmlDataOnly;
    public boolean showXMLTags;
    public boolean htmlDocument;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean doNotIncludeSubdocsInStats;
    public boolean formsLocked;
    public boolean docLocked;
    public boolean lockAnnotations;
    public boolean printRevisionMarks;
    public boolean excludeNotesFromWordCount;
    public boolean gridHidden;
    public boolean hideLastVersion;
    public boolean autoVersion;
    public boolean smartTagsAsXml;
    public boolean removeWordMl;
    public boolean applyCustomTransform;
    public boolean filterDateTime;
    public boolean embeddedFontFlag;
    public boolean removeSmartTags;
    public boolean revisionMarksVisible;
    public int multiPageMode;
    public int protectionType;
    public int characterSpacingControl;
    public int documentType;
    public int bookFoldPrintingSheets;
    public int targetScreenSize;
    public int lineBreakLanguage;
    public int stylePaneSortMethod;
    public int proofStateSpelling;
    public int proofStateGrammar;
    public int defaultImageDpi;
    public int browserTarget;
    public int codePage;
    public int outlineLevel;
    public int clickAndTypeStyle;
    public int folioPages;
    public int textCodePage;
    public int rootRsid;
    public int formatter;
    public int headerFooterFlags;
    public String noLineBreaksBefore;
    public String noLineBreaksAfter;
    /**
     * Starts as "" rather than null; among the String fields only prefix is also given "" by the
     * constructor, and the others stay null until set.
     */
    public String attachedTemplate = "";
    public String saveThroughXslt;
    public String docId;
    public String encoding;
    public String codePageName;
    /**
     * How many entries the .doc file's save history (SttbSavedBy) holds.
     */
    public int stringCount;
    /**
     * Options a document read from RTF starts with (RtfParser.convert); nothing else sets or
     * reads them yet (what each stands for is not known from the code).
     */
    public boolean baseLanguageActive;
    public boolean autoBackupEnabled;
    public boolean flag55;
    public boolean compatFlag;
    public boolean flag72;
    public int renderDpi;
    /**
     * Java runs this initializer before the constructor body; copy() replaces the object with
     * flags.copy().
     */
    public DocFlags flags = new DocFlags();

    /**
     * The defaults a document falls back on for what it does not set itself (its fonts and
     * tables), shared by the documents that have none of their own.
     */
    public final DocumentDefaults getDefaults() {
        // Every LayoutConfig returns the same static instance, so a change to it is seen through
        // all configs.
        return DocumentDefaults.instance;
    }

    /**
     * Each call creates its own sub-objects, so two freshly built configs share none of them; the
     * assignments of 0 and false repeat Java's field defaults.
     */
    public LayoutConfig() {
        this.state = new CopyableState();
        this.startIndex = 0;
        this.endIndex = 0;
        this.prefix = "";
        this.stylePaneFormatFilter = new BitFlags();
        this.lineMode = 2;
        this.mode = 0;
        this.forceBreak = false;
        this.indentLevel = 0;
        this.mailMerge = new MailMergeSettings();
        // With all five switches on, hasAnyFlag is true for a new config.
        this.headerOn = true;
        this.footerOn = true;
        this.firstPageOn = true;
        this.evenPageOn = true;
        this.oddPageOn = true;
        this.protection = new EncryptionSettings();
        this.writeProtection = new PasswordProtection();
        this.defaultTabStop = 720;
        this.hyphenation = new AngleState();
        this.offsetX = 0;
        this.defaultTableStyle = 4095;
        this.drawingGridHorizontalSpacing = 180;
        this.drawingGridVerticalSpacing = 180;
        this.displayHorizontalDrawingGridEvery = 1;
        this.displayVerticalDrawingGridEvery = 1;
        this.useMarginsForDrawingGridOrigin = true;
        this.drawingGridHorizontalOrigin = 1800;
        this.drawingGridVerticalOrigin = 1440;
        this.columnSpacing = 0;
        this.rowSpacing = 0;
        this.pixelsPerInch = 96;
        this.precision = 3;
        this.allowRetry = true;
        this.pageSettings = new PageSettings();
        this.compatibility = new RtfFlags();
        this.viewSettings = new ZoomSettings();
        this.themeFontLanguages = new ColorScale();
        this.paragraphSettings = new ParagraphSettings();
        this.namespaceUris = new ItemList11();
        this.schemas = new SchemaRegistry();
        this.tabWidth = 9;
        this.allowRetryFlag = true;
        this.embedSystemFonts = true;
    }

    /**
     * super.clone copies every field value as it is, primitives and Strings included; the lines
     * after it swap each sub-object reference for a separate copy.
     */
    public final LayoutConfig copy() {
        try {
            LayoutConfig clone = (LayoutConfig) super.clone();
            clone.state = this.state.copy();
            clone.mailMerge = this.mailMerge.copy();
            clone.protection = this.protection.copy();
            clone.writeProtection = this.writeProtection.copy();
            // pageSettings is duplicated through cloneAttributes and cast back, so that method
            // must yield a PageSettings here or the cast throws.
            clone.pageSettings = (PageSettings) this.pageSettings.cloneAttributes();
            clone.compatibility = this.compatibility.copy();
            clone.viewSettings = this.viewSettings.copy();
            clone.hyphenation = this.hyphenation.copy();
            clone.flags = this.flags.copy();
            // The style pane filter is rebuilt from its bits instead of being copied.
            clone.stylePaneFormatFilter = new BitFlags(this.stylePaneFormatFilter.bits);
            clone.themeFontLanguages = this.themeFontLanguages.copy();
            clone.paragraphSettings = this.paragraphSettings.copy();
            // A new list is filled with a copy of each entry, so adding or removing entries on the
            // clone's list leaves this one unchanged.
            ItemList11 sourceNs = this.namespaceUris;
            ItemList11 copiedNs = new ItemList11();
            Iterator it = sourceNs.iterator();
            while (it.hasNext()) {
                NamespaceUri item = (NamespaceUri) it.next();
                NamespaceUri copied = item.copy();
                Strings.addItem(copiedNs.items, copied);
            }
            clone.namespaceUris = copiedNs;
            SchemaRegistry sourceSchemas = this.schemas;
            SchemaRegistry copiedSchemas = new SchemaRegistry();
            Iterator it2 = sourceSchemas.iterator();
            while (it2.hasNext()) {
                NameValuePair2 entry = (NameValuePair2) it2.next();
                copiedSchemas.addSchema(entry.name, entry.value);
            }
            clone.schemas = copiedSchemas;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final boolean hasAnyFlag() {
        // After setAllFlags(false) this returns false; turning any single switch back on makes it
        // true again.
        return this.headerOn || this.footerOn || this.firstPageOn || this.evenPageOn || this.oddPageOn;
    }

    public final boolean isValidMode() {
        // Outside strictMode every mode passes; in strictMode only 1, 2, 3 and 4 do, so mode 0 or
        // 5 fails.
        if (this.strictMode) {
            if (!(this.mode == 1 || this.mode == 3 || this.mode == 4 || this.mode == 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The extended (compatibility mode 15 and later) behaviour.
     */
    public final boolean isExtendedMode() {
        return this.compatibility.isVersionAtLeast15();
    }

    public final boolean isRevisionMarksVisible() {
        return this.revisionMarksVisible;
    }

    public final void setRevisionMarksVisible(boolean visible) {
        this.revisionMarksVisible = visible;
    }

    /**
     * Standard (level 1) kinsoku: neither the strict rules nor custom sets of both kinds, the
     * case in which DopCodec leaves the kinsoku level bit 16 clear.
     */
    public final boolean isStandardKinsoku() {
        // Example: with the strict rules off and only noLineBreaksAfter set, the result is true;
        // setting noLineBreaksBefore as well, or strictFirstAndLastChars, makes it false.
        return !this.strictFirstAndLastChars
                && !(app.core.StringUtil.hasText(this.noLineBreaksAfter) && app.core.StringUtil.hasText(this.noLineBreaksBefore));
    }

    public final void setAllFlags(boolean v) {
        this.headerOn = v;
        this.footerOn = v;
        this.firstPageOn = v;
        this.evenPageOn = v;
        this.oddPageOn = v;
    }
}
