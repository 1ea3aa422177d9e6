/*
 * Contract for processors that rewrite task queues and item lists within a context, and test
 * single characters of a line.
 */
package app.render;

import java.util.ArrayList;

public interface TextProcessor {
    PendingQueue apply(PendingQueue tasks, ContextHolder3 context);

    ArrayList applyAll(ArrayList items, ContextHolder3 context);

    boolean accept(char currentChar, String line, int index, StringBuilder text);
}
