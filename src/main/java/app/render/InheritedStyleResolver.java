/*
 * Resolves a style's property bag. Plain NamedElement2 rules are dropped, and the other
 * NamedElement2 rules are rebuilt through their FormatRule's adjust. The rebuild uses a BorderEdge
 * context holding the default and table styles, a base font size and the list-item flag. The
 * font-size rule is resolved first, so its pixel value can serve as the base for every other rule.
 * Color is then copied onto border sides that have none. When anything changes, the result is a
 * new snapshot built from a PropertyMap.
 */
package app.render;

import app.core.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class InheritedStyleResolver {

    public StyleMap2 styleMap;

    public InheritedStyleResolver(StyleMap2 styleMap) {
        this.styleMap = styleMap;
    }

    /**
     * Removes inherit-only value rules and rebuilds the others against a font-size context. It then
     * copies color onto any border side that lacks its own color.
     */
    public final PropertyBag resolveStyle(PropertyBag styles, PropertyBag tableStyles,
                                          PropertyBag defaultStyles, boolean isListItem) {
        PropertyBag properties = styles;
        // An empty bag is replaced by the shared EMPTY bag and skips rule rebuilding.
        if (styles.getCount() == 0) { properties = PropertyBag.EMPTY; }
        else {
            ArrayList<NamedElement2> actualRules = new ArrayList<NamedElement2>();
            ArrayList<StyleRule> removedRules = new ArrayList<StyleRule>();

            Iterator ruleIterator = styles.iterator();
            while (ruleIterator.hasNext()) {
                StyleRule nb = (StyleRule) ruleIterator.next();
                // Only NamedElement2 rules are collected; other StyleRule kinds pass through unchanged.
                NamedElement2 styleValueRule = (NamedElement2) (NamedElement2.class.isInstance(nb) ? nb : null);
                if (styleValueRule != null) {
                    // Plain rules are only removed, never rebuilt.
                    if (styleValueRule.rule.isPlain) {
                        removedRules.add(nb);
                        removedRules.size();
                    } else {
                        actualRules.add(styleValueRule);
                        actualRules.size();
                    }
                }
            }

            // With no NamedElement2 rules the input bag is used as is.
            if (actualRules.size() != 0 || removedRules.size() != 0) {
                StyleRule fontSizeRule = styles.entries.get("font-size");
                // The base size is 12 when there is no font-size rule. It is also 12 when
                // MathUtil.isNegLargest flags the pixel result.
                double baseFontSize = 12.0D;
                if (fontSizeRule != null) {
                    NamedElement2 fontSizeValue =
                        (NamedElement2) (NamedElement2.class.isInstance(fontSizeRule) ? fontSizeRule : null);
                    if (fontSizeValue != null) {
                        // A NamedElement2 font-size is first rebuilt against a context with base
                        // size 0, because its own value cannot be its base. A font-size rule of
                        // any other kind is read as it is.
                        fontSizeRule = buildRule(fontSizeValue, new BorderEdge(defaultStyles, tableStyles, 0.0D, isListItem));
                    }

                    baseFontSize = CssValues.toPixels(fontSizeRule.rule.first());
                    if (MathUtil.isNegLargest(baseFontSize)) {
                        baseFontSize = 12.0D;
                    }
                }

                BorderEdge context = new BorderEdge(defaultStyles, tableStyles, baseFontSize, isListItem);
                PropertyMap sink = new PropertyMap(styles);

                // Removals run first. Rebuilt rules are then put by name and replace the original
                // entries of the same name.
                for (StyleRule removed : removedRules) {
                    sink.remove(removed.describe());
                }

                for (NamedElement2 valueRule : actualRules) {
                    NamedArgumentBinding built = buildRule(valueRule, context);
                    sink.ensureMutable();
                    sink.map.put(built.name.name, built);
                }

                properties = sink.snapshot();
            }
        }

        StyleRule colorRule = properties.entries.get("color");
        // The copy is skipped only when all four sides already have a color. Otherwise
        // applyBorderColor fills just the sides that are missing.
        boolean hasAllBorderColors = properties.entries.get("border-top-color") != null &&
                     properties.entries.get("border-right-color") != null &&
                     properties.entries.get("border-bottom-color") != null &&
                     properties.entries.get("border-left-color") != null;

        if (colorRule != null && !hasAllBorderColors) {
            PropertyMap sink = new PropertyMap(properties);
            applyBorderColor(sink, colorRule.rule, "border-top-color");
            applyBorderColor(sink, colorRule.rule, "border-right-color");
            applyBorderColor(sink, colorRule.rule, "border-bottom-color");
            applyBorderColor(sink, colorRule.rule, "border-left-color");

            properties = sink.snapshot();
        }

        return properties;
    }

    /**
     * Looks up the FormatRule by the rule's name and resolves the value through adjust. The
     * binding keeps the applicable flag and the original value next to the adjusted one.
     */
    public final NamedArgumentBinding buildRule(NamedElement2 rule, BorderEdge context) {
        FormatRule format = styleMap.getProperty(rule.name);
        StyleProperty adjusted = format.adjust(rule.rule, context);
        return new NamedArgumentBinding(format, adjusted, rule.applicable, rule.rule);
    }

    public final void applyBorderColor(PropertyMap sink, StyleProperty value, String colorProp) {
        // A side that already has its own color keeps it.
        if (sink.map.get(colorProp) != null) { return; }

        FormatRule format = styleMap.getProperty(colorProp);
        NamedArgumentBinding newRule = new NamedArgumentBinding(format, value, false, value);
        sink.ensureMutable();
        sink.map.addEntry(newRule);
        sink.ensureMutable();
        StyleMap3 swappedSink = sink.map;
        // The new property's index value gets its lowest bit set, on top of what indexOf returns
        // for it.
        swappedSink.addIndex(colorProp, swappedSink.indexOf(colorProp) | 1);
    }
}
