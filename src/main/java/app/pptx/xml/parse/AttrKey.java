package app.pptx.xml.parse;

public final class AttrKey {

	
	
	
	public String namespaceUri;
	public String localName;
	
	
	public AttrKey(String namespaceUri, String localName)
	{
		this.namespaceUri = namespaceUri;
		this.localName = localName;
	}
	
	
	/**
	 * Equal when both local name and namespace match; null equals only null.
	 */
	public final boolean equals(Object val)
	{
		if(this == val) return true;
		if(val == null) return false;
		if(AttrKey.class != val.getClass()) return false;
		final AttrKey other = (AttrKey)val;
		
		if(this.localName == null) {
			if(other.localName != null) return false;
		} else {
			if(!this.localName.equals(other.localName)) return false;
		}

		if(this.namespaceUri == null) {
			if(other.namespaceUri != null) return false;
		} else {
			if(!this.namespaceUri.equals(other.namespaceUri)) return false;
		}
		
		return true;
	}
	
	
	public final int hashCode()
	{
		int result = 1;
		// With both fields null the result goes 1, then 31, then 961.
		result = result * 31 + (localName == null ? 0 : localName.hashCode());
		result = result * 31 + (namespaceUri == null ? 0 : namespaceUri.hashCode());
		return result;
	}
	
	
	/**
	 * Omits the namespace, so keys that differ only by namespace print alike.
	 */
	public final String toString()
	{
		return String.valueOf(localName);
	}
	
	

}
