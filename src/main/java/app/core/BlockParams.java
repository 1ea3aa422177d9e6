package app.core;

/**
 * The options a block factory hands to each block it makes: the reader's options, under the name
 * the factories give them.
 */
public class BlockParams extends FontContext {
    public BlockParams(ResourceProvider options) {
        super(options);
    }
}
