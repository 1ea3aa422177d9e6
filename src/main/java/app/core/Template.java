/*
 * Base for templates whose build writes configure's output into a fresh buffer and rewinds it to
 * position 0 for reading.
 */
package app.core;

public abstract class Template {
    public abstract void configure(OutputSink outputSink);

    public abstract String getLabel();

    public abstract boolean isEnabled();

    public void reset() {
    }

    public ByteBuffer2 build() {
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(0);
        configure(byteBuffer2);
        byteBuffer2.setPosition(0L);
        return byteBuffer2;
    }
}
