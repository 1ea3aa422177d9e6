/*
 * Replaces named-reference tokens with resolved values. apply, when enabled, turns the single
 * NamedValueRef in a one-item queue into a NamedReferenceValue. applyAll walks a token list and,
 * depending on wrapLines and splitWords, replaces each NamedValueRef with a ValueResolver result
 * or, when its name matches a bookmark, a NamedReferenceValue. Other tokens pass through unchanged
 * and in their original order.
 */
package app.render;

import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class WrapFilter implements TextProcessor {

    public boolean splitWords;
    public boolean wrapLines;
    public boolean enabled;

    public WrapFilter(boolean enabled, boolean conv, boolean ret) {
        this.enabled = enabled;
        this.splitWords = conv;
        this.wrapLines = ret;
    }

    public WrapFilter(boolean enabled) {
        this.enabled = enabled;
        this.splitWords = true;
        this.wrapLines = true;
    }

    @Override
    public final boolean accept(char ch, String text, int index, StringBuilder buf) {
        return false;
    }

    @Override
    public final PendingQueue apply(PendingQueue input, ContextHolder3 context) {
        // Only a queue of exactly one item is changed; the item is popped and re-added at the end,
        // so the queue still holds one element.
        if (enabled && input.size() == 1) {
            ProcessorFactory part = input.pop();
            if (part instanceof NamedValueRef) {
                NamedValueRef function = (NamedValueRef) part;
                part = new NamedReferenceValue(context, function.name);
            }
            input.items.addLast(part);
        }
        return input;
    }

    @Override
    public final ArrayList applyAll(ArrayList tokens, ContextHolder3 context) {
        if (tokens.size() == 0) {
            return tokens;
        }
        // With both flags off, the same list object is returned, not a copy.
        if (!splitWords && !wrapLines) {
            return tokens;
        }
        ArrayList result = new ArrayList(tokens.size());
        Iterator it = tokens.iterator();
        while (it.hasNext()) {
            Object token = it.next();
            NamedValueRef function = (NamedValueRef) (NamedValueRef.class.isInstance(token) ? token : null);
            if (function != null) {
                ProcessorFactory code = null;
                String name = function.name;
                // A bookmark match overrides the ValueResolver result; names starting with a digit
                // skip the bookmark lookup, so "1abc" keeps whatever ValueResolver produced, and a
                // null code keeps the original token.
                if (wrapLines) {
                    code = ValueResolver.create(context, name, false, false);
                }
                if (!(StringUtil.isNotEmpty(name) && Character.isDigit(name.charAt(0)))) {
                    if (splitWords) {
                        boolean recognized  = (FieldNameUtils.findBookmark(context.context, name) != null);
                        if (recognized) {
                            code = new NamedReferenceValue(context, name);
                        }
                    }
                }
                if (code != null) {
                    result.add(code);
                } else {
                    result.add(token);
                }
            } else {
                result.add(token);
            }
            
            result.size();

        }
        return result;
    }
}
