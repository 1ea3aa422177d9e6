package app.render;

/**
 * Walks the document between two positions, such as a field's code, one item at a time. Kinds:
 * 0 a character of a text node (type 21), 1 any other inline node, 2 a line break, 3 a page
 * break, 4 the end of a paragraph, 5 the start (22) and 6 the end (24) of a nested field. The code
 * of a nested field is passed over; only its result is walked.
 */
public final class CharacterIterator implements ShapeOptions {
    public DocCursor cursor;
    public DocCursor end;
    /**
     * When set, hidden text and breaks report hasFlag, so the tokenizer skips them.
     */
    public boolean flagHidden;
    public boolean finished;

    public CharacterIterator(ResolvedText region) {
        this(region.getFrame(), true);
    }

    public CharacterIterator(FieldBase field, boolean flagHidden) {
        this(field.getPart(0), flagHidden);
    }

    /**
     * Walks from after the start marker up to the tail node (separator or end marker).
     */
    public CharacterIterator(FormFieldNode start, CommentedRun tail) {
        this(new ElementRange(start, false, tail, false), true);
    }

    public CharacterIterator(ElementRange range, boolean flagHidden) {
        this.flagHidden = flagHidden;
        this.end = range.end;
        if (range.start.isEmpty()) {
            this.finished = true;
            return;
        }
        this.cursor = range.start.copy();
        settle();
    }

    @Override
    public final DocCursor getCursor() {
        return this.cursor.copy();
    }

    @Override
    public final boolean isAtEnd() {
        return this.finished;
    }

    @Override
    public final int getKind() {
        Node2 node = this.cursor.node;
        switch (node.getNodeType()) {
            case 21: {
                char c = currentChar();
                if (c == '\u000b') {
                    return 2;
                }
                return c == '\f' ? 3 : 0;
            }
            case 22:
                return 5;
            case 24:
                return 6;
            default:
                return node.isComposite() ? 4 : 1;
        }
    }

    @Override
    public final int getStartIndex() {
        StyledRun2 run = getRun();
        return run != null ? run.getLayoutCache().getLocaleId() : 1024;
    }

    @Override
    public final boolean hasFlag() {
        return this.flagHidden && isHidden();
    }

    public final boolean isHidden() {
        StyledRun2 run = getRun();
        return run != null && run.getLayoutCache().isHidden();
    }

    @Override
    public final Node2 getNode() {
        return this.cursor.node;
    }

    @Override
    public final boolean isMarked() {
        StyledRun2 run = getRun();
        return run != null && run.getLayoutCache().isRightToLeft();
    }

    /**
     * Past a nested field's start the walk jumps to its separator, or to its end when it has no
     * result.
     */
    @Override
    public final boolean advance() {
        if (this.finished) {
            return false;
        }
        if (this.cursor.node.getNodeType() == 22) {
            this.cursor.setNode(FieldRange.parse((CommentedRun) this.cursor.node).getTailNode());
            this.cursor.offset = 0;
            if (this.cursor.node.getNodeType() == 23) {
                step();
            }
        } else {
            step();
        }
        settle();
        return !this.finished;
    }

    @Override
    public final int getEndIndex() {
        StyledRun2 run = getRun();
        return run != null ? run.getLayoutCache().getLocaleIdBi() : 1024;
    }

    @Override
    public final int getLength() {
        StyledRun2 run = getRun();
        return run != null ? run.getLayoutCache().getLocaleIdFarEast() : 1024;
    }

    /**
     * The paragraph mark reads as '\r' and a marker or other inline node as its own text.
     */
    @Override
    public final char currentChar() {
        Node2 node = this.cursor.node;
        if (node.getNodeType() == 21) {
            return node.getText().charAt(this.cursor.offset);
        }
        if (node.isComposite()) {
            return '\r';
        }
        String text = node.getText();
        return text != null && text.length() > 0 ? text.charAt(0) : '\ufffc';
    }

    public final StyledRun2 getRun() {
        return this.cursor.node instanceof StyledRun2 ? (StyledRun2) this.cursor.node : null;
    }

    public final void step() {
        if (!this.cursor.moveSimple(null, true, true, true, true, true)) {
            this.finished = true;
        }
    }

    /**
     * Moves on until the cursor stands on an item or reaches the end position.
     */
    public final void settle() {
        while (!this.finished) {
            if (this.cursor.node == this.end.node && this.cursor.offset >= this.end.offset) {
                this.finished = true;
                return;
            }
            if (isItem()) {
                return;
            }
            step();
        }
    }

    /**
     * A text character before the node's end, a paragraph at its end, or any other leaf node but
     * a field separator at its start.
     */
    public final boolean isItem() {
        Node2 node = this.cursor.node;
        int type = node.getNodeType();
        if (type == 21) {
            return this.cursor.offset < this.cursor.childCount();
        }
        if (node.isComposite()) {
            return type == 8 && this.cursor.isAtEnd();
        }
        return type != 23 && this.cursor.isAtStart();
    }
}
