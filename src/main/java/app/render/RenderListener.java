package app.render;

/**
 * Enter, leave, skip, open, toggle and attribute events carry a StyleWrapper. The other events
 * carry none.
 */
public interface RenderListener
{
	void onClose();
	
	void onEnter(StyleWrapper h);
	
	void onLeave(StyleWrapper h);
	
	void onDone();
	
	void onPause();
	
	void onSkip(StyleWrapper h);
	
	void onFlush();
	
	void onOpen(StyleWrapper h);
	
	void onToggle(StyleWrapper h, boolean isCollapsible);
	
	void onAttribute(StyleWrapper h, String name, int value);
}
