/*
 * Structure element that tags its content as a heading or paragraph, depending on its level.
 */
package app.core;

public final class HeadingTag extends ContentElement {

    public int level;

    @Override
    public final void accept(TagStack stack) {
        if (stack == null) {
            throw null;
        }

        // Level 0 opens /H1 and level 5 opens /H6; level 6 or more opens /P. The pop below closes
        // the tag once super.accept has visited the content.
        stack.pushElement(this.level >= 6 ? "/P" : MessageFormatter.format("{0}{1}", "/H", this.level + 1), "");
        super.accept(stack);

        stack.stack.pop();
    }

    public HeadingTag(int level) {
        this.level = level;
    }
}
