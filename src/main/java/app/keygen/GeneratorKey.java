/*
 * Key pairing a class with a name, used to find generators in a map; equality and hash both
 * compare the two fields, with a null field matching only a null.
 */
package app.keygen;

public final class GeneratorKey {

	/**
	 * Both fields are public and mutable, so changing one after the key is stored in a map stops
	 * lookups from finding it.
	 */
	public Class  type;
	public String name;

	public GeneratorKey(Class type, String name) {
		this.type = type;
		this.name = name;
	}

	public static GeneratorKey of(Class type, String name) {
		return new GeneratorKey(type, name);
	}

	@Override
	public final boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null) {
			return false;
		}
		if(GeneratorKey.class != o.getClass()) {
			return false;
		}
		GeneratorKey other = (GeneratorKey)o;
		if(name == null) {
			if(other.name != null)
				return false;
		}
		else if(!name.equals(other.name))
			return false;
		if(type == null) {
			if(other.type != null)
				return false;
		}
		else if(!type.equals(other.type))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// Name then type are folded with the multiplier 31, and a null field counts as 0, so keys
		// equal under equals share a hash.
		int result = 31 + (name == null ? 0 : name.hashCode());
		return 31 * result + (type == null ? 0 : type.hashCode());
	}
}
