package document.enums;

/**
 * Strike-through styles read from property 113 into the measurer's decoration.
 */
public enum StrikeThroughType 
{
	 None,

     Single,

     Double
}
