/*
 * Keeps a stack of elements split into scopes by a shared marker object. Lookups and duplicate
 * checks scan down from the top and stop at the nearest marker, so they only see the current
 * scope. pushMarker opens a scope, and popScope drops that scope together with everything pushed
 * above it. get reports a marker slot as null.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

public final class ActiveFormattingList {
    /**
     * One sentinel shared by every instance; slots are tested against it by identity, never with
     * equals.
     */
    public static Object marker = new Object();
    public ArrayList stack;

    public ActiveFormattingList() {
        stack = new ArrayList();
    }

    public final Element4 find(String name) {
        // Scans from the top down and gives up at the nearest marker, so an equal tag name in an
        // outer scope is never returned.
        for (int i = stack.size() - 1; i >= 0; --i) {
            if (stack.get(i) == marker) {
                break;
            }
            Element4 element = (Element4) stack.get(i);
            if (MessageFormatter.areEqual(element.tagName, name)) {
                return element;
            }
        }
        return null;
    }

    // keeps at most three equal elements after the last marker
    public final void push(Element4 element) {
        int index;
        int matches;
        Element4 oldest;

        oldest = null;
        matches = 0;
        index = stack.size() - 1;
        while (index >= 0) {
            if (stack.get(index) == marker) {
                break;
            }
            // The scan stops once three matches are found, so oldest ends up as the third match
            // counting down from the top. Removing it leaves two matches plus the new element,
            // three in all.
            if (matches >= 3) {
                break;
            }
            Element4 candidate = (Element4) stack.get(index);
            if (MessageFormatter.areEqual(candidate.tagName, element.tagName) && MessageFormatter.areEqual(candidate.baseUri, element.baseUri) && candidate.attributes3.attributesEqual(element.attributes3)) {
                matches++;
                oldest = candidate;
            }
            --index;
        }
        if (matches >= 3) {
            stack.remove(oldest);
        }
        Strings.addItem(stack, element);
    }

    public final void popScope() {
        // The marker slot counts toward count, so it is removed along with the elements above it.
        // With no marker at all, the whole stack is emptied.
        int i = stack.lastIndexOf(marker);
        if (i >= 0) {
            ArrayList x = stack;
            int count = x.size() - i;
            for (int removed = 0; removed < count; removed++) {
                x.remove(i);
            }
            return;
        }
        stack.clear();
    }

    public final int size() {
        return stack.size();
    }

    public final Element4 get(int i) {
        Object x = stack.get(i);
        if (x != marker)
            return (Element4) stack.get(i);
        return null;
    }

    public final void pushMarker() {
        Strings.addItem(stack, marker);
    }

}
