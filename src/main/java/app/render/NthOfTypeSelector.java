/*
 * Matches a typeface by its position among those siblings under its base typeface that share its
 * name and family. The zero-based count is handed to the NumberingSpec, which decides whether it
 * is accepted.
 */
package app.render;

import app.core.MessageFormatter;

public final class NthOfTypeSelector extends VersionedNode {

    public NumberingSpec spec;

    @Override
    public final boolean matches(Typeface2 cssObject, int i) {
        Typeface2 parent = cssObject.getBaseTypeface();
        if (parent == null) {
            return false;
        }
        // Counts the earlier variants whose name and family are equal, so an object with two such
        // variants before it passes 2 to spec. An object with no base, or one absent from the
        // variants, does not match.
        int sameTypeCount = 0;
        for (Typeface2 matchInput : parent.getVariants()) {
            if (matchInput == cssObject) {
                return this.spec.matchesIndex(sameTypeCount);
            }
            if (MessageFormatter.objectsEqual(matchInput.getName(), cssObject.getName()) && MessageFormatter.objectsEqual(matchInput.getFamily(), cssObject.getFamily())) {
                sameTypeCount++;
            }
        }
        return false;
    }

    @Override
    public final String getSelectorText(boolean z) {
        // Unlike getName, the selector text includes the leading colon.
        return ":nth-of-type(" + this.spec.toFormatString() + ")";
    }

    public NthOfTypeSelector(NumberingSpec numberingSpec) {
        this.spec = numberingSpec;
    }

    @Override
    public final String getName() {
        return "nth-of-type(" + this.spec.toFormatString() + ")";
    }
}
