package app.core;

/**
 * Running total that fills lines with whole items: the first item of a line is always taken,
 * however tall, and later items only while they stay within the limit.
 */
public final class DefaultLineSplitter extends RunningTotal {
    /**
     * True when adding this height would pass the limit by more than 0.02.
     */
    @Override
    public boolean fits(double height) {
        return total + height > limit + 0.02;
    }

    /**
     * Takes the item at index whole and adds its height to the total. Returns true only for a
     * kind 2 item, which ends the line.
     */
    @Override
    public boolean isDone() {
        Dimensions dim = (Dimensions) items.get(index);
        total += dim.getHeight();
        ++index;
        return dim.getCount() == 2;
    }
}
