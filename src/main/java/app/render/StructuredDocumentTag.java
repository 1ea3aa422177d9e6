/*
 * Models a content-control node whose allowed children depend on a level (sdtType) and whose
 * behavior depends on a separate type object (typeData) that reports the type code. The typed
 * constructor checks the type and level and builds the matching type object. It then fills default
 * content, either from a named entry stored per type code in the document's list manager or from
 * built-in defaults, and finally takes a binding index from the style sheet. Type-specific
 * accessors call ensureTypeSet and check the type code before casting typeData. cloneNode replaces
 * typeData, the markup styles and the data binding with copies and re-registers the binding index.
 */
package app.render;

import app.core.CalendarSource;
import app.core.DrColor;
import app.core.FontLoader;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.StringUtil;
import java.util.Iterator;

public class StructuredDocumentTag extends ParentNode<Node2> implements IndexedItem {
    public String title;
    public boolean multiLine;
    public boolean showingPlaceholder;
    public String placeholderText;
    public String xpath;
    public String tag;
    public String alias;
    public int lockType;
    public int sdtId;
    public DataBinding dataBinding;
    public int sdtType;
    public TypeBase typeData;
    public boolean checked;
    public CssStyle startMarkup;
    public CssStyle endMarkup;
    public DrColor formatting;
    public NamedEntry namedEntry;
    public String styleName;
    public int level;
    public int nestingLevel;
    public boolean styleSet;
    public int bindingIndex;
    public boolean hasPlaceholder;
    public boolean locked;

    /**
     * Here sdtType is the level, not the type code. typeData starts as a DefaultStyle, and
     * bindingIndex -1 marks no binding, which cloneNode checks.
     */
    public StructuredDocumentTag(final Document3 doc, final int sdtType) {
        super(doc);
        this.bindingIndex = -1;
        this.placeholderText = "";
        this.xpath = "";
        this.sdtType = sdtType;
        this.typeData = new DefaultStyle();
        this.startMarkup = new CssStyle();
        this.endMarkup = new CssStyle();
    }

