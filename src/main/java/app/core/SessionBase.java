package app.core;

import java.net.URL;

/**
 * An external entity of a DTD: its public and system id, read from source when the entity is
 * expanded. Subclasses say how it is read (layoutText), whether it names a notation (getLabel)
 * and whether it is a parsed entity (supportsCaching).
 */
public abstract class SessionBase extends EntityBase {
	public final String publicId;

	public SessionBase(DateInfo context, String name, URL source, String publicId, String systemId) {
		super(context, name, source, systemId, null);
		this.publicId = publicId;
	}

	/**
	 * The notation of an unparsed entity, null for a parsed one.
	 */
	public abstract String getLabel();

	/**
	 * The input that expanding the entity reads from.
	 */
	public abstract ParserSource layoutText(ParserSource source, BlockInfo block, ReaderConfig config, int xmlVersion);

	public abstract boolean supportsCaching();

	@Override
	public final String getPublicId() {
		return this.publicId;
	}

	@Override
	public final ParserSource createInputSource(ParserSource parent, BlockInfo ctxt, ReaderConfig readCfg, int xmlVersion) {
		return layoutText(parent, ctxt, readCfg, xmlVersion);
	}

	@Override
	public final boolean isInternal() {
		return false;
	}
}
