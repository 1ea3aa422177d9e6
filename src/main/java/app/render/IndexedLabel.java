/*
 * Type with no fields, built from a token, fixup index and title.
 */
package app.render;

public class IndexedLabel
{
	  public IndexedLabel(int token, int fixupIndex, String pickTitle)
	    {
	    }
}
