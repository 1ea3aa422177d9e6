package app.render;

import java.util.ArrayList;

/**
 * The hooks FormulaParser leaves to the kind of formula it reads: which further characters end a
 * word, how the collected tokens are resolved, and what becomes of the finished output queue.
 */
public interface FunctionResolver {
    /**
     * Whether ch at position of text ends the current word; a claimed delimiter may add its own
     * text to word.
     */
    boolean matchDelimiter(char ch, String text, int position, StringBuilder word);

    ArrayList resolveTokens(ArrayList tokens, ContextHolder3 context);

    PendingQueue buildResult(PendingQueue queue, ContextHolder3 context);
}
