package app.core;

/**
 * Builds a new EmfPartRenderer on every call from the shape's initial and writable flags.
 */
public final class ShadedBlockFactory extends BlockFactory {
	public ShadedBlockFactory(MetafileReader reader, BlockParams params) {
		super(reader, params);
	}

	@Override
	public final CloneableDictionary createBlock(PackagePart shape) {
		MetafileReader metafileReader = reader;
		BlockParams blockParams = params;
		EmfPartRenderer shadedBlock = new EmfPartRenderer(metafileReader, blockParams);
		boolean isInitial = shape.isInitial();
		boolean writable = shape.writable;
		return shadedBlock.render(isInitial, writable);
	}
}
