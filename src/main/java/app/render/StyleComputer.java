/*
 * Computes cascaded styles for elements of a tree walked in document order, keeping one
 * StyleHolder frame per open element on frameStack. computeElementStyle matches each rule set's
 * patterns against the element, buckets the matches by type 0, 1 and 2, collects the element's
 * mapped style, an optional table color, matched rules, the inline style and an extra style into
 * the shared cascade buffer, then takes the inheritance diff against the parent frame and applies
 * fixed table, th and monospace adjustments. The result is resolved against the parent and root
 * styles and pushed as a new frame, after which styles for kinds 1 and 2 are cached in that frame.
 * Each computeElementStyle must be matched by a popFrame once the element is done.
 */
package app.render;

import app.core.DrColor;
import app.core.IntHashMap2;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public final class StyleComputer {
    /**
     * Set from the body element's computed color when it is a single value of kind 2, and cleared
     * on every body; table elements in render mode 2 get it as their color.
     */
    public DrColor tableColor;
    public Iterable ruleSets;
    public FontPair styleLoader;
    public HtmlStyleResolver nodeMapper;
    public CascadeResolver styleBuffer;
    public StyleDiffApplier propertyInheritor;
    public SideMapper borderTranslator;
    /**
     * Passed to every pattern match; mode 2 also turns on the table color declaration.
     */
    public int renderMode;
    public DrColor fallbackColor;
    public InheritedStyleResolver formatter;
    /**
     * The innermost open element's frame is the last item; the first item is the root's.
     */
    public ArrayList frameStack;

    /**
     * Kind 0 returns the top frame's own computed style; any other kind reads the frame's settings
     * map filled by cacheStyle and falls back to PropertyBag.EMPTY when that kind was never
     * cached.
     */
    public final PropertyBag getComputedStyle(int kind) {
        StyleHolder frame = getStackFrame(1);
        PropertyBag style;
        if (kind == 0) {
            style = frame.kind;
        } else {
            IntHashMap2 settings = frame.settings;
            if (settings != null) {
                style = (PropertyBag) settings.get(kind);
                if (style != null) {
                    return style;
                }
            }
            style = PropertyBag.EMPTY;
        }
        return style;
    }

    /**
     * Parent style is the top frame and root style the bottom frame; on an empty stack both come
     * from StyleHolder.EMPTY.
     */
    public final PropertyBag computeStyle(PropertyMap target, boolean isDerived) {
        PropertyBag rootStyle = getStackFrame(this.frameStack.size()).kind;
        PropertyBag parentStyle = getStackFrame(1).kind;
        return this.formatter.resolveStyle(target.snapshot(), parentStyle, rootStyle, isDerived);
    }

    /**
     * Builds the style for a kind (1 or 2) from the index bucket of that kind and stores it in the
     * top frame. It runs after the element's frame is pushed, so the top frame and its base style
     * are the element's own. An empty bucket stores nothing, leaving getComputedStyle(kind) to
     * return PropertyBag.EMPTY.
     */
    public final void cacheStyle(RecordBucketIndex index, int kind) {
        List items = index.getItems(kind);
        if (items.size() > 0) {
            items.size();
            PropertyBag style;
            if (items.size() == 0) {
                style = PropertyBag.EMPTY;
            } else {
                PropertyMap target = new PropertyMap();
                // The buffer is shared by all calls, so leftover entries from the previous cascade
                // must go first.
                this.styleBuffer.entries.clear();
                for (PartSet set : (List<PartSet>) items) {
                    for (AbstractPattern pattern : set.parts) {
                        this.styleBuffer.collect(set.context, 0, pattern.getSpecificity());
                    }
                }
                this.styleBuffer.applyTo(target);
                this.frameStack.size();
                // Because the element's frame is already on the stack, this is the element's own
                // style, and the diff keeps only what differs from it.
                PropertyBag base = getComputedStyle(0);
                this.propertyInheritor.applyDiff(target, base);
                style = computeStyle(target, true);
            }
            this.frameStack.size();
            StyleHolder frame = getStackFrame(1);
            if (frame.settings == null) {
                frame.settings = new IntHashMap2(0);
            }
            // The first style cached for a kind in a frame is kept; a later call for the same kind
            // leaves it untouched.
            if ((PropertyBag) frame.settings.get(kind) == null) {
                frame.settings.addEntry(kind, style, false);
            }
        }
    }

    public final void computeElementStyle(Typeface2 element, PropertyBag extraStyle) {
        PropertyMap target = new PropertyMap();
        RecordBucketIndex index;
        // When isSerif is true no rule matching or cascade runs: target starts empty and only the
        // inheritance diff and the fixed adjustments below apply.
        if (!element.isSerif()) {
            ArrayList matched = new ArrayList();
            index = null;
            for (PartSet set : (Iterable<PartSet>) this.ruleSets) {
                // One matched list is reused for every rule set, so it is emptied per set.
                matched.clear();
                for (AbstractPattern pattern : set.parts) {
                    if (pattern.matches(element, this.renderMode)) {
                        matched.add(pattern);
                        matched.size();
                    }
                }
                if (matched.size() > 0) {
                    if (index == null) {
                        index = new RecordBucketIndex();
                    }
                    PropertyBag context = set.context;
                    // The same matched patterns are offered to the index under each of the types
                    // 0, 1 and 2 with the set's context; getItems(type) later reads each bucket.
                    index.addByType(0, matched, context);
                    index.addByType(1, matched, context);
                    index.addByType(2, matched, context);
                }
            }
        } else {
            index = null;
        }
        if (index == null) {
            index = RecordBucketIndex.instance;
        }
        if (!element.isSerif()) {
            Iterable rules = index.getItems(0);
            this.styleBuffer.entries.clear();
            PropertyBag mapped = this.nodeMapper.resolveStyle(element);
            this.styleBuffer.collect(mapped, 2, ValueType.ZERO);
            // Only a table element in render mode 2 gets a color declaration: tableColor from the
            // last body, else fallbackColor, else none.
            if (this.renderMode == 2 && "table".equals(element.getName())) {
                DrColor color = this.tableColor;
                if (color == null) {
                    color = this.fallbackColor;
                }
                if (color != null) {
                    PropertyMap colorMap = new PropertyMap();
                    ColorProperty colorValue = new ColorProperty(color);
                    NamedElement2 declaration = new NamedElement2("color", colorValue, (byte) 0);
                    colorMap.ensureMutable();
                    colorMap.map.addEntry(declaration);
                    this.styleBuffer.collect(colorMap.snapshot(), 2, ValueType.INLINE);
                }
            }
            for (PartSet set : (Iterable<PartSet>) rules) {
                for (AbstractPattern pattern : set.parts) {
                    this.styleBuffer.collect(set.context, 0, pattern.getSpecificity());
                }
            }
            // An element that is a StyleSource supplies its parsed style directly; any other has
            // its style attribute text parsed.
            StyleSource styleSource = (StyleSource) (StyleSource.class.isInstance(element) ? element : null);
            PropertyBag inlineStyle;
            if (styleSource != null) {
                inlineStyle = styleSource.getStyle();
            } else {
                String styleText = element.getAlias("style");
                if (StringUtil.isNotEmpty(styleText)) {
                    // parse the inline style attribute
                    FontPair loader = this.styleLoader;
                    DocParser parser = loader.primary;
                    // The parser is shared, so its tokens, position and current token are reset
                    // and advance(true) loads the first token before reading entries.
                    parser.tokens = parser.source.tokenize(styleText);
                    parser.position = -1;
                    parser.current = null;
                    parser.advance(true);
                    ItemCollection declarations = parser.readEntries();
                    inlineStyle = loader.secondary.resolve(declarations);
                } else {
                    inlineStyle = null;
                }
            }
            // A missing or empty inline style adds nothing to the cascade.
            if (inlineStyle != null && inlineStyle.getCount() != 0) {
                this.styleBuffer.collect(inlineStyle, 0, ValueType.INLINE);
            }
            if (extraStyle != null) {
                this.styleBuffer.collect(extraStyle, 0, ValueType.INLINE);
            }
            this.styleBuffer.applyTo(target);
        }
        // The root element has no parent frame, so it gets no inheritance diff.
        if (this.frameStack.size() != 0) {
            PropertyBag parentStyle = getStackFrame(1).kind;
            this.propertyInheritor.applyDiff(target, parentStyle);
        }
        // Copies the start-side values onto the margin and padding properties.
        SideMapper.mirrorSideProperty(target, "-aw-margin-start", "margin");
        SideMapper.mirrorSideProperty(target, "-aw-padding-start", "padding");
        // For tables, an aligned text-align of left, center or right is replaced by awStart, and
        // border-collapse collapse adds a zero border-spacing. Each added entry has the low bit
        // set in its recorded index.
        if ("table".equals(element.getName())) {
            StyleRule textAlign = target.map.get("text-align");
            if (textAlign != null && (textAlign.rule.isSingleValue(CssValue.awLeft) || textAlign.rule.isSingleValue(CssValue.awCenter) || textAlign.rule.isSingleValue(CssValue.awRight))) {
                target.remove(textAlign.describe());
                CssValue start = CssValue.awStart;
                NamedElement2 declaration = new NamedElement2("text-align", start, (byte) 0);
                target.ensureMutable();
                target.map.addEntry(declaration);
                target.ensureMutable();
                target.map.addIndex("text-align", target.map.indexOf("text-align") | 1);
            }
            StyleRule borderCollapse = target.map.get("border-collapse");
            if (borderCollapse != null && borderCollapse.rule.isSingleValue(CssValue.collapse)) {
                CssValue zero = CssValue.zeroLength;
                target.put(new NamedElement2("border-spacing", zero, (byte) 0));
                target.ensureMutable();
                target.map.addIndex("border-spacing", target.map.indexOf("border-spacing") | 1);
            }
        }
        // A th with no text-align, or one of awStart, is centered.
        if ("th".equals(element.getName())) {
            StyleRule textAlign = target.map.get("text-align");
            if (textAlign == null || textAlign.rule.isSingleValue(CssValue.awStart)) {
                CssValue center = CssValue.center;
                target.put(new NamedElement2("text-align", center, (byte) 0));
                target.ensureMutable();
                target.map.addIndex("text-align", target.map.indexOf("text-align") | 1);
            }
        }
        // When bit 0 of borderTranslator.index is clear and no font-size is given, a single
        // monospace family gets font-size LengthValue(10.0, 4).
        if ((this.borderTranslator.index & 1) == 0 && target.map.get("font-size") == null) {
            StyleRule fontFamily = target.map.get("font-family");
            if (fontFamily != null && fontFamily.rule.isSingleValue(CssValue.monospace)) {
                LengthValue size = new LengthValue(10.0, 4);
                NamedElement2 declaration = new NamedElement2("font-size", size, (byte) 0);
                target.ensureMutable();
                target.map.addEntry(declaration);
                target.ensureMutable();
                target.map.addIndex("font-size", target.map.indexOf("font-size") | 1);
            }
        }
        // Resolved before the push, so the parent here is the enclosing element's frame.
        PropertyBag computed = computeStyle(target, false);
        // Each body resets tableColor, so a body without a single color leaves tables to
        // fallbackColor.
        if ("body".equals(element.getName())) {
            StyleRule color = computed.entries.get("color");
            this.tableColor = null;
            if (color != null && color.rule.size() == 1 && color.rule.first().kind == 2) {
                this.tableColor = ((ColorProperty) color.rule.first()).color;
            }
        }
        ArrayList frames = this.frameStack;
        // The type-0 patterns of every bucket entry are flattened into the new frame.
        ArrayList patterns = new ArrayList();
        Iterable applied = index.getItems(0);
        if (applied != null) {
            for (PartSet set : (Iterable<PartSet>) applied) {
                for (AbstractPattern pattern : set.parts) {
                    patterns.add(pattern);
                    patterns.size();
                }
            }
        }
        // The push must come before cacheStyle, which reads and writes the top frame.
        Strings.push(frames, new StyleHolder(computed, patterns));
        cacheStyle(index, 1);
        cacheStyle(index, 2);
    }

    public StyleComputer(Iterable ruleSets, FontPair styleLoader, HtmlStyleResolver nodeMapper, CascadeResolver styleBuffer, StyleDiffApplier propertyInheritor, SideMapper borderTranslator, InheritedStyleResolver formatter, int renderMode, DrColor fallbackColor) {
        this.ruleSets = ruleSets;
        this.styleLoader = styleLoader;
        this.nodeMapper = nodeMapper;
        this.styleBuffer = styleBuffer;
        this.propertyInheritor = propertyInheritor;
        this.borderTranslator = borderTranslator;
        this.renderMode = renderMode;
        this.fallbackColor = fallbackColor;
        this.formatter = formatter;
        this.frameStack = new ArrayList();
    }

    /**
     * Depth goes to Helpers.getFromEnd, where 1 is the top and size is the root; any other depth,
     * every depth on an empty stack included, yields StyleHolder.EMPTY.
     */
    public final StyleHolder getStackFrame(int depth) {
        if (depth > 0 && depth <= this.frameStack.size()) {
            return (StyleHolder) Helpers.getFromEnd(this.frameStack, depth);
        }
        return StyleHolder.EMPTY;
    }

    public final void popFrame() {
        this.frameStack.size();
        ArrayList frames = this.frameStack;
        // On an empty stack remove(-1) throws IndexOutOfBoundsException, so each pop needs an
        // earlier push.
        frames.remove(frames.size() - 1);
    }

    public final PropertyBag getCurrentStyle() {
        return getComputedStyle(0);
    }
}
