/*
 * Supplies a new YuFactory each time createFkp is called.
 */
package app.render;

public final class ElementFactory extends FkpBuilder {

    @Override
	public final BinaryChunkWriter createFkp() {
        return new YuFactory();
    }
}
