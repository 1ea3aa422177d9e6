/*
 * A labeled range from startPos to endPos; owner and order keep their defaults until assigned.
 */
package app.render;

public final class PositionedRun
{
	public ParentNode owner;
	public int startPos;
	public int endPos;
	public String label;
	public int order;

	public PositionedRun(int startPos, int endPos, String label)
	{
		this.startPos = startPos;
		this.endPos = endPos;
		this.label = label;
	}
}
