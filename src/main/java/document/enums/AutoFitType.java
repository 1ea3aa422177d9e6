package document.enums;

/**
 * Three auto-fit choices: NoFix, NormalScaleFix and ShapeFix.
 */
public enum AutoFitType 	
{
	    NoFix,

	    NormalScaleFix,

	    ShapeFix
}
