/*
 * Builds a stack of style boxes for nested document elements and turns their computed CSS into
 * document styles and formatting. callbackForBindObjInterface and renderGeneratedContent open
 * boxes through openElement, which pushes one entry onto every per-element stack: the element
 * list, spacing outlines and floats, the language and insert/delete stacks in CitationData, the
 * decoration, background and vertical-align stacks, and the counter scopes. closeElement pops the
 * same stacks, so every open must be matched by exactly one close, innermost first. resolveBox and
 * findBox map selectors or class names onto named document styles, creating, reusing and caching
 * them per rule and kind. The apply methods copy the current box's declarations onto backgrounds,
 * shapes, page properties and run formats.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.IntStack;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.NumeralCursor;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.core.DateParseHelper;
import app.core.WrappedKeySet;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Holds the open-element stack plus the collaborators that resolve, size and emit styles; every
 * query reads the innermost open box, so callers must keep opens and closes paired.
 */
public final class BlockBoxBuilder {
    /**
     * Indexes 0–5 hold h1–h6 and 6–11 hold the namespaced "*|h1"–"*|h6" forms. resolveBox maps
     * indexes 0–5 to built-in style ids 1–6, findBox maps 6–11 to the same ids, and
     * isFormattingTag accepts every index except 6–11.
     */
    public static final AttributeSet2 tagNames = new AttributeSet2("h1", "h2", "h3", "h4", "h5", "h6", "*|h1", "*|h2", "*|h3", "*|h4", "*|h5", "*|h6", "div", "li", "p", "center", "pre", "blockquote", "a", "b", "big", "em", "i", "s", "small", "strike", "strong", "sub", "sup", "tt", "u", "span", "font");
    public RegionHolder regionHolder;
    public Iterable ruleSets;
    public Iterable pageRules;
    public StyleComputer styleComputer;
    public CitationData citationData;
    public HtmlStyleResolver htmlStyleResolver;
    public InheritedStyleResolver styleResolver;
    public SpacingComputer spacingComputer;
    /**
     * Bit 1 is tested in applyRunFormat: while it is clear, font sizes are applied to run formats.
     */
    public int options;
    /**
     * Open boxes in nesting order, so the last entry is the innermost; boxAt counts depth back
     * from the end.
     */
    public ArrayList<StyleBase4> elements;
    /**
     * Fallback paragraph style id, returned by defaultStyleId for kind 1.
     */
    public int paragraphStyleId;
    /**
     * Fallback character style id, returned by defaultStyleId for kind 2.
     */
    public int characterStyleId;
    /**
     * One Binding per open box, holding that box's text-decoration set merged with its ancestors'
     * and the colour they carry.
     */
    public ReverseStack decorationStack;
    /**
     * Chain of background nodes, one per open box, read by applyRunFormat through current().
     */
    public ContextStack contextStack;
    public NumeralCursor numeralCursor;
    public ShapeHolder shapeHolder;
    /**
     * current() scans this list from the end and returns the last non-null entry.
     */
    public ArrayList<StyleNode4> styleNodes;
    public StyleCache styleCache;
    public Document2 document;
    /**
     * Memo for findBox, keyed by the rule and kind pair.
     */
    public RtfStateCache styleStateCache;
    /**
     * Reset on each resolveBox call and set only when the class-name branch returns a style.
     */
    public StyleNode4 lastStyle;
    /**
     * Latched once nextStyleIndex throws; after that createBox returns null without asking the
     * layout cache again.
     */
    public boolean styleCreationFailed;

    /**
     * Stores the collaborators and creates fresh per-element stacks and caches, so no builder
     * shares nesting state with another.
     */
    public BlockBoxBuilder(Document2 docModel, RegionHolder builder, Iterable ruleSets, Iterable pageRules, StyleComputer computer, BlockElements blockElements, CitationData state, HtmlStyleResolver resolver, InheritedStyleResolver styleResolver, SpacingComputer spacing, int paragraphStyleId, int characterStyleId, int options) {
        this.document = docModel;
        this.styleStateCache = new RtfStateCache();
        this.regionHolder = builder;
        this.ruleSets = ruleSets;
        this.pageRules = pageRules;
        this.styleComputer = computer;
        this.citationData = state;
        this.htmlStyleResolver = resolver;
        this.styleResolver = styleResolver;
        this.spacingComputer = spacing;
        this.options = options;
        this.elements = new ArrayList<>();
        this.paragraphStyleId = paragraphStyleId;
        this.characterStyleId = characterStyleId;
        this.decorationStack = new ReverseStack();
        this.contextStack = new ContextStack();
        this.numeralCursor = new NumeralCursor();
        this.shapeHolder = new ShapeHolder();
        this.styleNodes = new ArrayList<>();
        this.styleCache = new StyleCache();
    }

