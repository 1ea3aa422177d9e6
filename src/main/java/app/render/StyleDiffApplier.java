/*
 * Reconciles a target property map with a base style. Plain rules in the target are removed, and
 * each is replaced by the base's entry for the same property when that entry is not plain. Base
 * properties whose FormatRule is hidden are added when the target lacks them. Added entries take
 * their index from the base bag.
 */
package app.render;

import java.util.ArrayList;

public final class StyleDiffApplier {

    public StyleMap2 styleMap;

    public StyleDiffApplier(StyleMap2 map) {
        this.styleMap = map;
    }

    public final void applyDiff(PropertyMap target, PropertyBag baseStyle) {
        PropertyBag input = baseStyle;
        PropertyBag.ensureInitialized();

        // Names are collected first, so removals never happen while the target is being iterated.
        ArrayList<String> toRemove = new ArrayList<>();
        for (StyleRule entry : (Iterable<StyleRule>) target) {
            if (entry.rule.isPlain) {
                toRemove.add(entry.describe());
            }
        }

        PropertyMap result = target;
        for (String propName : toRemove) {
            result.remove(propName);
            StyleRule original = input.getEntry(propName);
            if (original != null && !original.rule.isPlain) {
                result.ensureMutable();
                result.map.addEntry(original);
                result.ensureMutable();
                result.map.addIndex(propName, input.entries.indexOf(propName));
            }
        }

        for (StyleRule entry : (Iterable<StyleRule>) input) {
            FormatRule format = styleMap.getProperty(entry.describe());
            if (format.hidden) {
                String key = entry.describe();
                // A hidden base property never overrides an entry the target already holds.
                if (result.get(key) == null) {
                    result.ensureMutable();
                    result.map.addEntry(entry);
                    String k = entry.describe();
                    result.ensureMutable();
                    result.map.addIndex(k, input.entries.indexOf(k));
                }
            }
        }
    }
}
