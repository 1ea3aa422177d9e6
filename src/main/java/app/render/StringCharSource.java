package app.render;

public final class StringCharSource implements ShapeOptions {

    public String text;

    public int index;

    /**
     * index starts at -1 so that advance lands on 0; for a non-empty string, current() then
     * returns the first character.
     */
    public StringCharSource(String value) {
        this.text = value;
        this.index = -1;
        advance();
    }

    @Override
    public final int getLimit() {
        return 1024;
    }

    @Override
    public final boolean isAtEnd() {
        return (this.index >= this.text.length());
    }

    @Override
    public final int getCapacity() {
        return 1024;
    }

    @Override
    public final boolean isSpecial() {
        return false;
    }

    @Override
    public final char current() {
        // Calling this at the end, including on an empty string, throws
        // StringIndexOutOfBoundsException.
        return this.text.charAt(this.index);
    }

    @Override
    public final int getFlags() {
        return 0;
    }

    @Override
    public final boolean isNested() {
        return false;
    }

    @Override
    public final Node2 getParent() {
        return null;
    }

    @Override
    public final DocCursor getKind() {
        return DocCursor.EMPTY;
    }

    @Override
    public final int getMaxValue() {
        return 1024;
    }

    @Override
    public final boolean advance() {
        this.index++;
        return !isAtEnd();
    }
}
