package app.core;

import java.util.HashMap;
import java.util.HashSet;

public final class ElementState extends BaseState {

	public static final class QualifiedName implements Comparable {
		public QualifiedName(String name) {
			this.prefix = "";
			this.name = name;
			// The hash is computed once; prefix and name are final, so it stays valid.
			hash = this.prefix.hashCode() * 31 ^ this.name.hashCode();
		}
		
		@Override
		public final int compareTo(Object o) {
			// Throws ClassCastException when o is not a QualifiedName.
			QualifiedName other = (QualifiedName)o;
			// Orders by prefix first and then by name.
			int comp0 = this.prefix.compareTo(other.prefix);
			if (comp0 == 0) {
				return this.name.compareTo(other.name);
			}
			else {
				return comp0;
			}
		}
		
		@Override
		public final boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			else if (o instanceof QualifiedName) { 
				QualifiedName other = (QualifiedName)o;
				// Compares the same fields that the hash uses, so equal names always have equal
				// hashes.
				if (other.name == name || other.name.equals(name)) {
					if (other.prefix == prefix || other.prefix.equals(prefix)) {
						return true;
					}
				}
				return false;
			}
			else {
				return false;
			}
		}
		
		@Override
		public final int hashCode() {
			return hash; 
		}
		
		@Override
		public final String toString() {
			if (prefix.length() > 0) {
				// Prefix "a" and name "b" give "{a} b".
				return "{" + prefix + "} " + name;
			}
			else {
				return name;
			}
		}
		
		public final String prefix;
		public final String name;
		public final int hash;
	}

	public ElementState() {
		this.parent = null;
		this.uri = null;
		this.title = "";
		this.target = null;
	}

	public ElementState(ElementState p, String uri, String st) {
		super(p);
		this.parent = p;
		this.uri = null;
		this.title = uri;
		this.target = st;
		this.defaultNamespace = p != null ? p.defaultNamespace : "";
	}
	
	public final boolean isRoot() {
		// True for the no-argument instance, or when the parent passed in is null.
		return parent == null;
	}
	
	public ElementState parent;
	public String uri;
	public String title;
	public String target;
	public HashSet<QualifiedName> keys = null;
	/** The namespace of unprefixed names here; a child starts with its parent's. */
	public String defaultNamespace = "";
	/** The prefix in force for this element's name, taken over from the parent. */
	public String namespacePrefix = "";
	/** Prefixes bound on this element itself, to their URIs; null while none is bound. */
	public HashMap<String, String> namespaces = null;

	/**
	 * The URI a prefix stands for here: the default namespace for no prefix, else the nearest
	 * binding on this element or an enclosing one, else the fixed xml and xmlns namespaces;
	 * null when the prefix is unbound.
	 */
	public final String getNamespaceURI(String prefix) {
		if (prefix == null || prefix.length() == 0) {
			return this.defaultNamespace;
		}
		for (ElementState state = this; state != null; state = state.parent) {
			if (state.namespaces != null) {
				String uri = state.namespaces.get(prefix);
				if (uri != null) {
					return uri;
				}
			}
		}
		if ("xml".equals(prefix)) {
			return "http://www.w3.org/XML/1998/namespace";
		}
		if ("xmlns".equals(prefix)) {
			return "http://www.w3.org/2000/xmlns/";
		}
		return null;
	}

}
