package app.core;

/**
 * Builds a new ShadedBlock on every call from the shape's initial and writable flags.
 */
public final class ShadedBlockFactory extends BlockFactory {
	public ShadedBlockFactory(MetafileReader reader, BlockParams params) {
		super(reader, params);
	}

	@Override
	public final CloneableDictionary createBlock(PackagePart shape) {
		MetafileReader metafileReader = reader;
		BlockParams blockParams = params;
		ShadedBlock shadedBlock = new ShadedBlock(metafileReader, blockParams);
		boolean isInitial = shape.isInitial();
		boolean writable = shape.writable;
		return shadedBlock.build(isInitial, writable);
	}
}
