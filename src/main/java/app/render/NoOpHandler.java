/*
 * A DrawingSink that discards everything it receives. Each void callback has an empty body,
 * isReady reports true, getState returns null, and createRequest, createResponse and getResult
 * each return a new StyleFactory.
 */
package app.render;

import app.core.IdReference;
import app.core.TreeNode4;

public final class NoOpHandler implements DrawingSink
{
	@Override
	public final void dispose()
	{
	}
	@Override
	public final void setState(IdReference source)
	{
	}
	@Override
	public final void applyUpdate(BranchLayout update)
	{
	}
	@Override
	public final void applyPatch(BranchLayout payload)
	{
	}
	@Override
	public final TaskSource createRequest(ShapeLayoutHandler layoutHandler)
	{
		// A new StyleFactory is built on each call, so two calls never return the same instance.
		return new StyleFactory();
	}
	@Override
	public final TaskSource createResponse(TextSegment segment)
	{
		return new StyleFactory();
	}
	@Override
	public final void handleInput(LineLayout2 value)
	{
	}
	@Override
	public final void handleMessage(LayoutItem v)
	{
	}
	@Override
	public final void handleEvent(CellBorderNode cyclicBuffer)
	{
	}
	@Override
	public final void handleRecord(GlyphRun run)
	{
	}
	@Override
	public final void handleSignal(GlyphRun t)
	{
	}
	@Override
	public final void flush()
	{
	}
	@Override
	public final void close()
	{
	}
	@Override
	public final boolean isReady()
	{
		// Reports ready at once, because nothing is ever queued.
		return true;
	}
	@Override
	public final void handleError(CellBorderNode clb)
	{
	}
	@Override
	public final TreeNode4 getState()
	{
		return null;
	}
	@Override
	public final void handleToken(ElementBox token)
	{
	}
	@Override
	public final TaskSource getResult()
	{
		return new StyleFactory();
	}
	@Override
	public final void reset()
	{
	}
	@Override
	public final void schedule(long vec, TransformStack vect)
	{
	}
}
