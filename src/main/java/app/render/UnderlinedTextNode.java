/*
 * Reports its text to a message listener.
 */
package app.render;

// base type: NamedElement3
public final class UnderlinedTextNode extends NamedElement3 {
    public UnderlinedTextNode(String text) {
        super(text);
    }

    @Override
    public final void apply(MessageListener renderer) {
        // Passes the name given to the constructor.
        renderer.onMessage(this.name);
    }
}
