package doc.model.impl;

import doc.model.base.BasePart;

/**
 * Instantiable part that declares no members of its own.
 */
public class ConcretePart extends BasePart {

	
	
}
