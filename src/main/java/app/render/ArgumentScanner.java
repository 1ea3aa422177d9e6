/*
 * Evens out argument counts across math blocks that are fed to scan one at a time. In
 * STATE_ARG_BEGIN a small state machine counts type-8 blocks. In STATE_ARG_END it waits for a
 * type-20 block, records that block with targetCount in dictionary and keeps matched as the
 * largest count seen. When a type-19 block arrives in STATE_TARGET, its tab stop list is resized
 * to matched and every recorded block is padded with new type-8 children up to matched.
 */
package app.render;

import app.core.ObjectIntMap;

public final class ArgumentScanner
{
    public int targetCount;

    public int state;

    private final static int STATE_TARGET = 0;

    private final static int STATE_ARG_END = 1;

    private final static int STATE_ARG_BEGIN = 2;

    /**
     * remaining is counted down once per type-8 block in STATE_ARG_BEGIN; matched only grows, up
     * to the largest targetCount closed so far.
     */
    public int remaining;
    public int matched;

    public Document3 owner;

    /**
     * When false, closing blocks are not recorded and no padding takes place, although the tab
     * stop list is still resized.
     */
    public boolean enabled;

    public ObjectIntMap dictionary;


    public ArgumentScanner(Document3 owner)
    {
        this.state = STATE_TARGET;

        this.owner = owner;

        this.enabled = true;

        if (1 != 0)
            this.dictionary = new ObjectIntMap();
    }

    /**
     * True for the two block types the scanner treats as argument boundaries, 20 and 8.
     */
    public static boolean isArgumentEnd(MathBlock i)
    {
        int nodeType = i.mathObject.getType();
        return nodeType == 20  ||  nodeType == 8;
    }

    public final int scan(MathBlock i)
    {
        switch (state)
        {
            case STATE_TARGET:
                if (i.mathObject.getType() == 19)
                {
                    ElementList8 list8 = ((ParagraphProperties)i.mathObject).tabStops;
                    // The tab stop list is resized to matched entries: with 5 items and matched 3,
                    // delta is 2 and the last two are removed; with 1 item, delta is -2 and two
                    // ChildItems are added.
                    int delta = list8.items.size() - matched;
                    if (delta > 0)
                    {
                        for (int ii = 0; ii < delta; ii++)
                        {
                            list8.items.remove(list8.items.size() - 1);
                        }
                    }
                    else if (delta < 0)
                    {
                        for (int ii = delta; 0 > ii; ii++)
                        {
                            list8.addRepeated(new ChildItem(), 1);
                        }
                    }

                    if (enabled)
                    {
                        ObjectIntMap dictionary = this.dictionary;
                        if (dictionary == null)
                            throw null;
                        // The dictionary's raw slots are walked in order and the walk stops if
                        // modCount changes; slots with a negative hash code are free and are
                        // passed over.
                        int modCount = dictionary.modCount;
                        int currentIndex = -1;
                        while (modCount == dictionary.modCount)
                        {
                            boolean hasEntry;
                            // Advance to the next occupied entry.
                            while (true)
                            {
                                currentIndex++;

                                // Check if the enumeration has reached the end.
                                if (currentIndex >= dictionary.count)
                                {
                                    // Mark enumeration as finished.
                                    currentIndex = -1;
                                    hasEntry = false;
                                    break;
                                }
                                if (dictionary.hashCodes[currentIndex] >= 0)
                                {
                                    hasEntry = true;
                                    break;
                                }
                            }

                            // Returning here ends the padding once every recorded block has been
                            // visited.
                            if (!hasEntry)
                                return 0;

                            if (currentIndex == -1)
                            {
                                // This means that the enumeration has not been started, or has already terminated.
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            MathBlock block = (MathBlock) dictionary.keys[currentIndex];
                            int target = matched;
                            if (currentIndex == -1)
                            {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            // Pad the block with separators up to the largest argument count seen.
                            int missing = target - dictionary.values[currentIndex];
                            // Example: with matched 3, a block recorded with 1 gets two new type-8
                            // children, which brings it to 3.
                            for (int n = 0; n < missing; n++)
                            {
                                block.mathObject.getType();
                                block.insertChild(new MathBlock(owner, new CodeValue(8)), null, false);
                            }
                        }
                        // Handle changes in the dictionary.
                        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                    }
                }

                break;
            case STATE_ARG_END:
                if (i.mathObject.getType() == 20)
                {
                    state = STATE_TARGET;

                    // matched is kept as a running maximum so that later padding targets the
                    // widest argument list.
                    if (matched < targetCount)
                        matched = targetCount;

                    if (enabled)
                        dictionary.insert(i, targetCount, true);
                }
                break;

            case STATE_ARG_BEGIN:
                // Each type-8 block counts one, and the scanner moves on only when the count
                // reaches zero.
                if (i.mathObject.getType() == 8)
                    if (--remaining == 0)
                        state = STATE_ARG_END;
                break;
            default:
                throw new IllegalStateException("Please report exception");

        }
        return 0;
    }
}
