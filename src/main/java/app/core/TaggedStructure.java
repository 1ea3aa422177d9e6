/*
 * Wraps child content in a structure element, /Formula for kind 1 and /Figure otherwise, pushing
 * it with alt text before visiting children and popping it after.
 */
package app.core;

public final class TaggedStructure extends ContentElement {

    public int kind;
    public String altText;

    public TaggedStructure(int kind, String altText) {
        this.kind = kind;
        this.altText = altText;
    }

    @Override
    public void accept(TagStack writer) {
        String structType = kind == 0 || kind != 1 ? "/Figure" : "/Formula";
        writer.pushElement(structType, this.altText);

        super.accept(writer);

        writer.stack.pop();
    }
}
