/*
 * List of CopyableState4 items compared pairwise by context; both getters cast, so other element
 * types fail on retrieval.
 */
package app.render;

import app.core.WrappedKeySet;
import java.util.ArrayList;

public final class SeriesList extends ArrayList
{
    /**
     * Different sizes never match; otherwise every same-position pair must pass sameAs with the
     * given key set.
     */
    public final boolean matchesWith(final SeriesList seriesList, final WrappedKeySet wrappedKeySet) {
        if (this.size() != seriesList.size()) {
            return false;
        }
        for (int i = 0; i < this.size(); ++i) {
            if (!this.getItem(i).context.sameAs(seriesList.getItem(i).context, wrappedKeySet)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(final int index) {
        return (CopyableState4) super.get(index);
    }

    public final CopyableState4 getItem(final int index) {
        return (CopyableState4) super.get(index);
    }
}
