package app.render;

/**
 * The group character math object (m:groupChr, math type 15): a character such as a brace drawn
 * above or below its argument. Property 15280 holds the character and 15290 its position.
 */
public final class ParagraphRun extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 15;
    }
}
