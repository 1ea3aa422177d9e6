/*
 * Mutable holder for two curve paths, an enabled flag and an elapsed count starting at zero.
 */
package app.render;

import app.core.CurvePath;

public final class ResourceHolder
{
	public CurvePath start, end;
	public boolean enabled;
	public long elapsed = 0L;
}
