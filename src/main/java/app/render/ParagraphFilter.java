package app.render;

/**
 * The properties of a math paragraph (oMathPara, math type 1). Property 15010 is its
 * justification: 1 centred as a group (the default), 3 left, 4 right.
 */
public final class ParagraphFilter extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 1;
    }

    /**
     * The value of a property, or its default when it is not set here.
     */
    public final Object getIntProperty(int key) {
        return this.getOrDefault(key);
    }
}
