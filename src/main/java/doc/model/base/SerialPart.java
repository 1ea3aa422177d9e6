package doc.model.base;

/**
 * Abstract layer with no members; adds nothing beyond SerializablePart.
 */
public abstract class SerialPart extends SerializablePart {

	

}