    /**
     * Looks the tag name up in tagNames and returns true for indexes 0–5 and 12–32. For example,
     * "h3" at index 2 gives true, "*|h3" at index 8 gives false, and a name not in the set falls
     * to the default branch and gives false.
     */
    public static boolean isFormattingTag(Typeface2 tag) {
        switch (tagNames.indexOf(tag.getName())) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps kind 1 to "Paragraph", 2 to "Character", 3 to "Table" and anything else to "". Callers
     * append it to a style name when a style of another kind already uses that name, so "note"
     * asked for as kind 2 becomes "note Character".
     */
    public static String styleKindSuffix(int kind) {
        return kind != 1 ? kind != 2 ? kind != 3 ? "" : "Table" : "Character" : "Paragraph";
    }

    /**
     * Returns null when the list is empty or holds only nulls.
     */
    public final StyleNode4 current() {
        for (int i = this.styleNodes.size() - 1; i >= 0; i--) {
            StyleNode4 item = this.styleNodes.get(i);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Allocates an index from the document's layout cache, registers a new style under a name made
     * unique by the cache, and links it to a parent: 11 for table styles (kind 3), otherwise the
     * builder's default for that kind. Returns null once allocation has failed, whether on this
     * call or an earlier one.
     */
    public final StyleNode4 createBox(String styleName, int kind) {
        if (this.styleCreationFailed) {
            return null;
        }
        int nextId;
        try {
            nextId = this.document.layoutCache.nextStyleIndex();
        } catch (IllegalStateException e) {
            this.styleCreationFailed = true;
            return null;
        }
        // The style is added to the layout cache before its parent is set. markDirty follows the
        // parent assignment, so the mark covers the final parent link.
        StyleNode4 styleNode = StyleNode4.create(kind, nextId, 4094, this.document.layoutCache.makeUniqueName(styleName));
        this.document.layoutCache.addStyle(styleNode);
        styleNode.parentId = kind != 3 ? defaultStyleId(kind) : 11;
        styleNode.markDirty();
        return styleNode;
    }

    // 4095 means no built-in style
    public final int defaultStyleId(int kind) {
        // Kind 1 yields paragraphStyleId and kind 2 yields characterStyleId; any other kind has no
        // default.
        return kind != 1 ? kind != 2 ? 4095 : this.characterStyleId : this.paragraphStyleId;
    }

    /**
     * Pushes box as the new innermost element and derives its layout state from its own computed
     * style and from the enclosing boxes. The steps run in a fixed order: flags and parent first,
     * then the spacing outline, visibility, language and revision stacks, list state, decorations,
     * background chain, vertical-align state and counter scopes. closeElement undoes them in
     * reverse.
     */
    public final void openElement(StyleBase4 box) {
        Typeface2 tag = box.owner;
        if (this.elements.size() > 0) {
            boxAt(0);
        }
        // A box counts as visible when its tag has a parent or a non-empty style name.
        box.isVisible = tag.getParent() != null || tag.getStyleName().length() > 0;
        // Locked boxes are block-display elements or body; only locked boxes can become parents of
        // later boxes.
        box.isLocked = BlockElements.isBlockDisplay(tag, box.computedStyle()) || "body".equals(tag.getName());
        StyleRule displayRule = box.computedStyle().entries.get("display");
        // cellCount is the position of the first display value in BlockElements.blockIndexes. It
        // is 0 when there is no display rule or the value is not in that map.
        box.cellCount = displayRule == null || !BlockElements.blockIndexes.containsKey(displayRule.rule.first()) ? 0 : ((Integer) BlockElements.blockIndexes.get(displayRule.rule.first())).intValue();
        StyleBase4 parent;
        // The previous top becomes the parent only if it is locked; otherwise its own parent is
        // used. Because every box's parent is set here, this resolves to the nearest locked
        // ancestor or to null.
        if (this.elements.size() > 0) {
            parent = (StyleBase4) Helpers.elementFromEnd(this.elements, 1);
            if (!parent.isLocked) {
                parent = parent.parent;
            }
        } else {
            parent = null;
        }
        box.parent = parent;
        // Locked boxes take the direction from their own style and other boxes take it from their
        // parent. An unlocked box with no parent keeps its existing lineCount, which isAbsolute
        // compares against 2.
        if (box.isLocked) {
            box.lineCount = CssValues.getDirection(box.computedStyle());
        } else if (parent != null) {
            box.lineCount = CssValues.getDirection(parent.computedStyle());
        }
        // columnCount always comes from the box's own style; adjustListState reads it to choose
        // the counter style it pushes.
        box.columnCount = CssValues.getDirection(box.computedStyle());
        // Spacing outlines exist only for tags whose isSerif() is false. closeElement checks the
        // same condition, so pushes and pops on the outline stack stay balanced.
        if (!tag.isSerif()) {
            SpacingComputer sizer = this.spacingComputer;
            PropertyBag props = box.computedStyle();
            int display2 = box.cellCount;
            // These three checks change the enclosing outline's break flags before they are copied
            // into the new outline below.
            if (sizer.currentOutline().forceTopBreak) {
                sizer.currentOutline().topBreak = 2;
            }
            if ("body".equals(tag.getName())) {
                sizer.currentOutline().topBreak = 1;
            }
            if (tag.isEmbedded() && !sizer.currentOutline().bottomFixed) {
                sizer.currentOutline().bottomBreak = sizer.currentOutline().bottomAllowed ? 1 : 0;
            }
            String name = tag.getName();
            ShapeOutline shapeOutline;
            // Table cells get default sizes with break 2 on every side; the top side uses the
            // keep-flagged tag only when the sizer is in mode 2.
            if ("td".equals(name) || "th".equals(name)) {
                ItemTag in = new ItemTag(SizeValue.DEFAULT, 2, false);
                ItemTag leftOut = new ItemTag(SizeValue.DEFAULT, 2, true);
                ItemTag topTag = sizer.mode != 2 ? in : leftOut;
                shapeOutline = new ShapeOutline(in, in, topTag, leftOut, tag.isItalic(), tag.isKeepWithNext(), true, true, true);
            } else {
                // Display index 13 uses padding plus border width on the left and right sides and
                // default vertical spacing.
                if (display2 == 13) {
                    SizeValue left = new SizeValue(SpacingComputer.getLengthValue(props, "padding-left") + SpacingComputer.getBorderWidth(props, "border-left-width"), SpacingComputer.isOwnProperty("padding-left", props));
                    SizeValue right = new SizeValue(SpacingComputer.getLengthValue(props, "padding-right") + SpacingComputer.getBorderWidth(props, "border-right-width"), SpacingComputer.isOwnProperty("padding-right", props));
                    ItemTag wrapInge2 = new ItemTag(left, 0, false);
                    ItemTag wrapInge3 = new ItemTag(right, 0, false);
                    ItemTag wrapTable = new ItemTag(SizeValue.DEFAULT, 2, false);
                    ItemTag brk = new ItemTag(SizeValue.DEFAULT, 2, true);
                    shapeOutline = new ShapeOutline(wrapInge2, wrapInge3, wrapTable, brk, tag.isItalic(), tag.isKeepWithNext(), true, true, true);
                } else if ("table".equals(name)) {
                    SizeValue left2 = new SizeValue(SpacingComputer.getNumericStyle("margin-left", props), true);
                    SizeValue right2 = new SizeValue(SpacingComputer.getNumericStyle("margin-right", props), true);
                    double topValue = SpacingComputer.getNumericStyle("margin-top", props);
                    SizeValue top2 = new SizeValue(topValue, !MathUtil.isZero(topValue));
                    double bottomValue = SpacingComputer.getNumericStyle("margin-bottom", props);
                    SizeValue bottom = new SizeValue(bottomValue, !MathUtil.isZero(bottomValue));
                    ItemTag wrapInge4 = new ItemTag(left2, 0, false);
                    ItemTag wrapTables = new ItemTag(right2, 0, false);
                    ItemTag brk2 = new ItemTag(top2, sizer.currentOutline().topBreak, true);
                    ItemTag unbreakable = new ItemTag(bottom, sizer.currentOutline().bottomBreak, true);
                    shapeOutline = new ShapeOutline(wrapInge4, wrapTables, brk2, unbreakable, tag.isItalic(), tag.isKeepWithNext(), true, sizer.currentOutline().collapseMargins, false);
                } else if ("caption".equals(name)) {
                    SizeValue left3 = new SizeValue(SpacingComputer.getNumericStyle("margin-left", props), true);
                    SizeValue right3 = new SizeValue(SpacingComputer.getNumericStyle("margin-right", props), true);
                    double topValue2 = SpacingComputer.getNumericStyle("margin-top", props);
                    SizeValue top3 = new SizeValue(topValue2, !MathUtil.isZero(topValue2));
                    double bottomValue2 = SpacingComputer.getNumericStyle("margin-bottom", props);
                    SizeValue bottom2 = new SizeValue(bottomValue2, !MathUtil.isZero(bottomValue2));
                    ItemTag wrapInge5 = new ItemTag(left3, 2, false);
                    ItemTag wrapInge6 = new ItemTag(right3, 2, false);
                    ItemTag keepWrapInge8 = new ItemTag(top3, 2, true);
                    ItemTag keepRight = new ItemTag(bottom2, 2, true);
                    shapeOutline = new ShapeOutline(wrapInge5, wrapInge6, keepWrapInge8, keepRight, tag.isItalic(), tag.isKeepWithNext(), true, sizer.currentOutline().collapseMargins, true);
                } else {
                    boolean blockwrap;
                    // blockwrap holds for display indexes 1–7, 9, 10 and 15; every other display
                    // gets zero-sized sides below.
                    if (display2 != 9 && display2 != 10 && display2 != 15) {
                        switch (display2) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                blockwrap = true;
                                break;
                            default:
                                blockwrap = false;
                                break;
                        }
                    } else {
                        blockwrap = true;
                    }
                    if (blockwrap) {
                        // Each horizontal side sums margin, padding and border. Top and bottom are
                        // flagged as set only when the box declares margin-top or margin-bottom
                        // itself.
                        SizeValue left4 = new SizeValue(SpacingComputer.getTotalSpacing("margin-left", "padding-left", "border-left", props), SpacingComputer.hasOwnProperty("margin-left", "padding-left", props));
                        SizeValue right4 = new SizeValue(SpacingComputer.getTotalSpacing("margin-right", "padding-right", "border-right", props), SpacingComputer.hasOwnProperty("margin-right", "padding-right", props));
                        double topVal = sizer.getResolvedLength("margin-top", tag, props);
                        SizeValue top4 = new SizeValue(topVal, props.entries.get("margin-top") != null);
                        double bottomVal = sizer.getResolvedLength("margin-bottom", tag, props);
                        SizeValue bottom3 = new SizeValue(bottomVal, props.entries.get("margin-bottom") != null);
                        boolean isTextBlock = "p".equals(tag.getName()) || "pre".equals(tag.getName()) || "listing".equals(tag.getName()) || "xmp".equals(tag.getName()) || "plaintext".equals(tag.getName());
                        // In a margin-collapsing context, a non-zero bottom margin not flagged as
                        // set is re-created flagged as set. The exception is
                        // p/pre/listing/xmp/plaintext in sizer mode 2 when the enclosing
                        // bottomBreak is not 2. For example, a div with an inherited bottom margin
                        // of 12 becomes a flagged 12.
                        if (sizer.currentOutline().collapseMargins && !bottom3.isCustom && !MathUtil.isZero(bottom3.add) && (!isTextBlock || sizer.mode != 2 || sizer.currentOutline().bottomBreak == 2)) {
                            bottom3 = new SizeValue(bottom3.add, true);
                        }
                        StyleRule border = props.entries.get("border-top-style");
                        // A border counts only when its style is present and is neither none nor
                        // hidden.
                        boolean hasTopBorder = border != null && !border.rule.isSingleValue(CssValue.none) && !border.rule.isSingleValue(CssValue.hidden);
                        StyleRule border2 = props.entries.get("border-bottom-style");
                        boolean hasBottomBorder = border2 != null && !border2.rule.isSingleValue(CssValue.none) && !border2.rule.isSingleValue(CssValue.hidden);
                        ItemTag wrapInge = new ItemTag(left4, 0, false);
                        ItemTag wrapTables2 = new ItemTag(right4, 0, false);
                        ItemTag brk3 = new ItemTag(top4, sizer.currentOutline().topBreak, false);
                        ItemTag unbreakable2 = new ItemTag(bottom3, sizer.currentOutline().bottomBreak, false);
                        ShapeOutline outline = new ShapeOutline(wrapInge, wrapTables2, brk3, unbreakable2, tag.isItalic(), tag.isKeepWithNext(), !hasBottomBorder, sizer.currentOutline().collapseMargins, true);
                        // A visible border on a side sets that side's break to 0; a bottom border
                        // also turns off the outline flag passed as !hasBottomBorder.
                        if (hasTopBorder) {
                            outline.topBreak = 0;
                        }
                        if (hasBottomBorder) {
                            outline.bottomBreak = 0;
                        }
                        shapeOutline = outline;
                    } else {
                        ItemTag wrapInge7 = new ItemTag(SizeValue.DEFAULT, 0, false);
                        ItemTag wrapTables3 = new ItemTag(SizeValue.DEFAULT, 0, false);
                        ItemTag brk4 = new ItemTag(SizeValue.DEFAULT, sizer.currentOutline().topBreak, false);
                        ItemTag unbreakable3 = new ItemTag(SizeValue.DEFAULT, sizer.currentOutline().bottomBreak, false);
                        shapeOutline = new ShapeOutline(wrapInge7, wrapTables3, brk4, unbreakable3, tag.isItalic(), tag.isKeepWithNext(), true, sizer.currentOutline().collapseMargins, true);
                    }
                }
            }
            // Only a "table" with display index 5 and float left or right is treated as floated.
            boolean floated = false;
            if ("table".equals(name) && display2 == 5) {
                StyleRule floatRule = props.entries.get("float");
                if (floatRule != null) {
                    StyleProperty floatValue = floatRule.rule;
                    floated = floatValue.isSingleValue(CssValue.left) || floatValue.isSingleValue(CssValue.right);
                }
            }
            // These writes land on the enclosing outline, because the new outline is pushed only
            // below; later outlines opened inside that parent read the changed breaks.
            if (tag.isScalable() && !floated) {
                sizer.currentOutline().topBreak = 2;
            }
            if (tag.isEmbedded()) {
                sizer.currentOutline().bottomBreak = 1;
            }
            if (floated) {
                // The Placement points at this box's outline. closeElement pops it when that
                // outline is current again, and the flag records whether width is exactly 100%.
                Stack stack = sizer.floats;
                StyleRule rule = props.entries.get("width");
                stack.push(new Placement(shapeOutline, rule != null && rule.rule.isSingleValue(new PercentValue(100.0d))));
            }
            // Bold tags force break 2 on the bottom of their own outline, overriding whatever was
            // computed above.
            if (tag.isBold()) {
                shapeOutline.bottomBreak = 2;
            }
            sizer.outlines.push(shapeOutline);
            sizer.dirty = true;
        }
        int display;
        // Visibility starts from the parent's rowCount, or 0 at the root. Value 2 is sticky: once
        // a parent has it, or this box has display index 15, visibility rules are ignored.
        if (this.elements.size() != 0) {
            display = boxAt(0).rowCount;
        } else {
            display = 0;
        }
        if (display != 2 && box.cellCount == 15) {
            display = 2;
        }
        // visibility hidden or collapse gives 1, visible gives 0, and a missing rule keeps the
        // inherited value. For example, a parent at 1 with a child declaring visible gives the
        // child 0.
        if (display != 2) {
            StyleRule rule2 = box.computedStyle().entries.get("visibility");
            if (rule2 != null) {
                if (rule2.rule.isSingleValue(CssValue.hidden) || rule2.rule.isSingleValue(CssValue.collapse)) {
                    display = 1;
                } else if (rule2.rule.isSingleValue(CssValue.visible)) {
                    display = 0;
                }
            }
        }
        box.rowCount = display;
        CitationData styles = this.citationData;
        PropertyBag props2 = box.computedStyle();
        IntStack quotes = styles.quotes;
        // Each language stack inherits its top, or 1024 when empty. A lang attribute that
        // LanguageCodes.lookup resolves to something other than 127 replaces the notes value when
        // the direction is 2, and the quotes and refs values otherwise.
        int quoteIs = quotes.size != 0 ? quotes.peek() : 1024;
        IntStack notes = styles.notes;
        int notesIs = notes.size != 0 ? notes.peek() : 1024;
        IntStack refs = styles.refs;
        int referencesIs = refs.size != 0 ? refs.peek() : 1024;
        String lang = tag.getAlias("lang");
        if (StringUtil.hasText(lang)) {
            int langTag = LanguageCodes.lookup(lang);
            if (langTag != 127) {
                if (CssValues.getDirection(props2) == 2) {
                    notesIs = langTag;
                } else {
                    quoteIs = langTag;
                    referencesIs = quoteIs;
                }
            }
        }
        // All three stacks are pushed even when unchanged, so closeElement can pop each exactly
        // once.
        styles.quotes.push(quoteIs);
        styles.notes.push(notesIs);
        styles.refs.push(referencesIs);
        RevisionInfo citation;
        // An "ins" element starts a new revision of kind 0; other elements repeat the enclosing
        // one. A null is pushed as well, keeping the stack depth equal to the element depth.
        if ("ins".equals(tag.getName())) {
            citation = CitationData.createCitation(tag, 0);
        } else {
            Stack insertions = styles.leftPath;
            citation = insertions.size() != 0 ? (RevisionInfo) insertions.peek() : null;
        }
        styles.leftPath.push(citation);
        RevisionInfo citation2;
        // A "del" element starts a new revision of kind 1 on the right path; other elements repeat
        // the enclosing one or null.
        if ("del".equals(tag.getName())) {
            citation2 = CitationData.createCitation(tag, 1);
        } else {
            Stack deletions = styles.rightPath;
            citation2 = deletions.size() != 0 ? (RevisionInfo) deletions.peek() : null;
        }
        styles.rightPath.push(citation2);
        // From here on boxAt(0) is the new box, which is why the list-state and decoration steps
        // read it after this push.
        Strings.addItem(this.elements, box);
        adjustListState(boxAt(0), true);
        Binding binding;
        // A floated box starts an empty decoration set, so decorations from its ancestors do not
        // reach its content.
        if (boxAt(0).computedStyle().entries.get("float") != null) {
            binding = new Binding(SelectorSet.EMPTY);
        } else {
            StyleRule decorationItem = boxAt(0).computedStyle().entries.get("text-decoration");
            StyleRule colorRule = boxAt(0).computedStyle().entries.get("color");
            // A colour is captured only when the box declares text-decoration too. When merged
            // with the enclosing binding, the sets are united and the enclosing colour wins if it
            // has one.
            SelectorSet elem = decorationItem != null ? new SelectorSet(decorationItem.rule) : SelectorSet.EMPTY;
            StyleProperty color = decorationItem != null && colorRule != null ? colorRule.rule : null;
            binding = new Binding(elem, color);
            if (this.decorationStack.size() != 0) {
                Binding combined = (Binding) this.decorationStack.peek();
                SelectorSet union = SelectorSet.union(binding.key, combined.key);
                StyleProperty combinedColor = combined.value == null ? binding.value : combined.value;
                binding = new Binding(union, combinedColor);
            }
        }
        this.decorationStack.push(binding);
        ContextStack styles2 = this.contextStack;
        // Only NamedArgumentBinding backgrounds count. A locked box with its own background passes
        // it on as the value and clears the fallback. An unlocked box keeps the inherited value
        // and records its own background as the fallback. html and body never introduce a value.
        StyleBase4 top = boxAt(0);
        if (top != null) {
            StyleRule backgroundRule = top.computedStyle().entries.get("background-color");
            // Only NamedArgumentBinding rules count, and a transparent background is treated as no
            // background.
            StyleRule newValue = (NamedArgumentBinding) (!NamedArgumentBinding.class.isInstance(backgroundRule) ? null : backgroundRule);
            if (newValue != null && newValue.rule.isSingleValue(CssValue.transparent)) {
                newValue = null;
            }
            boolean isPage = "html".equals(top.owner.getName()) || "body".equals(top.owner.getName());
            StyleRule inherited = styles2.current().value;
            StyleRule fallback = styles2.current().fallback;
            if (!isPage && newValue != null) {
                if (top.isLocked) {
                    fallback = null;
                } else {
                    fallback = newValue;
                    newValue = inherited;
                }
            } else {
                newValue = inherited;
            }
            StyleChainNode parentNode = styles2.current();
            // Body and boxes with display index 5 or 13 start a new root node in the background
            // chain.
            boolean isRoot = "body".equals(top.owner.getName()) || top.cellCount == 5 || top.cellCount == 13;
            StyleChainNode deco = new StyleChainNode(newValue, fallback, isPage, parentNode, isRoot);
            styles2.stack.push(deco);
        }
        ShapeHolder scripts = this.shapeHolder;
        String valName = box.owner.getName();
        // Elements named sup or sub are marked as scripts. vertical-align comes from the box's own
        // NamedArgumentBinding rule, or from the enclosing state's transform when the box has
        // none.
        boolean script = "sup".equals(valName) || "sub".equals(valName);
        RenderOptions parentDeco = scripts.state.size() > 0 ? (RenderOptions) scripts.state.peek() : null;
        StyleRule alignRule = box.computedStyle().entries.get("vertical-align");
        StyleRule superRule = (NamedArgumentBinding) (!NamedArgumentBinding.class.isInstance(alignRule) ? null : alignRule);
        StyleProperty ownValue = superRule != null ? superRule.rule : null;
        StyleProperty value = ownValue == null && parentDeco != null ? parentDeco.transform : ownValue;
        // Besides sup/sub, an unlocked box is shifted when the enclosing state has a transform and
        // its clipped flag set.
        boolean shifted = script || parentDeco != null && parentDeco.transform != null && parentDeco.clipped && !box.isLocked;
        scripts.state.push(new RenderOptions(script, shifted, value));
        StyleCache counters = this.styleCache;
        // pageCount tracks how many scope levels are open and is decremented in closeElement.
        counters.pageCount++;
        Iterator firstItem = counters.cache.getValues().iterator();
        while (firstItem.hasNext()) {
            ScopeStack2 layer = (ScopeStack2) firstItem.next();
            layer.stack.size();
            Stack stack2 = layer.stack;
            // each counter scope inherits the value of the enclosing element
            stack2.push(stack2.peek());
        }
    }

    /**
     * Runs only when getUnicodeBidi returns 1 for the box. Opening adds 1 when columnCount is 2
     * and 0 otherwise; closing removes the last entry. Both calls must see the same box state, or
     * the cursor gains or loses entries.
     */
    public final void adjustListState(StyleBase4 box, boolean open) {
        if (CssValues.getUnicodeBidi(box.computedStyle(), box.isLocked) == 1) {
            if (open) {
                if (box.columnCount == 2) {
                    this.numeralCursor.add(1);
                } else {
                    this.numeralCursor.add(0);
                }
            } else {
                NumeralCursor cursor = this.numeralCursor;
                cursor.removeAt(cursor.count - 1);
            }
        }
    }

    /**
     * This and the next two queries throw NullPointerException when no element is open, because
     * boxAt(0) then returns null.
     */
    public final int currentDisplay() {
        return boxAt(0).cellCount;
    }

    public final Typeface2 currentElement() {
        return boxAt(0).owner;
    }

    public final int currentVisibility() {
        return boxAt(0).rowCount;
    }

    /**
     * Depth 0 is the innermost box and 1 its enclosing box. For example, with three open boxes,
     * depth 1 maps to index 1. Any depth past the outermost box yields null.
     */
    public final StyleBase4 boxAt(int depth) {
        int index = this.elements.size() - depth - 1;
        if (index >= 0 && index < this.elements.size()) {
            return this.elements.get(index);
        }
        return null;
    }

    /**
     * Reads style slot 1 of the top box, the slot renderGeneratedContent reads when pseudo is 1.
     */
    public final PropertyBag currentBeforeBox() {
        return boxAt(0).styleAt(1);
    }

    public final PropertyBag currentBox() {
        return boxAt(0).styleAt(0);
    }

    /**
     * True for a tag in the formatting set that is not locked; applyRunFormat skips its temporary
     * span when this holds.
     */
    public final boolean isBlockLayout() {
        return isFormattingTag(boxAt(0).owner) && !isBlock();
    }

    /**
     * Returns the top box's level, or 0 when nothing is open; renderGeneratedContent compares it
     * with the pseudo number.
     */
    public final int topDepth() {
        StyleBase4 parent = boxAt(0);
        if (parent == null) {
            return 0;
        }
        return parent.getLevel();
    }

    public final boolean parentIsBlock() {
        StyleBase4 parent = boxAt(1);
        return parent != null && parent.isLocked;
    }

    public final boolean isBlock() {
        return boxAt(0).isLocked;
    }

    public final int[] listCounterValues() {
        return this.numeralCursor.getTokenCounts();
    }

    public final boolean isAbsolute() {
        return boxAt(0).lineCount == 2;
    }

    /**
     * Matches the pre-wrap keyword exactly; a multi-value rule gives false.
     */
    public final boolean isPreformatted() {
        StyleRule rule = currentBox().entries.get("white-space");
        return rule != null && rule.rule.isSingleValue(CssValue.preWrap);
    }

    /**
     * Matches the pre-line keyword exactly.
     */
    public final boolean isNoWrapping() {
        StyleRule rule = currentBox().entries.get("white-space");
        return rule != null && rule.rule.isSingleValue(CssValue.preLine);
    }

    /**
     * Matches the pre keyword exactly.
     */
    public final boolean isPreWrap() {
        StyleRule rule = currentBox().entries.get("white-space");
        return rule != null && rule.rule.isSingleValue(CssValue.pre);
    }

    /**
     * Maps positions 1 and 2 in CssValues.writingModes to 1 and 2. An empty value, a value at any
     * other position or one not listed yields 0.
     */
    public final int getWritingMode() {
        String value = currentBox().getText("writing-mode");
        if (!MessageFormatter.equal(value, "")) {
            switch (CssValues.writingModes.indexOf(value)) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Bound declarations run first. The background image is used only when the bytes are
     * non-null and normalizeImage does not throw; otherwise the existing shape is left as is. The
     * shape is created only on first use.
     */
    public final void applyBackground(Document2 doc, byte[] image) {
        // Each declaration of the current box is offered to the document through onRow before the
        // image is considered.
        Iterator firstItem = currentBox().iterator();
        while (firstItem.hasNext()) {
            NamedArgumentBinding decoration = (NamedArgumentBinding) firstItem.next();
            decoration.name.onRow(decoration.rule, doc);
        }
        StyleRule backgroundImageRule = currentBox().entries.get("background-image");
        if (backgroundImageRule != null) {
            backgroundImageRule.rule.size();
            CssValue imageValue = backgroundImageRule.rule.first();
            // Only a first value of kind 6 is checked as an image; the bytes go through
            // normalizeImage only to test that they load.
            if (imageValue.kind == 6) {
                boolean valid = false;
                if (image != null) {
                    try {
                        ImageLoader.normalizeImage(image);
                        valid = true;
                    } catch (IllegalArgumentException e) {
                    }
                }
                if (valid) {
                    if (doc.background == null) {
                        doc.setBackground(new PictureShape2(doc, 1));
                    }
                    // The raw bytes are stored on the background shape's line info and its value
                    // is set to 2. The early return skips the none branch below.
                    doc.background.getLineInfo().getDelegate().setRawData(image);
                    doc.background.getLineInfo().setValue(2);
                    return;
                }
            } else if (imageValue.isSameAs(CssValue.none)) {
                PictureShape2 background = doc.background;
                if (background == null || !background.isFilled()) {
                    doc.background = null;
                }
            }
        }
    }

    /**
     * Copies the current box's borders, centring and height onto shape; does nothing when no
     * element is open.
     */
    public final void applyBorders(PictureShape2 shape) {
        if (this.elements.size() == 0) {
            return;
        }
        PropertyBag map = currentBox();
        StyleRule backgroundRule = map.entries.get("background-color");
        StyleRule borderTopRule = map.entries.get("border-top-color");
        StyleRule borderRightRule = map.entries.get("border-right-color");
        StyleRule borderBottomRule = map.entries.get("border-bottom-color");
        StyleRule borderLeftRule = map.entries.get("border-left-color");
        // Property 947 is set to true when the background colour equals all four border colours;
        // the next check sets the same property when all four border styles are none.
        if (backgroundRule != null && borderTopRule != null && borderRightRule != null && borderBottomRule != null && borderLeftRule != null && backgroundRule.rule.equalsList(borderTopRule.rule) && backgroundRule.rule.equalsList(borderRightRule.rule) && backgroundRule.rule.equalsList(borderBottomRule.rule) && backgroundRule.rule.equalsList(borderLeftRule.rule)) {
            shape.getAccessor().getProperties().setProperty(947, Boolean.TRUE);
        }
        StyleRule borderTopStyleRule = map.entries.get("border-top-style");
        StyleRule borderRightStyleRule = map.entries.get("border-right-style");
        StyleRule borderBottomStyleRule = map.entries.get("border-bottom-style");
        StyleRule borderLeftStyleRule = map.entries.get("border-left-style");
        if (borderTopStyleRule != null && borderTopStyleRule.rule.isSingleValue(CssValue.none) && borderRightStyleRule != null && borderRightStyleRule.rule.isSingleValue(CssValue.none) && borderBottomStyleRule != null && borderBottomStyleRule.rule.isSingleValue(CssValue.none) && borderLeftStyleRule != null && borderLeftStyleRule.rule.isSingleValue(CssValue.none)) {
            shape.getAccessor().getProperties().setProperty(947, Boolean.TRUE);
        }
        PropertyBag map2 = currentBox();
        StyleRule marginLeftRule = map2.entries.get("margin-left");
        StyleRule marginRightRule = map2.entries.get("margin-right");
        // auto on both sides sets index 1, a zero left margin with an auto right margin sets 0,
        // and auto left with zero right sets 2. Any other pair leaves the index unchanged.
        if (marginLeftRule != null && marginRightRule != null) {
            if (marginLeftRule.rule.isSingleValue(CssValue.auto) && marginRightRule.rule.isSingleValue(CssValue.auto)) {
                shape.getAccessor().getProperties().setIndex(1);
            } else if (marginLeftRule.rule.isSingleValue(CssValue.zeroLength) && marginRightRule.rule.isSingleValue(CssValue.auto)) {
                shape.getAccessor().getProperties().setIndex(0);
            } else if (marginLeftRule.rule.isSingleValue(CssValue.auto) && marginRightRule.rule.isSingleValue(CssValue.zeroLength)) {
                shape.getAccessor().getProperties().setIndex(2);
            }
        }
        PropertyBag map3 = currentBox();
        StyleRule heightRule = map3.entries.get("height");
        double height = 0.0d;
        double height2 = heightRule != null ? CssValues.getLengthValue(heightRule.rule) : 0.0d;
        // A height that converts to the negative-largest sentinel counts as 0.
        if (MathUtil.isNegLargest(height2)) {
            height2 = 0.0d;
        }
        StyleRule borderTopStyleRule2 = map3.entries.get("border-top-style");
        StyleRule borderBottomStyleRule2 = map3.entries.get("border-bottom-style");
        // Border widths are added only when the border style is present and not none. For example,
        // height 100 with a 2-wide top border and a bottom style of none gives an actual height of
        // 102.
        double borderTopthikness = 0.0d;
        if (borderTopStyleRule2 != null && !borderTopStyleRule2.rule.isSingleValue(CssValue.none)) {
            StyleRule border = map3.entries.get("border-top-width");
            if (border != null) {
                borderTopthikness = CssValues.getBorderWidth(border.rule);
            }
        }
        if (borderBottomStyleRule2 != null && !borderBottomStyleRule2.rule.isSingleValue(CssValue.none)) {
            StyleRule border2 = map3.entries.get("border-bottom-width");
            if (border2 != null) {
                height = CssValues.getBorderWidth(border2.rule);
            }
        }
        shape.setActualHeight(height2 + borderTopthikness + height);
        // The declarations run after the height is set, so their onLink handlers can override the
        // values computed above.
        Iterator firstItem = currentBox().iterator();
        while (firstItem.hasNext()) {
            NamedArgumentBinding decoration = (NamedArgumentBinding) firstItem.next();
            decoration.name.onLink(decoration.rule, shape);
        }
    }

    /**
     * Picks the style a run or paragraph of kind should use for the top box. A matching selector
     * in stack frame 1 takes priority, then a class name on p/span/table, then built-in heading or
     * default styles, and for kind 2 the innermost entry of styleNodes.
     */
    public final StyleNode4 resolveBox(int kind) {
        StyleNode4 styleNode = null;
        this.lastStyle = null;
        AbstractPattern bestSelector = null;
        Iterator firstItem = this.styleComputer.getStackFrame(1).items.iterator();
        while (firstItem.hasNext()) {
            AbstractPattern next = (AbstractPattern) firstItem.next();
            // A later item replaces the best only when compareVersion returns 1, so among equal
            // specificities the first item wins.
            if (bestSelector == null || next.getSpecificity().compareVersion(bestSelector.getSpecificity()) == 1) {
                bestSelector = next;
            }
        }
        if (bestSelector != null) {
            return findBox(bestSelector, kind);
        }
        String localElementName = boxAt(0).owner.getName();
        String classText = boxAt(0).owner.resolveName("class", "");
        // The class name is looked up as a style name. If it names a style of a different kind,
        // the suffixed name is tried, and a style is reused only when its kind matches. For
        // example, class "note" with an existing paragraph style asked for as kind 2 looks up
        // "note Character" and creates it if absent.
        if ("p".equals(localElementName) || "span".equals(localElementName) || "table".equals(localElementName)) {
            if (!MessageFormatter.equal(classText, "")) {
                StyleNode4 styleNode2 = this.document.layoutCache.getStyle(classText);
                if (styleNode2 != null && styleNode2.kind != kind) {
                    classText = MessageFormatter.format("{0} {1}", classText, styleKindSuffix(kind));
                    styleNode2 = this.document.layoutCache.getStyle(classText);
                }
                if (styleNode2 == null || styleNode2.kind == kind) {
                    styleNode = styleNode2;
                }
                if (styleNode == null) {
                    styleNode = createBox(classText, kind);
                }
                this.lastStyle = styleNode;
                return styleNode;
            }
        }
        // For kind 2 with a non-null current() the inherited character style is returned.
        // Otherwise h1–h6 map to ids 1–6 for paragraphs, and the kind default covers the rest.
        if (kind != 2 || current() == null) {
            Typeface2 localDefaultStyle = boxAt(0).owner;
            int mbId = 4095;
            if (kind == 1) {
                switch (tagNames.indexOf(MessageFormatter.normalize(localDefaultStyle.getName()))) {
                    case 0:
                        mbId = 1;
                        break;
                    case 1:
                        mbId = 2;
                        break;
                    case 2:
                        mbId = 3;
                        break;
                    case 3:
                        mbId = 4;
                        break;
                    case 4:
                        mbId = 5;
                        break;
                    case 5:
                        mbId = 6;
                        break;
                    default:
                        mbId = 4095;
                        break;
                }
            }
            if (mbId == 4095) {
                mbId = defaultStyleId(kind);
            }
            if (mbId != 4095) {
                return this.document.layoutCache.fetchStyleByIdentifier(mbId, true);
            }
            return null;
        }
        return current();
    }

    /**
     * Resolves map through the inherited style resolver, then applies the helpers the kind needs.
     * Kind 1 gets insets, borders, alignment, line height, indent and font size; kind 2 gets
     * borders and font size; other kinds get only the per-declaration handlers at the end.
     */
    public final void applyBoxStyle(PropertyBag map, StyleNode4 ref) {
        PropertyBag map2 = this.styleResolver.resolveStyle(map, null, null, false);
        int kind = ref.kind;
        if (kind == 1) {
            ChartWriter.applyDefaultInsets(map2, ref.getExtras());
            ChartWriter.applyBorders(map2, ref.getBindingCache());
        } else if (kind == 2) {
            ChartWriter.applyBorders(map2, ref.getBindingCache());
        }
        if (ref.kind == 1) {
            ChartWriter.applyTextAlign(map2, false, ref.getExtras());
        }
        if (ref.kind == 1) {
            ChartWriter.applyLineHeight(map2, ref.getExtras());
        }
        if (ref.kind == 1) {
            ChartWriter.applyTextIndent(map2, ref.getExtras());
        }
        int kind2 = ref.kind;
        if (kind2 == 1 || kind2 == 2) {
            ChartWriter.applyFontSize(map2, ref.getBindingCache(), true);
        }
        Iterator firstItem = map2.iterator();
        while (firstItem.hasNext()) {
            NamedArgumentBinding decoration = (NamedArgumentBinding) firstItem.next();
            decoration.name.applyEvent(decoration.rule, ref);
        }
    }

    /**
     * Results are memoised per rule and kind, with RtfStateCache.defaultTable standing for no
     * style. A miss tries the namespaced heading selectors first, then a style named after the
     * rule, then a new style built from all rule sets sharing the selector text.
     */
    public final StyleNode4 findBox(AbstractPattern rule, int kind) {
        RtfStateCache stateCache = this.styleStateCache;
        PairKey id = new PairKey(rule, kind);
        StyleNode4 result = (StyleNode4) stateCache.cache.get(id);
        StyleNode4 styleNode = null;
        if (result == null) {
            if (kind == 1) {
                int mbId;
                switch (tagNames.indexOf(rule.getSelectorText(false))) {
                    case 6:
                        mbId = 1;
                        break;
                    case 7:
                        mbId = 2;
                        break;
                    case 8:
                        mbId = 3;
                        break;
                    case 9:
                        mbId = 4;
                        break;
                    case 10:
                        mbId = 5;
                        break;
                    case 11:
                        mbId = 6;
                        break;
                    default:
                        mbId = 4095;
                        break;
                }
                if (mbId != 4095) {
                    result = this.document.layoutCache.fetchStyleByIdentifier(mbId, true);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            if (result == null) {
                String styleName = rule.getName();
                result = this.document.layoutCache.getStyle(styleName);
                // A same-named style of another kind is set aside, and any new style takes the
                // suffixed name instead.
                if (result != null && result.kind != kind) {
                    styleName = MessageFormatter.format("{0} {1}", styleName, styleKindSuffix(kind));
                    result = null;
                }
                PropertyBag map = collectRules(rule.getSelectorText(false));
                // No rule set matches the selector, so the kind's default style is used. An empty
                // but matching map with an existing style keeps that style, and a non-empty map
                // always builds a new one.
                if (map == null) {
                    int mbId2 = defaultStyleId(kind);
                    if (mbId2 != 4095) {
                        result = this.document.layoutCache.fetchStyleByIdentifier(mbId2, true);
                    } else {
                        result = null;
                    }
                } else if (map.getCount() != 0 || result == null) {
                    StyleNode4 styleNode2 = createBox(styleName, kind);
                    if (styleNode2 != null) {
                        int styleKind = styleNode2.kind;
                        int parentMbId;
                        if (styleKind == 3) {
                            parentMbId = 11;
                        } else {
                            // For a compound selector whose first part is an attribute selector
                            // and whose second is a class selector, the new style's parent is the
                            // style found for the attribute part. This recursive lookup is cached
                            // too.
                            if (rule instanceof SpanElement) {
                                SpanElement spanElement = (SpanElement) rule;
                                BaseContainer first = spanElement.first;
                                if (first instanceof AttributeSelector && spanElement.second instanceof ClassSelector) {
                                    StyleNode4 card = findBox((AttributeSelector) first, styleKind);
                                    if (card != null) {
                                        parentMbId = card.primaryId;
                                    } else {
                                        parentMbId = 4095;
                                    }
                                } else {
                                    parentMbId = 4095;
                                }
                            } else {
                                parentMbId = 4095;
                            }
                            if (parentMbId == 4095) {
                                parentMbId = defaultStyleId(styleNode2.kind);
                            }
                        }
                        styleNode2.parentId = parentMbId;
                        styleNode2.markDirty();
                        applyBoxStyle(map, styleNode2);
                        RegionHolder idBuilder = this.regionHolder;
                        StringUtil.hasText(styleName);
                        styleNode2.getDocument();
                        // paintState lists, per requested name, the style names created so far.
                        // The list is walked newest first; names no longer in the region's layout
                        // cache are dropped, and the first equivalent style is reused.
                        ArrayList items = (ArrayList) idBuilder.paintState.getValue(styleName);
                        if (items == null) {
                            items = new ArrayList<>();
                            idBuilder.paintState.insert(styleName, items, true);
                        }
                        // reuse an equivalent style created earlier under the same name
                        StyleNode4 style = null;
                        for (int i = items.size() - 1; i >= 0; i--) {
                            StyleNode4 duplicate = idBuilder.region.layoutCache.getStyleByName((String) items.get(i), false);
                            if (duplicate == null) {
                                items.remove(i);
                            } else if (style == null && duplicate.isEquivalentTo(styleNode2, new WrappedKeySet())) {
                                style = duplicate;
                            }
                        }
                        if (style == null) {
                            items.add(styleNode2.styleName);
                            items.size();
                            style = styleNode2;
                        }
                        // When an older equivalent exists, the newly created style is removed from
                        // the document again, so equal declarations share one style.
                        if (style != styleNode2) {
                            this.document.layoutCache.removeStyle(styleNode2);
                        }
                        result = style;
                    } else {
                        result = null;
                    }
                }
            }
            // defaultTable marks a lookup that found no style
            StyleNode4 cached = result == null ? RtfStateCache.defaultTable : result;
            // Failures are cached as well, so a rule whose style could not be created keeps
            // returning null without another attempt.
            this.styleStateCache.cache.put(new PairKey(rule, kind), cached);
        }
        if (result != RtfStateCache.defaultTable) {
            styleNode = result;
        }
        if (styleNode != null) {
            styleNode.getDocument();
        }
        return styleNode;
    }

    /**
     * Merges the declarations of every rule set that has a part with exactly this selector text,
     * in rule-set order. Returning null rather than an empty snapshot lets findBox tell a missing
     * rule from an empty one.
     */
    public final PropertyBag collectRules(String selectorText) {
        StringUtil.hasText(selectorText);
        PropertyMap propertyMap = new PropertyMap();
        boolean found = false;
        Iterator firstItem = this.ruleSets.iterator();
        while (firstItem.hasNext()) {
            PartSet tokenList = (PartSet) firstItem.next();
            AbstractPattern[] parts = tokenList.parts;
            for (AbstractPattern item : parts) {
                if (MessageFormatter.equal(item.getSelectorText(false), selectorText)) {
                    propertyMap.putAll(tokenList.context);
                    found = true;
                }
            }
        }
        if (found) {
            return propertyMap.snapshot();
        }
        return null;
    }

    /**
     * Turns counter-reset entries and then counter-increment entries into actions and applies them
     * to the counter scopes, resets first.
     */
    public final void applyCounters(PropertyBag map) {
        ListEntryBuilder entriesBuilder = ListEntryBuilder.instance;
        StyleRule rule = map.entries.get("counter-reset");
        if (rule != null) {
            ArrayList entries = ListEntryBuilder.collectEntries(rule.rule, 0);
            // The shared ListEntryBuilder.instance is swapped for a fresh builder before the first
            // entry is added, so entries never accumulate in the shared instance.
            if (entriesBuilder == ListEntryBuilder.instance && entries.size() > 0) {
                entriesBuilder = new ListEntryBuilder();
            }
            Iterator firstItem = entries.iterator();
            while (firstItem.hasNext()) {
                LabeledIndex entry = (LabeledIndex) firstItem.next();
                NamedValue8 resetAction = new NamedValue8(entry.label, entry.index);
                Strings.addItem(entriesBuilder.entries, resetAction);
            }
        }
        StyleRule rule2 = map.entries.get("counter-increment");
        if (rule2 != null) {
            ArrayList entries2 = ListEntryBuilder.collectEntries(rule2.rule, 1);
            if (entriesBuilder == ListEntryBuilder.instance && entries2.size() > 0) {
                entriesBuilder = new ListEntryBuilder();
            }
            Iterator firstItem2 = entries2.iterator();
            while (firstItem2.hasNext()) {
                LabeledIndex entry2 = (LabeledIndex) firstItem2.next();
                IntAddAction incrementAction = new IntAddAction(entry2.label, entry2.index);
                Strings.addItem(entriesBuilder.entries, incrementAction);
            }
        }
        StyleCache cache = this.styleCache;
        Iterator firstItem3 = entriesBuilder.entries.iterator();
        while (firstItem3.hasNext()) {
            ((ElementVisitor) firstItem3.next()).apply(cache);
        }
    }

    /**
     * Computes the element's style, opens a box for it and, when injectElement is set, applies its
     * counters.
     */
    public final void callbackForBindObjInterface(Typeface2 tag, boolean injectElement) {
        this.styleComputer.computeElementStyle(tag, null);
        PropertyBag map = this.styleComputer.getCurrentStyle();
        // An image skips one enclosing symbol "a". If the next box is a symbol "span" with
        // position absolute, its position, z-index, margins and left are copied into the image's
        // style wherever the image does not declare them.
        if ("img".equals(tag.getName())) {
            StyleBase4 anchor = boxAt(0);
            if (anchor != null && "a".equals(anchor.owner.getName()) && anchor.owner.isSymbol()) {
                anchor = boxAt(1);
            }
            if (anchor != null && "span".equals(anchor.owner.getName()) && anchor.owner.isSymbol()) {
                StyleRule positionRule = anchor.computedStyle().entries.get("position");
                if (positionRule != null && positionRule.rule.isSingleValue(CssValue.absolute)) {
                    // an image inside an absolutely positioned span takes over its placement
                    PropertyMap struct = new PropertyMap(map);
                    struct.putIfAbsent(positionRule);
                    struct.putIfAbsent(anchor.computedStyle().entries.get("z-index"));
                    struct.putIfAbsent(anchor.computedStyle().entries.get("margin-left"));
                    struct.putIfAbsent(anchor.computedStyle().entries.get("margin-right"));
                    struct.putIfAbsent(anchor.computedStyle().entries.get("margin-top"));
                    struct.putIfAbsent(anchor.computedStyle().entries.get("left"));
                    map = struct.snapshot();
                }
            }
        }
        openElement(new EdgePlacement(tag, map, this.styleComputer.getComputedStyle(1), this.styleComputer.getComputedStyle(2)));
        if (injectElement) {
            applyCounters(map);
        }
        topDepth();
    }

    /**
     * First closes any open generated box, meaning a top box with a non-zero level. For a non-zero
     * pseudo with a parsable content rule it opens a generated span. The return value tells
     * whether the top box's level equals pseudo, so pseudo 0 returns true once generated boxes are
     * closed.
     */
    public final boolean renderGeneratedContent(int pseudo) {
        if (topDepth() != 0) {
            closeElement();
        }
        StyleBase4 owner = boxAt(0);
        if (pseudo != 0) {
            PropertyBag map = boxAt(0).styleAt(pseudo);
            StyleRule contentRule = map.entries.get("content");
            CounterParser content;
            if (contentRule != null) {
                content = CounterParser.parse(contentRule.rule);
            } else {
                content = null;
            }
            if (content != null) {
                ElementNode2 span = new ElementNode2("span", null);
                span.isGenerated = true;
                openElement(new ConstantSlot(span, map, pseudo, content));
                // A generated box with visibility state 2 is closed at once; otherwise its
                // counters apply and the owning box becomes visible.
                if (boxAt(0).rowCount != 2) {
                    applyCounters(map);
                    owner.isVisible = true;
                } else {
                    closeElement();
                }
            }
        }
        return topDepth() == pseudo;
    }

    /**
     * Undoes openElement for the top box; it must be the innermost box opened, and the element
     * list must not be empty.
     */
    public final void closeElement() {
        this.elements.size();
        StyleBase4 box = boxAt(0);
        if (!box.owner.isSerif()) {
            SpacingComputer computer = this.spacingComputer;
            computer.outlines.size();
            // When the innermost float belongs to this box's outline it is popped. The float below
            // then gets count 2 if the popped one was reversed and 1 if not; otherwise the current
            // float's count resets to 0.
            if (computer.currentFloat().target == computer.currentOutline()) {
                boolean resultRight = computer.currentFloat().reversed;
                computer.floats.pop();
                computer.floats.size();
                computer.currentFloat().count = resultRight ? 2 : 1;
            } else {
                computer.currentFloat().count = 0;
            }
            computer.currentFloat().startX = computer.currentFloat().endX;
            computer.outlines.pop();
            computer.dirty = true;
        }
        // This runs before the box is removed so that adjustListState sees the same box
        // openElement used.
        adjustListState(boxAt(0), false);
        // Only level-0 boxes release a frame of the style computer; generated boxes leave the
        // frame stack alone.
        if (topDepth() == 0) {
            this.styleComputer.popFrame();
        }
        ArrayList<StyleBase4> arrayList = this.elements;
        arrayList.remove(arrayList.size() - 1);
        CitationData styles = this.citationData;
        styles.leftPath.pop();
        styles.rightPath.pop();
        styles.quotes.pop();
        styles.notes.pop();
        styles.refs.pop();
        this.decorationStack.pop();
        ContextStack styles2 = this.contextStack;
        // The background chain is popped only when non-empty.
        if (styles2.stack.size() != 0) {
            styles2.stack.pop();
        }
        this.shapeHolder.state.pop();
        StyleCache cache = this.styleCache;
        Iterator firstItem = cache.cache.getValues().iterator();
        while (firstItem.hasNext()) {
            ScopeStack2 layer = (ScopeStack2) firstItem.next();
            layer.stack.pop();
            layer.stack.size();
        }
        cache.pageCount--;
    }

    /**
     * Closes a pending generated box through renderGeneratedContent(0) and then the element
     * itself, so one call finishes an element that still has generated content open.
     */
    public final void finishElement() {
        topDepth();
        renderGeneratedContent(0);
        closeElement();
    }

    public final void applyPageSize(DocumentProperties2 props) {
        if (this.elements.size() == 0) {
            return;
        }
        String pageType = currentBox().getText("page");
        if (!MessageFormatter.equal(pageType, "")) {
            PropertyBag pageMap = null;
            Iterator firstItem = this.pageRules.iterator();
            while (firstItem.hasNext()) {
                StylePair2 definition = (StylePair2) firstItem.next();
                // The inner break stops only the matcher loop, so when several definitions match,
                // the last one wins.
                for (NameMatcher2 matcher : definition.head) {
                    if (matcher.matches(pageType)) {
                        pageMap = definition.tail;
                        break;
                    }
                }
            }
            if (pageMap != null) {
                boolean validSize = false;
                PropertyBag pageMap2 = this.styleResolver.resolveStyle(pageMap, null, null, false);
                StyleRule sizeRule = pageMap2.entries.get("size");
                if (sizeRule != null && (sizeRule.rule instanceof PageSize)) {
                    PageSize size = (PageSize) sizeRule.rule;
                    LengthValue widthValue = size.width;
                    double heightMm = 250.0d;
                    // A missing width uses PageSize.a4Size for auto sizes; otherwise it comes from
                    // the paper code. Codes 1, 3, 4, 5 and 8 give 148, 297, 176, 250 and 279 mm,
                    // codes 6 and 7 give 216, and other codes give 210.
                    if (widthValue == null) {
                        if (size.auto) {
                            widthValue = PageSize.a4Size;
                        } else {
                            // paper widths in millimetres
                            double widthMm = 216.0d;
                            switch (size.paperCode) {
                                case 1:
                                    widthMm = 148.0d;
                                    break;
                                case 3:
                                    widthMm = 297.0d;
                                    break;
                                case 4:
                                    widthMm = 176.0d;
                                    break;
                                case 5:
                                    widthMm = 250.0d;
                                    break;
                                case 6:
                                case 7:
                                    break;
                                case 8:
                                    widthMm = 279.0d;
                                    break;
                                default:
                                    widthMm = 210.0d;
                                    break;
                            }
                            widthValue = new LengthValue(widthMm, 3);
                        }
                    }
                    double width = CssValues.toPixels(widthValue);
                    LengthValue heightValue = size.height;
                    int newOrientation = 1;
                    // A missing height uses PageSize.a3Size for auto sizes. Otherwise codes 1, 3,
                    // 4, 5, 7 and 8 give 210, 420, 250, 353, 356 and 432 mm, and others 297. For
                    // example, code 3 yields 297 by 420 mm.
                    if (heightValue == null) {
                        if (size.auto) {
                            heightValue = PageSize.a3Size;
                        } else {
                            int paper = size.paperCode;
                            if (paper != 1) {
                                if (paper != 3) {
                                    if (paper != 4) {
                                        heightMm = paper != 5 ? paper != 7 ? paper != 8 ? 297.0d : 432.0d : 356.0d : 353.0d;
                                    }
                                } else {
                                    heightMm = 420.0d;
                                }
                            } else {
                                heightMm = 210.0d;
                            }
                            heightValue = new LengthValue(heightMm, 3);
                        }
                    }
                    double height = CssValues.toPixels(heightValue);
                    // The size is valid only when neither dimension converts to the
                    // negative-largest sentinel.
                    if (!MathUtil.isNegLargest(width) && !MathUtil.isNegLargest(height)) {
                        validSize = true;
                    }
                    boolean knownOrientation = true;
                    // Codes 0 and 2 choose 2 only for a valid size wider than it is tall; code 1
                    // always chooses 2. Any other code leaves the stored value under key 2210
                    // untouched.
                    switch (size.orientationCode) {
                        case 0:
                        case 2:
                            if (validSize && width > height) {
                                newOrientation = 2;
                            }
                            break;
                        case 1:
                            newOrientation = 2;
                            break;
                        default:
                            knownOrientation = false;
                            break;
                    }
                    // A changed value under key 2210 swaps the left and right margin values
                    // through the indent setters, before any valid size below overwrites them.
                    if (knownOrientation && ((Integer) props.getValue(2210)).intValue() != newOrientation) {
                        props.properties.setItem(2210, newOrientation);
                        double marginL = props.getLeftMargin();
                        props.setLeftIndent(props.getRightMargin());
                        props.setRightIndent(marginL);
                    }
                    if (validSize) {
                        props.setLeftIndent(width);
                        props.setRightIndent(height);
                    }
                }
                Iterator firstItem3 = pageMap2.iterator();
                while (firstItem3.hasNext()) {
                    NamedArgumentBinding decoration = (NamedArgumentBinding) firstItem3.next();
                    decoration.name.onText(decoration.rule, props);
                }
            }
        }
        int textFlow = CssValues.toTextFlow(getWritingMode());
        if (props.getTextDirection() != textFlow) {
            props.properties.setItem(2440, textFlow);
        }
    }

    /**
     * Fills a run format from the innermost box. A temporary generated span may be opened so
     * inline styles are computed for the run; it is closed before the vertical-align step.
     */
    public final void applyRunFormat(StyleWrapper format) {
        if (this.elements.size() == 0) {
            return;
        }
        ElementNode2 span;
        // The span is opened only when the top tag is not serif and is not an unlocked formatting
        // tag. It is opened without counters.
        if (!boxAt(0).owner.isSerif() && !isBlockLayout()) {
            span = new ElementNode2("span", null);
            span.isGenerated = true;
            callbackForBindObjInterface(span, false);
        } else {
            span = null;
        }
        StyleNode4 style = resolveBox(2);
        if (style != null) {
            format.setCharacterStyle(style);
        }
        // Font sizes are applied only while bit 1 of options is clear.
        boolean applySize = (this.options & 1) == 0;
        ChartWriter.applyFontSize(currentBox(), format, applySize);
        ChartWriter.applyBorders(currentBox(), format);
        Iterator firstItem = currentBox().iterator();
        while (firstItem.hasNext()) {
            NamedArgumentBinding decoration = (NamedArgumentBinding) firstItem.next();
            decoration.name.onCell(decoration.rule, format);
        }
        CitationData styles = this.citationData;
        IntStack notes = styles.notes;
        // The language values fall back to 1024 on empty stacks and go to keys 340, 380 and 390.
        int notesIs = notes.size != 0 ? notes.peek() : 1024;
        format.setValue(340, notesIs);
        IntStack quotes = styles.quotes;
        int quoteIs = quotes.size != 0 ? quotes.peek() : 1024;
        format.setValue(380, quoteIs);
        IntStack refs = styles.refs;
        int referencesIs = refs.size != 0 ? refs.peek() : 1024;
        format.setValue(390, referencesIs);
        // Reads the merged decoration of the innermost box, including the temporary span.
        // Underline or overline sets underline 1, line-through sets flag 80, and the carried
        // colour goes to key 450.
        if (this.decorationStack.size() != 0) {
            Binding binding = (Binding) this.decorationStack.peek();
            SelectorSet emptySet = SelectorSet.EMPTY;
            MessageFormatter.equal("text-decoration", MessageFormatter.normalize("text-decoration"));
            StyleProperty decorations = binding.key;
            if (decorations.contains(CssValue.underline) || decorations.contains(CssValue.overline)) {
                format.setUnderline(1);
            }
            if (decorations.contains(CssValue.lineThrough)) {
                format.setFlagProp(80, true);
            }
            StyleProperty color = binding.value;
            if (color != null) {
                DrColor drColor = ((ColorProperty) color.first()).color;
                format.setValue(450, drColor);
            }
        }
        ContextStack contexts = this.contextStack;
        if (contexts.current().fallback != null) {
            StyleChainNode node = contexts.current();
            // The fallback background is skipped when it equals the current value and the node has
            // a value.
            if (!(node.fallback != null && !node.isUnset() && node.value.rule.equalsList(node.fallback.rule))) {
                StyleRule fallback = contexts.current().fallback;
                ((NamedArgumentBinding) fallback).name.onCell(fallback.rule, format);
            }
        }
        if (span != null) {
            finishElement();
        }
        // This step runs after the temporary span is closed, so it reads the enclosing element's
        // vertical-align state.
        ShapeHolder scripts = this.shapeHolder;
        if (scripts.state.size() != 0) {
            RenderOptions renderOptions = (RenderOptions) scripts.state.peek();
            // Applies only with a transform and the clipped flag set while enabled is false. A
            // value of non-zero kind becomes a half-point offset at key 200 unless it converts to
            // -Double.MAX_VALUE. Otherwise super, sub and baseline set keep-lines true, keep-next
            // true and keep-lines false.
            if (renderOptions.transform != null && renderOptions.clipped && !renderOptions.enabled) {
                CssValue baseline = CssValue.baseline;
                if (baseline != null) {
                    new StyleProperty(baseline);
                }
                MessageFormatter.equal("vertical-align", MessageFormatter.normalize("vertical-align"));
                StyleProperty transform = renderOptions.transform;
                transform.size();
                CssValue alignValue = transform.first();
                if (alignValue.kind != 0) {
                    double offset = CssValues.toPixels(alignValue);
                    if (!MathUtil.isEqualDouble(offset, -Double.MAX_VALUE)) {
                        format.setValue(200, DateParseHelper.toHalfPoints(offset));
                    }
                } else if (alignValue.isSameAs(CssValue.superScript)) {
                    format.setKeepLines(true);
                } else if (alignValue.isSameAs(CssValue.sub)) {
                    format.setKeepNext(true);
                } else if (alignValue.isSameAs(CssValue.baseline)) {
                    format.setKeepLines(false);
                }
            }
        }
    }

    /**
     * Returns the innermost "del" revision, or null when the stack is empty or no enclosing
     * element is a "del".
     */
    public final RevisionInfo peekDelBox() {
        CitationData styles = this.citationData;
        if (styles.rightPath.size() != 0) {
            return (RevisionInfo) styles.rightPath.peek();
        }
        return null;
    }

    /**
     * Returns the innermost "ins" revision, or null when the stack is empty or no enclosing
     * element is an "ins".
     */
    public final RevisionInfo peekInsBox() {
        CitationData styles = this.citationData;
        if (styles.leftPath.size() != 0) {
            return (RevisionInfo) styles.leftPath.peek();
        }
        return null;
    }
}
