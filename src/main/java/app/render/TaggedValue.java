/*
 * Holds three integers and an untyped payload, all set once by the constructor and public for
 * direct access.
 */
package app.render;

public final class TaggedValue
    {
    public int start;
    public int end;
    public int length;
    public Object payload;

    public TaggedValue(int tagStart, int valueEnd, int valueLength, Object value) {
        start = tagStart;
        end = valueEnd;
        length = valueLength;
        payload = value;
    }
}
