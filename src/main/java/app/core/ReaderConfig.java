package app.core;

import java.net.URL;

/**
 * Settings of one XML parse: the feature flags, the symbol table that names are added to, the
 * resolvers, the base URL and the size limits. DocumentParser keeps one as a template and hands
 * each parse its own copy.
 */
public final class ReaderConfig {
	/**
	 * Flag bit: names are read with their namespaces.
	 */
	public static final int NAMESPACE_AWARE = 1;

	/**
	 * The template this one was copied from, null for a template.
	 */
	public final ReaderConfig parent;
	/**
	 * Handed on unchanged to each copy.
	 */
	public final boolean namespaceAware;
	public final SymbolTable symbols;
	public int flags;
	/**
	 * The flags that were set or cleared after construction.
	 */
	public int changedFlags;
	/**
	 * The length of the input buffer in chars (4000 by default).
	 */
	public final int userFlags;
	/**
	 * The shortest text segment reported on its own (64 by default).
	 */
	public final int internalFlags;
	public Object reporter;
	public BlockInfo dtdResolver;
	public BlockInfo entityResolver;
	public URL baseUrl;
	public int parsingMode;
	public int maxAttributesPerElement = 1000;
	public int maxAttributeSize = 512 * 1024;
	public int maxChildrenPerElement = Integer.MAX_VALUE;
	public long maxElementCount = Long.MAX_VALUE;
	public long maxCharacters = Long.MAX_VALUE;
	public int maxTextLength = Integer.MAX_VALUE;
	public int maxElementDepth = 1000;
	public int maxEntityDepth = 500;
	public long maxEntityCount = 100000;
	public Object[] extraProperties;
	/**
	 * Set when the document declares XML 1.1.
	 */
	public boolean dtdFlag;

	public ReaderConfig(ReaderConfig parent, boolean namespaceAware, SymbolTable symbols, int flags,
			int changedFlags, int userFlags, int internalFlags) {
		this.parent = parent;
		this.namespaceAware = namespaceAware;
		this.symbols = symbols;
		this.flags = flags;
		this.changedFlags = changedFlags;
		this.userFlags = userFlags;
		this.internalFlags = internalFlags;
	}

	/**
	 * True when every bit of flag is set.
	 */
	public final boolean hasFlag(int flag) {
		return (this.flags & flag) == flag;
	}

	public final boolean isNamespaceAware() {
		return hasFlag(NAMESPACE_AWARE);
	}
}
