package app.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders the declarations that apply to one element as the CSS cascade does and keeps the winner
 * of each property. Every declaration is collected with its origin and the specificity of the
 * selector that brought it: origin 2 holds presentational hints (attributes mapped to styles),
 * which give way to the author's rules and inline styles of origin 0. Within an origin the higher
 * specificity wins, and among equals the later declaration.
 */
public final class CascadeResolver {
    public ArrayList<FormatState> entries = new ArrayList<>();

    public final void collect(PropertyBag declarations, int origin, ValueType specificity) {
        if (declarations == null) {
            return;
        }
        for (StyleRule rule : declarations) {
            FormatState state = new FormatState();
            state.index = this.entries.size();
            state.count = origin;
            state.context = rule;
            state.fill = specificity;
            this.entries.add(state);
        }
    }

    /**
     * Puts the declarations into target from the weakest to the strongest, so that the one left
     * for each property is the winner.
     */
    public final void applyTo(PropertyMap target) {
        ArrayList<FormatState> ordered = new ArrayList<>(this.entries);
        Collections.sort(ordered, new Comparator<FormatState>() {
            @Override
            public int compare(FormatState a, FormatState b) {
                if (a.count != b.count) {
                    return a.count > b.count ? -1 : 1;
                }
                int bySpecificity = a.fill == null ? (b.fill == null ? 0 : -1) : a.fill.compareVersion(b.fill);
                if (bySpecificity != 0) {
                    return bySpecificity;
                }
                return Integer.compare(a.index, b.index);
            }
        });
        for (FormatState state : ordered) {
            target.put(state.context);
        }
    }
}
