package app.render;

import java.util.ArrayList;

/**
 * The paragraphs of the list being written, in document order; it is emptied when a list ends.
 */
public final class WrapperHolder extends ArrayList<StyledBox> {
    public final StyledBox getParagraph(int index) {
        return get(index);
    }
}
