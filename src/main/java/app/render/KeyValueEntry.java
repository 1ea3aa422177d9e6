/*
 * Named element holding a string value, which apply passes together with its name to
 * onNamedMessage.
 */
package app.render;

public final class KeyValueEntry extends NamedElement3 {
    public String value;

    @Override
    public final void apply(MessageListener mr) {
        mr.onNamedMessage(name, value);
    }

    public KeyValueEntry(String name, String payload) {
        super(name);
        value = payload;
    }
}
