/*
 * An id as issued by a generator: the number, the prefix it is written with and the generator's
 * key. Equality needs all three to match, with a null matching only a null, and toString writes
 * the prefix followed by the number.
 */
package app.keygen;

public final class SequenceId {

	public String prefix;
	public long id;
	public GeneratorKey key;

	public SequenceId(String prefix, long id, GeneratorKey key) {
		this.prefix = prefix;
		this.id     = id;
		this.key    = key;
	}

	@Override public final boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null) {
			return false;
		}
		if(SequenceId.class != o.getClass()) {
			return false;
		}
		SequenceId that = (SequenceId)o;
		if(prefix == null) {
			if(that.prefix != null)
				return false;
		}
		else if(!prefix.equals(that.prefix))
			return false;
		if(key == null) {
			if(that.key != null)
				return false;
		}
		else if(!key.equals(that.key))
			return false;
		if(id != that.id)
			return false;
		return true;
	}

	@Override public final int hashCode() {
		int result = 31 + (prefix == null ? 0 : prefix.hashCode());
		result = 31 * result + (key == null ? 0 : key.hashCode());
		// The long is folded into an int by xoring its high and low halves, the same form
		// Long.hashCode uses.
		return 31 * result + (int)(id ^ (id >>> 32));
	}

	@Override public final String toString() {
		return (prefix == null ? String.valueOf(id) : prefix + id);
	}
}