    /**
     * The third argument is passed to the two-argument constructor, so it becomes sdtType and is
     * also the level checked below.
     */
    public StructuredDocumentTag(final Document3 document3, final int typeCode, final int nestingLevel) {
        this(document3, nestingLevel);
        boolean b = true;
        // Accepted type codes are 4 to 7 and 9 to 13; anything else, such as 8, throws.
        switch (typeCode) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                b = false;
                break;
        }
        if (!b) {
            throw new IllegalArgumentException("Creation of such SdtType is not allowed.");
        }
        // Levels 1, 2 and 4 allow every accepted type, level 3 allows only type 11, and any other
        // level throws. For example, type 12 at level 3 fails.
        boolean allowed = nestingLevel == 1 || nestingLevel == 2;
        if (!allowed) {
            switch (nestingLevel) {
                case 3:
                    allowed = (typeCode == 11);
                    break;
                case 4:
                    allowed = true;
                    break;
                default:
                    throw new IllegalArgumentException("Parameter name: level");
            }
        }
        if (!allowed) {
            throw new IllegalArgumentException("Can not create such SdtType at this level.");
        }
        // getTypeCode reads from typeData, so this assignment must come before the slot lookup
        // below.
        switch (typeCode) {
            case 4:
                this.typeData = new ConstantFourProvider();
                break;
            case 5:
                this.typeData = new FiveTypeProperty();
                break;
            case 6:
                this.typeData = new TextStyle4();
                break;
            case 7:
                this.typeData = new SevenValueType();
                break;
            case 9:
                this.typeData = new TypeNine();
                break;
            case 10:
                this.typeData = new TypeCode();
                break;
            case 11:
                this.typeData = new ToggleToken(true);
                break;
            case 12:
                this.typeData = new ToggleToken(false);
                break;
            case 13:
                this.typeData = new CopyableState5();
                break;
            default:
                throw new IllegalArgumentException("Parameter name: type");
        }
        // A stored entry for this type code becomes the style source. styleSet is left false at
        // level 3.
        final NamedEntry slot = this.getDocument().getListManager().getSlot(this.getTypeCode());
        if (slot != null) {
            this.namedEntry = slot;
            this.styleName = slot.name;
            if (this.sdtType != 3) {
                this.styleSet = true;
            }
        }
        // With an entry, the content is pasted from the table of the child returned by
        // findChildAt(2, 0, false). Without one, only types 10 and 13 have built-in content, and
        // every other type throws.
        if (this.namedEntry != null) {
            ChartWriter.pasteNode(this, ((StyleNode) this.namedEntry.findChildAt(2, 0, false)).getTable().ensureTable(), true);
        } else {
            switch (this.getTypeCode()) {
                case 10: {
                    final ParentNode tableCell0 = new StyledBox(this.getDocument());
                    final Document3 document3Cloning = this.getDocument();
                    // Type 10 gets a copy of a picture shape taken from an embedded default
                    // document, wrapped in a new StyledBox.
                    final OutputSink resourceStream = FontLoader.loadResource("Aspose.Words.Resources.SdtImageDefaultContent.docx");
                    final PictureShape2 pictureShape2;
                    try {
                        pictureShape2 = (PictureShape2) new Document2(resourceStream).findChildAt(18, 0, true);
                    } finally {
                        resourceStream.close();
                    }
                    // allowed is always true at this point, because a false value threw earlier.
                    tableCell0.appendChild(document3Cloning.copyNode(pictureShape2, allowed));
                    ChartWriter.pasteNode(this, tableCell0, allowed);
                    break;
                }
                case 13:
                    ChartWriter.applySymbolFont(this);
                    break;
                default:
                    throw new IllegalStateException("Unknown sdt type. Please report exception.");
            }
        }
        // Every tag built by this constructor takes a new binding index from the style sheet,
        // seeded by hashSeed.
        final UniqueIdGenerator styleSheet = document3.getStyleSheet();
        this.bindingIndex = styleSheet.uniqueId(UniqueIdGenerator.hashSeed());
    }

    /**
     * An IndexedItem child, such as a nested tag, is accepted only when its index equals this
     * tag's level. Other nodes are checked by level: 1 inline, 2 block, 3 row, 4 cell, and any
     * other level rejects them.
     */
    @Override
    public final boolean canAcceptChild(final Node2 n) {
        if (n instanceof IndexedItem) {
            return this.sdtType == ((IndexedItem) n).getIndex();
        }
        switch (this.sdtType) {
            case 1:
                return DocumentWriterHelper.isInlineLevel(n);
            case 2:
                return DocumentWriterHelper.isBlockLevel(n);
            case 3:
                return DocumentWriterHelper.isRowLevel(n);
            case 4:
                return DocumentWriterHelper.isCellLevel(n);
            default: {
                return false;
            }
        }
    }

    /**
     * Returns the level, which canAcceptChild compares for nested IndexedItem children.
     */
    @Deprecated
    @Override
    public int getIndex() {
        return this.sdtType;
    }

    /**
     * The date accessors here and below require type code 6 and read from the TextStyle4 that the
     * typed constructor builds for it.
     */
    public String getDateDisplayFormat() {
        this.ensureTypeSet();
        if (this.getTypeCode() != 6) {
            throw new IllegalStateException("DateDisplayFormat is only accessible for Date SDT type.");
        }
        return ((TextStyle4) this.typeData).dateFormat;
    }

    public int getDateDisplayLocale() {
        this.ensureTypeSet();
        if (this.getTypeCode() != 6) {
            throw new IllegalStateException("DateDisplayLocale is only accessible for Date SDT type.");
        }
        return ((TextStyle4) this.typeData).languageId;
    }

    /**
     * Valid only for type codes 4 and 5. It casts typeData to CopyableNode2 and returns its state.
     */
    public ValueCollection getListItems() {
        this.ensureTypeSet();
        if (this.getTypeCode() != 5 && this.getTypeCode() != 4) {
            throw new IllegalStateException("ListItems is only accessible for ComboBox or DropDownList SDT types.");
        }
        return ((CopyableNode2) this.typeData).state;
    }

    /**
     * Re-resolves namedEntry from styleName when b is true or no entry is set yet, then records
     * the entry's name as used. The name is looked up in the placeholders map first. A match from
     * the fallback scan is cached both by name and in the slot for this type code, and when
     * nothing matches, the slot for the type code is used.
     */
    public final void updateStyle(final boolean b) {
        if (b || this.namedEntry == null) {
            if (StringUtil.isNotEmpty(this.styleName)) {
                final PlaceholderManager listManager = this.getDocument().getListManager();
                NamedEntry entry;
                if (!"".equals(this.styleName)) {
                    final String name = this.styleName;
                    if (listManager.placeholders.containsKey(name)) {
                        entry = (NamedEntry) listManager.placeholders.get(name);
                    } else {
                        entry = null;
                    }
                    if (entry == null) {
                        // fall back to the first entry of kind 33 with a matching name
                        final Iterator<NamedEntry> iterator = listManager.getEntries().iterator();
                        while (iterator.hasNext()) {
                            final NamedEntry candidate = iterator.next();
                            if (candidate.sequence == 33 && MessageFormatter.matches(candidate.name, name)) {
                                entry = candidate;
                                break;
                            }
                        }
                        if (entry != null) {
                            listManager.registerPlaceholder(name, entry);
                            listManager.setSlot(this.getTypeCode(), entry);
                        }
                    }
                } else {
                    entry = null;
                }
                this.namedEntry = entry == null ? listManager.getSlot(this.getTypeCode()) : entry;
            }
        }
        // This step runs whatever b is, so a kept entry is still marked as used.
        final PlaceholderManager listManager = this.getDocument().getListManager();
        final NamedEntry current = this.namedEntry;
        if (current != null) {
            listManager.usedNames.add(current.name);
        }
    }

    public final CalendarSource getFullDate() {
        this.ensureTypeSet();
        if (this.getTypeCode() != 6) {
            throw new IllegalStateException("FullDate is only accessible for Date SDT type.");
        }
        return ((TextStyle4) this.typeData).fullDate;
    }

    /**
     * Throws when typeData is null. Both constructors set it, so this throws only if the public
     * field is later cleared.
     */
    public final void ensureTypeSet() {
        if (this.typeData != null) {
            return;
        }
        throw new IllegalStateException("Please report exception.");
    }

    /**
     * The clone gets its own typeData, markup styles and data binding from the copy methods, and
     * it shares namedEntry. Its binding index is passed through uniqueId of the clone's document
     * style sheet.
     */
    @Override
    public final Node2 cloneNode(final boolean b, final PairVisitor pairVisitor) {
        final StructuredDocumentTag structuredDocumentTag = (StructuredDocumentTag) super.cloneNode(b, pairVisitor);
        structuredDocumentTag.typeData = this.typeData.copy();
        structuredDocumentTag.startMarkup = (CssStyle) this.startMarkup.cloneAttributes();
        structuredDocumentTag.endMarkup = (CssStyle) this.endMarkup.cloneAttributes();
        if (this.namedEntry != null) {
            structuredDocumentTag.namedEntry = this.namedEntry;
        }
        if (this.bindingIndex != -1) {
            structuredDocumentTag.bindingIndex = structuredDocumentTag.getDocument().getStyleSheet().uniqueId(this.bindingIndex);
        }
        if (this.dataBinding != null) {
            structuredDocumentTag.dataBinding = this.dataBinding.copy();
        }
        return structuredDocumentTag;
    }

    /**
     * Start and end visitor calls pair up: acceptVisitorResult reports the start of this tag and
     * visitAction the end.
     */
    @Override
    public final int acceptVisitorResult(final NodeVisitor4 nodeVisitor4) {
        return nodeVisitor4.visitStructuredDocumentTagStart(this);
    }

    @Override
    public boolean accept(final NodeVisitor4 nodeVisitor4) {
        return this.acceptVisitor(nodeVisitor4);
    }

    @Override
    public final int visitAction(final NodeVisitor4 nodeVisitor4) {
        return nodeVisitor4.visitStructuredDocumentTagEnd(this);
    }

    @Override
    public int getNodeType() {
        return 28;
    }

    /**
     * The type code comes from typeData and is separate from sdtType, which holds the level.
     */
    public int getTypeCode() {
        return this.typeData.getType();
    }

    /**
     * Stores the style sheet's uniqueId for n rather than n itself.
     */
    public final void setBinding(final int n) {
        this.bindingIndex = this.getDocument().getStyleSheet().uniqueId(n);
    }

    public final boolean isCheckBox() {
        // Type code 13 is the check box type, which the typed constructor fills with symbol-font content.
        return this.getTypeCode() == 13;
    }
}
