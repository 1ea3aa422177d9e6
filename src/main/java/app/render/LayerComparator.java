/*
 * Orders TaggedValue objects by a score that weights end by 1000 and start by 100, then adds the
 * other operand's length.
 */
package app.render;

import java.util.Comparator;

public final class LayerComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        TaggedValue n1 = (TaggedValue) a;
        TaggedValue n2 = (TaggedValue) b;
        int score1 = n1.end * 1000 + n1.start * 100 + n2.length;
        int score2 = n2.end * 1000 + n2.start * 100 + n1.length;
        return score1 - score2;
    }
}
