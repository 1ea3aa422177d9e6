/*
 * Matches the :only-of-type selector against typefaces. An element matches only when it has a base
 * typeface and no typeface on either its derived chain or its fallback chain shares both its name
 * and its family.
 */
package app.render;

import app.core.MessageFormatter;

public final class OnlyOfTypePseudo extends VersionedNode {

    @Override
    public final boolean matches(Typeface2 element, int index) {
        // Without a base typeface the element never matches.
        if (element.getBaseTypeface() == null) {
            return false;
        }

        for (Typeface2 match = element.getDerived(); match != null; match = match
                .getDerived()) {
            if (MessageFormatter.equalsSafe(match.getName(),
                    element.getName())
                    && MessageFormatter.equalsSafe(match.getFamily(),
                    element.getFamily())) {
                return false;
            }
        }

        // The fallback chain is walked the same way as the derived chain, and a same-name,
        // same-family typeface on either one rules the element out.
        for (Typeface2 emulated = element.getFallback(); emulated != null; emulated = emulated
                .getFallback()) {
            if (MessageFormatter.equalsSafe(emulated.getName(),
                    element.getName())
                    && MessageFormatter.equalsSafe(emulated.getFamily(),
                    element.getFamily())) {
                return false;
            }
        }

        return true;

    }

    @Override
    public final String getName() {
        return "only-of-type";

    }

    @Override
    public final String getSelectorText(boolean flag) {
        return ":only-of-type";
    }

}
