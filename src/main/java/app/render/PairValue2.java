package app.render;

/**
 * An RTF control word, backslash included, with the number that the destination handlers
 * switch on.
 */
public final class PairValue2 {
    public String name;
    public int value;

    public PairValue2(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
