/*
 * An abstract ResourceEntry identified by a key and a base URL. Subclasses supply the name,
 * category, description and version. equals compares all six values against any ResourceEntry, not
 * just this class. hashCode uses only the key, so entries that are equal hash alike.
 */
package app.core;

import java.net.URL;

/**
 * Web resource backed with an URL value 
 */
public abstract class UrlBackedResource extends StaxEvent implements ResourceEntry {
	
	public final String key;
	
	/**
	 * Base URL
	 */
	public final URL baseUrl;
	
	public boolean closed = false;
	
	abstract public boolean isResolved();

	/**
	 * @param cn
	 *            the parsing context
	 * @param key
	 *            the identifying key
	 * @param baseUrl
	 *            the base URL
	 */
	public UrlBackedResource(DateInfo cn, String key, URL baseUrl) {
		super(cn);
		this.key = key;
		this.baseUrl = baseUrl;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (null == obj || !(obj instanceof ResourceEntry)) {
			return false;
		}
		ResourceEntry other = (ResourceEntry) obj;

		// The base URL is compared as its string form, matched against the other entry's
		// getBaseURI.
		return equalsNullSafe(this.key, other.getKey())
				&& equalsNullSafe(this.baseUrl.toExternalForm(), other.getBaseURI())
				&& equalsNullSafe(this.getVersion(), other.getVersion())
				&& equalsNullSafe(this.getCategory(), other.getCategory())
				&& equalsNullSafe(this.getDescription(), other.getDescription())
				&& equalsNullSafe(this.getName(), other.getName());
	}

	@Override
	public int hashCode() {
		// Only the key is hashed. This is enough because equals requires the keys to match.
		return this.key.hashCode();
	}

	@Override
	final public String getKey() {
		return this.key;
	}

	@Override
	public abstract String getName();

	@Override
	public abstract String getCategory();

	@Override
	final public DateInfo createContext() {
		// Returns the context passed in at construction through super(cn).
		return super.context;
	}

	@Override
	public abstract String getDescription();

	@Override
	public abstract String getVersion();

	@Override
	final public int getEventType() {
		return 15;
	}

	@Override
	final public String getBaseURI() {
		// This is the same string that equals compares.
		return this.baseUrl.toExternalForm();
	}

	abstract public ParserSource resolveWith(final ParserSource input, final BlockInfo rc, final ReaderConfig config,
			final int options);

	public abstract boolean isAbsolute();
}
