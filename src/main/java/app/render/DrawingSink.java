/*
 * Declares the contract a drawing sink provides: reset and disposal, timed scheduling, state
 * access, creating requests and responses, applying updates and patches, a readiness check, and
 * handlers for input, messages, signals, errors, events, records and tokens.
 */
package app.render;

import app.core.IdReference;
import app.core.TreeNode4;

public interface DrawingSink
{
	void reset();
	
	void schedule(long timeoutMs, TransformStack cb);
	
	void setState(IdReference state);
	
	TreeNode4 getState();
	
	void handleInput(LineLayout2 input);
	
	TaskSource createRequest(ShapeLayoutHandler request);
	
	TaskSource createResponse(TextSegment response);
	
	TaskSource getResult();
	
	void applyUpdate(BranchLayout changes);
	
	void applyPatch(BranchLayout path);
	
	void dispose();
	
	void flush();
	
	void close();
	
	void handleMessage(LayoutItem record);
	
	void handleSignal(GlyphRun record);
	
	void handleError(CellBorderNode e);
	
	void handleEvent(CellBorderNode e);
	
	void handleRecord(GlyphRun record);
	
	void handleToken(ElementBox token);
	
	boolean isReady();
}
