package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The matches of one search of a pattern in a text, from left to right, as .NET's
 * MatchCollection.
 */
public final class MatchList implements Iterable<RegexMatch> {
    public final ArrayList<RegexMatch> items;

    public MatchList(List<RegexMatch> matches) {
        this.items = new ArrayList<RegexMatch>(matches);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final RegexMatch get(int index) {
        return this.items.get(index);
    }

    @Override
    public final Iterator<RegexMatch> iterator() {
        return this.items.iterator();
    }
}
