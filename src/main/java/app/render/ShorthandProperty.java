/*
 * Base class for a CSS shorthand that expands into its longhand properties and folds them back
 * together. build handles inherit and initial itself, asking each longhand from getLonghandProps
 * for a fallback or default rule. Any other value list goes to the subclass's resolveLonghand.
 * collapseShorthand works the other way, replacing a full and consistent set of longhand entries
 * in a PropertyMap with one entry built by buildShorthand.
 */
package app.render;

import java.util.Iterator;

public abstract class ShorthandProperty extends FormatRule
{
    @Override
    public final PropertyBag build(final SelectorList list, final boolean b) {
        PropertyBag propertyBag;
        if (list.getCount() == 0) {
            propertyBag = null;
        }
        else if (list.getCount() == 1 && list.get(0).isSameAs(CssValue.inherit)) {
            final PropertyMap propertyMap = new PropertyMap();
            for (final PendingEntry pendingEntry : this.getLonghandProps()) {
                if (pendingEntry == null) {
                    // A null entry in the longhand list raises a NullPointerException.
                    throw null;
                }
                propertyMap.putAll(new PropertyBag(pendingEntry.anchor.createFallbackRule(b)));
            }
            propertyBag = propertyMap.snapshot();
        }
        else if (list.getCount() == 1 && list.get(0).isSameAs(CssValue.initial)) {
            final PropertyMap initialMap = new PropertyMap();
            final PendingEntry[] initialProps = this.getLonghandProps();
            for (int length = initialProps.length, k = 0; k < length; ++k) {
                // A longhand with no default rule is skipped rather than failing the whole result.
                final StyleRule initialRule = initialProps[k].anchor.createDefaultRule(b);
                PropertyBag initialBag;
                if (initialRule != null) {
                    initialBag = new PropertyBag(initialRule);
                }
                else {
                    initialBag = null;
                }
                if (initialBag != null) {
                    initialMap.putAll(initialBag);
                }
            }
            propertyBag = initialMap.snapshot();
        }
        else {
            propertyBag = this.resolveLonghand(list, b);
        }
        // An empty value list and an empty result both return null, so callers never receive an
        // empty bag.
        if (propertyBag == null || propertyBag.getCount() == 0) {
            return null;
        }
        return propertyBag;
    }
    
    public void collapseShorthand(final PropertyMap propertyMap) {
        final PendingEntry[] longhandProps = this.getLonghandProps();
        // A map with fewer entries than there are longhands can't hold them all, so the lookups
        // are skipped.
        if (propertyMap.getCount() < longhandProps.length) {
            return;
        }
        final PropertyMap collected = new PropertyMap();
        int applicableCount = 0;
        int plainCount = 0;
        for (int i = 0; i < longhandProps.length; ++i) {
            final StyleRule existing = propertyMap.get(longhandProps[i].anchor.name);
            if (existing == null) {
                // Any missing longhand stops the collapse and leaves the map unchanged.
                return;
            }
            collected.ensureMutable();
            collected.map.add(existing);
            if (existing.applicable) {
                ++applicableCount;
            }
            if (existing.rule.isPlain) {
                ++plainCount;
            }
        }
        // Only collapse when all longhands agree on both flags.
        if (collected.getCount() <= 1 || (applicableCount != 0 && applicableCount != collected.getCount()) || (plainCount != 0 && plainCount != collected.getCount())) {
            // With four longhands of which two are applicable, the flags are mixed and the map is
            // left as it is. A single longhand never collapses.
            return;
        }
        final Iterator<StyleRule> iterator = collected.iterator();
        while (iterator.hasNext()) {
            final StyleRule styleRule = iterator.next();
            // Each longhand is removed under the name describe() gives. The shorthand then goes
            // in, marked applicable when every longhand was.
            propertyMap.remove(styleRule.describe());
        }
        propertyMap.put(new NamedElement2(this.name, this.buildShorthand(collected.snapshot()), applicableCount != 0));
    }
    
    public abstract PendingEntry[] getLonghandProps();
    
    public abstract PropertyBag resolveLonghand(final SelectorList p0, final boolean p1);
    
    public abstract StyleProperty buildShorthand(final PropertyBag p0);
    
    public ShorthandProperty(final String s, final boolean b) {
        super(s, b);
    }
}
