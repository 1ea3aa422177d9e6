/*
 * Plain label data; the one-argument constructor gives empty text and index zero, while format and
 * flag keep their defaults.
 */
package app.render;

public final class LabelSpec {
    public int kind, index;
    public String text;
    public NumberingLevel format;

    public boolean flag;

    public LabelSpec(int kind) {
        this.kind = kind;
        this.text = "";
        this.index = 0;
    }

    public LabelSpec(String text, int index, int kind) {
        this.kind = kind;
        this.text = text;
        this.index = index;
    }
}
