package app.render;

/**
 * The events of TextRunBuilder: text runs and the control characters met in them. The break
 * events carry no StyleWrapper; the others carry the formatting of the character.
 */
public interface RenderListener
{
	void lineBreak();
	
	void optionalHyphen(StyleWrapper h);
	
	void nonBreakingHyphen(StyleWrapper h);
	
	void pageBreak();
	
	void paragraphBreak();
	
	void tab(StyleWrapper h);
	
	void columnBreak();
	
	void fixedSpace(StyleWrapper h);
	
	void directionMark(StyleWrapper h, boolean isRtl);
	
	void text(StyleWrapper h, String text, int category);
}
