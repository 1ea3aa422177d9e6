/*
 * Builds a block for a package part by creating a new Segment from the reader and parameters and
 * rendering it with the part's initial and writable flags.
 */
package app.core;

public final class PlainBlockFactory extends BlockFactory {
	public PlainBlockFactory(MetafileReader context, BlockParams params) {
		super(context, params);
	}

	@Override
	public final CloneableDictionary createBlock(PackagePart shape) {
		MetafileReader metafileReader = reader;
		BlockParams blockParams = params;
		Segment segment = new Segment(metafileReader, blockParams);
		boolean isInitial = shape.isInitial();
		boolean writable = shape.writable;
		return segment.render(isInitial, writable);
	}
}
