package doc.model.base;

/**
 * Abstract and empty; subclasses get only SerialPart's Serializable marking.
 */
public abstract class BasePart extends SerialPart {

	
	
	
}
