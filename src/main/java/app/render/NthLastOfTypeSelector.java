/*
 * Matches a typeface by its zero-based position among its base typeface's variants that share its
 * name and family, counting from the end, with the NumberingSpec deciding which positions match.
 */
package app.render;

import app.core.MessageFormatter;

public final class NthLastOfTypeSelector extends VersionedNode {
    public NumberingSpec nthIndex;

    public NthLastOfTypeSelector(NumberingSpec spec) {
        this.nthIndex = spec;
    }

    @Override
    public final boolean matches(Typeface2 input, int unused) {
        Typeface2 parent = input.getBaseTypeface();
        if (parent == null) {
            return false;
        }
        Typeface2[] arr = parent.getVariants();
        int total = 0;
        // For variants A, B, A with input the first A, the later A is counted and matchesIndex(1)
        // is asked. A typeface not found among the variants never matches.
        for (int i = 0; i < arr.length; i++) {
            Typeface2 el = arr[arr.length - i - 1];
            if (el == input) {
                return this.nthIndex.matchesIndex(total);
            }
            if (MessageFormatter.matches(el.getName(), input.getName()) && MessageFormatter.matches(el.getFamily(), input.getFamily())) {
                total++;
            }
        }
        return false;
    }

    @Override
    public final String getSelectorText(boolean ignored) {
        return ":nth-last-of-type(" + this.nthIndex.toFormatString() + ")";
    }

    @Override
    public final String getName() {
        return "nth-last-of-type(" + this.nthIndex.toFormatString() + ")";
    }
}
