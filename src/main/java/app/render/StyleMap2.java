/*
 * Registry of CSS-style property rules keyed by property name, built once per font scale. The
 * constructor registers a fixed set of rules through addProperty; rules that take a number receive
 * fontScale, and some receive the map itself. addProperty also records each ShorthandProperty
 * instance in a separate list. Lookups go through getProperty, which never returns null, or
 * through typed getters that cast the rule stored under a fixed name.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

public final class StyleMap2 {
    /**
     * Scale handed to each rule that the constructor builds with a number.
     */
    public int fontScale;
    /**
     * Receives only rules that are ShorthandProperty instances, in registration order.
     */
    public ArrayList inheritable;
    /**
     * Maps each rule's name to the rule. Registering a second rule with the same name replaces the
     * first here, but a shorthand stays in inheritable.
     */
    public HashMap properties;

    public final FormatRule getProperty(String name) {
        MessageFormatter.validate(name, MessageFormatter.normalize(name));
        FormatRule rule = (FormatRule) this.properties.get(name);
        // An unknown name yields a fresh WrappedStreamFactory that is not stored, so each miss
        // builds a new object and the map stays unchanged.
        return rule == null ? new WrappedStreamFactory(name) : rule;
    }

    public final void addProperty(FormatRule rule) {
        // Keyed by the rule's own name field, so rule must be non-null and carry its name before
        // registration.
        this.properties.put(rule.name, rule);
        if (rule instanceof ShorthandProperty) {
            ArrayList target = this.inheritable;
            Strings.appendTo(target, rule);
        }

    }

    /**
     * Typed getters return null when the name is absent, and throw ClassCastException if a rule of
     * another class is stored under that name.
     */
    public final BorderBottomWidth getBorderBottomWidth() {
        return (BorderBottomWidth) this.properties.get("border-bottom-width");
    }

    public final BorderBottomColorProperty getBorderBottomColor() {
        return (BorderBottomColorProperty) this.properties.get("border-bottom-color");
    }

    public final BorderBottomStyle getBorderBottomStyle() {
        return (BorderBottomStyle) this.properties.get("border-bottom-style");
    }

    public final BorderLeftColorProperty getBorderLeftColor() {
        return (BorderLeftColorProperty) this.properties.get("border-left-color");
    }

    /**
     * When two rules share a name, the later addProperty call wins, and that decides which class
     * this cast must match.
     */
    public final LeftBorderStyle getBorderLeftStyle() {
        return (LeftBorderStyle) this.properties.get("border-left-style");
    }

    public final LeftBorderWidth getBorderLeftWidth() {
        return (LeftBorderWidth) this.properties.get("border-left-width");
    }

    public final BorderRightColor getBorderRightColor() {
        return (BorderRightColor) this.properties.get("border-right-color");
    }

    public final BorderRightStyle getBorderRightStyle() {
        return (BorderRightStyle) this.properties.get("border-right-style");
    }

    public final BorderRightWidthProperty getBorderRightWidth() {
        return (BorderRightWidthProperty) this.properties.get("border-right-width");
    }

    public final BorderTopColorProperty getBorderTopColor() {
        return (BorderTopColorProperty) this.properties.get("border-top-color");
    }

    public final BorderTopStyle getBorderTopStyle() {
        return (BorderTopStyle) this.properties.get("border-top-style");
    }

    public final TopBorderWidth getBorderTopWidth() {
        return (TopBorderWidth) this.properties.get("border-top-width");
    }

    public final FontFamilyHandler getFontFamily() {
        return (FontFamilyHandler) this.properties.get("font-family");
    }

    /**
     * Returns the FontSizeRule2 built with fontScale in the constructor, as long as nothing later
     * re-registers font-size.
     */
    public final FontSizeRule2 getFontSize() {
        return (FontSizeRule2) this.properties.get("font-size");
    }

    public final FontStyleProperty getFontStyle() {
        return (FontStyleProperty) this.properties.get("font-style");
    }

    public final FontVariantProperty getFontVariant() {
        return (FontVariantProperty) this.properties.get("font-variant");
    }

    public final FontWeightRule getFontWeight() {
        return (FontWeightRule) this.properties.get("font-weight");
    }

    public final LineHeightModifier getLineHeight() {
        return (LineHeightModifier) this.properties.get("line-height");
    }

    public StyleMap2(int fontScale) {
        this.fontScale = fontScale;
        // Both collections must exist before the first addProperty call, which writes to them.
        this.properties = new HashMap();
        this.inheritable = new ArrayList();
        this.addProperty(new BackgroundAttachmentProperty());
        this.addProperty(new BackgroundColorHandler());
        this.addProperty(new BackgroundImageProperty());
        this.addProperty(new BackgroundPositionRule());
        this.addProperty(new BackgroundRepeatProperty());
        // Rules constructed with this receive the map while it is still being filled; rules added
        // after them are not registered yet at that point.
        this.addProperty(new BackgroundStyle(this));
        // Every rule built with fontScale in this constructor, such as these margins, receives the
        // same value.
        this.addProperty(new MarginLeftProperty(this.fontScale));
        this.addProperty(new MarginRightProperty(this.fontScale));
        this.addProperty(new MarginTopProperty(this.fontScale));
        this.addProperty(new MarginBottomProperty(this.fontScale));
        this.addProperty(new PaddingLeftProperty(this.fontScale));
        this.addProperty(new PaddingRightProperty(this.fontScale));
        this.addProperty(new PaddingTopProperty(this.fontScale));
        this.addProperty(new PaddingBottomProperty(this.fontScale));
        this.addProperty(new ListStyleTypeMatcher());
        this.addProperty(new ListStylePositionProperty());
        this.addProperty(new ListStyleImageProperty());
        this.addProperty(new ListStyleProperty(this));
        this.addProperty(new ColorProperty2());
        this.addProperty(new DirectionProperty());
        this.addProperty(new OrphansMatcher());
        this.addProperty(new PageBreakInsideProperty());
        this.addProperty(new PageBreakAfterProperty());
        this.addProperty(new PageBreakBeforeProperty());
        this.addProperty(new TextAlignHandler());
        this.addProperty(new TextIndentMatcher(this.fontScale));
        this.addProperty(new WidowsRule());
        this.addProperty(new WritingModeRule());
        this.addProperty(new MarginBorders(this));
        this.addProperty(new PaddingProperty2(this));
        this.addProperty(new BidiPropertyDef());
        this.addProperty(new VerticalAlignProperty());
        this.addProperty(new WordSpacingProperty());
        this.addProperty(new WidthConstraint(this.fontScale));
        this.addProperty(new MinWidthRule(this.fontScale));
        this.addProperty(new MaxWidthProperty(this.fontScale));
        this.addProperty(new HyphenationProperty());
        this.addProperty(new CaptionSideProperty());
        this.addProperty(new TableBorderCollapse());
        this.addProperty(new HeightProperty(this.fontScale));
        this.addProperty(new MinHeightCondition(this.fontScale));
        this.addProperty(new MaxHeightCondition(this.fontScale));
        this.addProperty(new BorderSpacingProperty(this.fontScale));
        this.addProperty(new WhiteSpaceOption());
        this.addProperty(new TextTransformRule());
        this.addProperty(new TextDecorationRule());
        this.addProperty(new DisplayProperty());
        this.addProperty(new LetterSpacingHandler(this.fontScale));
        this.addProperty(new BoxSizingProperty());
        this.addProperty(new VisibilityProperty());
        this.addProperty(new RubyAlignProperty());
        this.addProperty(new PageTypeRule());
        this.addProperty(new SizeValueFunction());
        this.addProperty(new FontSizeRule2(this.fontScale));
        this.addProperty(new FontFamilyHandler());
        this.addProperty(new FontWeightRule());
        this.addProperty(new FontStyleProperty());
        this.addProperty(new FontVariantProperty());
        this.addProperty(new LineHeightModifier());
        // The six font rules above are added before FontLayout receives the map.
        this.addProperty(new FontLayout(this));
        // These rules receive the map before any of the per-side width, color and style rules
        // below are added.
        this.addProperty(new BorderTopAttribute(this));
        this.addProperty(new BorderRightEdge(this));
        this.addProperty(new BorderBottomShorthand(this));
        this.addProperty(new LeftBorderStyle2(this));
        this.addProperty(new BorderShorthand(this));
        this.addProperty(new BorderWidthShorthand(this));
        this.addProperty(new TopBorderWidth(this.fontScale));
        this.addProperty(new BorderRightWidthProperty(this.fontScale));
        this.addProperty(new BorderBottomWidth(this.fontScale));
        this.addProperty(new LeftBorderWidth(this.fontScale));
        this.addProperty(new BorderColorStyle(this));
        this.addProperty(new BorderTopColorProperty());
        this.addProperty(new BorderRightColor());
        this.addProperty(new BorderBottomColorProperty());
        this.addProperty(new BorderLeftColorProperty());
        this.addProperty(new BorderStyleProperty(this));
        this.addProperty(new BorderTopStyle());
        this.addProperty(new BorderRightStyle());
        this.addProperty(new BorderBottomStyle());
        this.addProperty(new LeftBorderStyle());
        // Registered last, so it replaces any earlier rule that shares its name.
        this.addProperty(new ContentPseudoStyle());
    }
}
