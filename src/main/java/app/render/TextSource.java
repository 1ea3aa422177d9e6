/*
 * Pairs a SafeText writer built from the initial string with an unset PositionRange buffer.
 */
package app.render;

public final class TextSource {

    public SafeText writer;
    public PositionRange buffer;

    public TextSource(String init) {
        this.writer = new SafeText(init);
    }

}
