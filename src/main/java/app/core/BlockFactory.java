package app.core;

/**
 * Makes the block that reads one shape's data, with the reader and options the factory was made
 * with.
 */
public abstract class BlockFactory {
    public MetafileReader reader;
    public BlockParams params;

    public BlockFactory(MetafileReader reader, BlockParams params) {
        this.reader = reader;
        this.params = params;
    }

    public abstract CloneableDictionary createBlock(PackagePart shape);
}
