package doc.model.base;

import java.io.Serializable;

/**
 * Top of the part hierarchy; every part is Serializable through it.
 */
public abstract class SerializablePart implements Serializable {

	

	

	

}
