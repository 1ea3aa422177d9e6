package document.enums;

/**
 * Line-end decorations: none, triangle, stealth, diamond, oval or arrow.
 */
public enum LineEndType 	
{
	  NONE, 

	  TRIANGLE, 

	  STEALTH, 

	  DIAMOND, 

	  OVAL, 

	  ARROW
}
