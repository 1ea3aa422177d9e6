/*
 * Collects output text from message callbacks into one StringBuilder, appending nothing when a
 * callback's text is null. Values come from parser entries. onMessage prints an entry's current
 * scope value, and onNamedMessage prints the distinct values on an entry's stack through a format
 * pattern. onWarning prints a name resolved by resolver with an empty default.
 */
package app.render;

import app.core.FormatUtils;
import app.core.IntList;
import app.core.MessageFormatter;
import java.util.Stack;

public final class TextOutputWriter implements MessageListener {
    /**
     * Grows across callbacks and is never cleared by this class.
     */
    public StringBuilder buffer;
    public Typeface2 resolver;
    public StyleCache parser;

    @Override
    public final void onError(String text) {
        StringBuilder target = this.buffer;
        if (text != null) {
            target.append(text);
        }

    }

    @Override
    public final void onMessage(String name) {
        // Prints only the current scope's value, formatted as a plain integer.
        String text = FormatUtils.formatPlainInt(this.parser.getOrCreateEntry(name).currentScope().value);
        StringBuilder target = this.buffer;
        if (text != null) {
            target.append(text);
        }

    }

    @Override
    public final void onNamedMessage(String name, String pattern) {
        ScopeStack2 entry = this.parser.getOrCreateEntry(name);
        IntList values = new IntList();
        Stack stack = entry.stack;
        IntValue previous = null;
        if (stack == null) {
            // A null stack throws a NullPointerException here.
            throw null;
        } else {
            int index = stack.size();

            // Collect the values from the top of the stack down, skipping repeated entries.
            while (index > 0) {
                --index;
                IntValue current = (IntValue) stack.elementAt(index);
                // Repeats are detected by reference and only between adjacent entries; a null
                // entry is skipped but still resets previous. Example: bottom-to-top [A=1, A, B=3]
                // yields 3, 1, which is reversed to {1, 3}.
                if (current != previous) {
                    if (current != null) {
                        values.add(current.value);
                    }

                    previous = current;
                }
            }

            int[] numbers;
            // Reversing restores bottom-to-top order; an empty result falls back to the current
            // scope value alone.
            if (values.size() > 0) {
                values.reverse();
                numbers = values.toArray();
            } else {
                numbers = new int[]{entry.currentScope().value};
            }

            String[] texts = new String[numbers.length];

            for (int i = 0; i < numbers.length; ++i) {
                texts[i] = FormatUtils.formatPlainInt(numbers[i]);
            }

            String text = MessageFormatter.format(pattern, texts);
            StringBuilder target = this.buffer;
            if (text != null) {
                target.append(text);
            }

        }
    }

    @Override
    public final void onWarning(String name) {
        // Unresolved names are looked up with an empty string as the default.
        String text = this.resolver.resolveName(name, "");
        StringBuilder target = this.buffer;
        if (text != null) {
            target.append(text);
        }

    }

    public TextOutputWriter(Typeface2 resolver, StyleCache parser) {
        this.resolver = resolver;
        this.parser = parser;
        this.buffer = new StringBuilder();
    }
}
