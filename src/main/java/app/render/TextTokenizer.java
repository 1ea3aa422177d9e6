/*
 * Walks a node sequence through an iterator cursor and cuts the characters of text spans at the
 * outer nesting level into tokens. Each advance call reads characters, classing each and reporting
 * it through onTextChar, until a character of another class arrives (reported through onBreakChar)
 * or a boundary node is met. It returns false only once the nodes run out with no token under way.
 * State carries over between calls: state is the class of the current token, charClass that of the
 * last character read, current and index the read position.
 */
package app.render;

import app.core.IteratorCursor;
import doc.util.Strings;

// Splits the text of a node sequence into tokens of letters, separators and other characters.
public abstract class TextTokenizer {

    public abstract void onTextChar(char text);

    public abstract void onBreakChar(char text);

    /**
     * Set after a digit so that a following ',' or '.' stays in the word, as in 1,000.5; cleared
     * by any character outside class 1.
     */
    public boolean sawDigit;
    /**
     * Class of the last character read: 1 word, 2 separator, 3 other, 4 set at a boundary node.
     */
    public int charClass;
    /**
     * Position in the current text span of the character being read.
     */
    public int index;
    /**
     * Nesting depth: node type 22 raises it, 23 and non-outlined 24 lower it; characters are read
     * only while it is not above 0.
     */
    public int depth;
    public Node2 current;
    public boolean finished;
    // class of the characters of the current token, 0 before the first one
    public int state = 0;
    /**
     * The boundary node that baseMarker held before the last boundary was passed.
     */
    public StyledBox savedMarker;
    /**
     * Last boundary node passed, replaced at the start of the call after the tokenizer stops on
     * one.
     */
    public StyledBox baseMarker;
    public IteratorCursor tokens;

    public TextTokenizer(Iterable iterator, StyledBox marker) {
        tokens = new IteratorCursor(iterator.iterator());
        baseMarker = marker;
    }

    /**
     * Node type 8 is what the tokenizer treats as a boundary.
     */
    public final boolean isAtBoundary() {
        return current.getNodeType() == 8;
    }

    /**
     * States 1 to 4 mean a token is under way; 0 means none yet.
     */
    public final boolean isWordState() {
        return state == 1 || state == 2 || state == 3 || state == 4;
    }

    public final boolean isEnded() {
        return state == 4;
    }

    public abstract void reset();


    public boolean advance() {
        if (finished) {
            return false;
        }

        // Leaving the previous stop: a boundary node becomes baseMarker, and the class of the
        // character that broke the token becomes state, so that character starts the next token.
        if (current != null) {
            if (this.isAtBoundary())
            {
                this.savedMarker = baseMarker;
                baseMarker = (StyledBox)current;
            }
            state = charClass;
            reset();
        }

        while (true) {
            // Stays in the current span while characters remain; index moves to the next one.
            if (current != null && current.getNodeType() == 21 &&
                    index < ((TextSpan)current).text.length()) {
                index++;
            }
            else
            {
                // At the end of the nodes a token still under way is reported once more; later
                // calls return false through finished.
                if (!tokens.advance())
                {
                    finished = true;
                    return this.isWordState();
                }
                Node2 next = (Node2)tokens.current;
                current = next;
                index = 0;
                switch (next.getNodeType()) {
                    case 22:
                        depth++;
                        break;
                    case 23:
                        depth--;
                        this.onDepthChange();
                        break;
                    case 24:
                        // A type-24 node lowers depth only when not outlined; onDepthChange runs
                        // either way.
                        if (!((FlaggedNode) next).outlined) {
                            depth--;
                        }
                        this.onDepthChange();
                        break;
                    default:
                        break;
                }
            }
            // only content outside of nested runs is tokenized
            if (depth > 0) {
                continue;
            }
            int type = current.getNodeType();
            // Only boundary nodes and spans with a character at index go on, so empty spans are
            // skipped.
            if (type != 8 && !(type == 21 && index < current.getText().length())) {
                continue;
            }

            // onNext runs for each node reaching this point, and the type is read again after it.
            this.onNext();
            type = current.getNodeType();
            if (type == 8) {
                break;
            }
            if (type != 21) {
                continue;
            }

            char nk = ((TextSpan)current).text.charAt(index);

            // 1: word character, 2: separator, 3: other character
            switch (nk) {
                // Apostrophes, hyphens, no-break spaces and U+001E stay within words, so words
                // like don't and well-known form one token each.
                case '\u001e':
                case '\'':
                case '\u00a0':
                case '-':
                    charClass = 1;
                    break;
                case ',':
                case '.':
                    // part of a number when following a digit
                    charClass = sawDigit ? 1 : 3;
                    break;
                default:
                    if (Character.isLetterOrDigit(nk)) {
                        charClass = 1;
                    } else if (Strings.isSeparator(nk)) {
                        charClass = 2;
                    } else {
                        charClass = 3;
                    }
                    break;
            }

            // Example: in "a1,b" the '1' sets sawDigit, so ',' is class 1 and, with 'b' after it,
            // all four form one word.
            if (charClass != 1) {
                sawDigit = false;
            } else if (Character.isDigit(nk))
                sawDigit = true;

            // Word and separator tokens break on a change of class; an other or ended token (state
            // 3 or 4) breaks on any next character, so each such character is a token on its own.
            boolean breaking = state != 0 && (state == 1 ? charClass != 1
                    : state == 2 ? charClass != 2 : state == 3 || state == 4);
            if (breaking) {
                onBreakChar(nk);
                return true;
            }

            state = charClass;
            onTextChar(nk);
        }

        // a boundary node ends the current token
        charClass = 4;
        sawDigit = false;
        // With a token under way this stop reports it; with none the boundary is passed by reading
        // on recursively.
        if (this.isWordState())
            return true;
        return this.advance();
    }

    public void onDepthChange() {
    }

    public void onNext() {
    }

}
