package app.core;

/**
 * A place in an XML document: its public and system ids (getName and getDisplayName), the line
 * and column (getMinutes and getHours, both from 1) and the characters before it (getOffset).
 * context is the place of the entity reference that included this document, if any.
 */
public final class LocationImpl implements ExportableResource {
	public final DateInfo context;
	public final String publicId;
	public final String systemId;
	public final long charOffset;
	public final int row;
	public final int column;

	public LocationImpl(DateInfo context, String publicId, String systemId, long charOffset, int row, int column) {
		this.context = context;
		this.publicId = publicId;
		this.systemId = systemId;
		this.charOffset = charOffset;
		this.row = row;
		this.column = column;
	}

	@Override
	public String getName() {
		return this.publicId;
	}

	@Override
	public String getDisplayName() {
		return this.systemId;
	}

	@Override
	public int getHours() {
		return this.column;
	}

	@Override
	public int getMinutes() {
		return this.row;
	}

	/**
	 * The characters before the place; past Integer.MAX_VALUE it stays there.
	 */
	@Override
	public int getOffset() {
		return (int) Math.min(this.charOffset, Integer.MAX_VALUE);
	}
}
