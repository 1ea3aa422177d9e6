/*
 * Maps even numbers to 0 and odd ones to 3, so 6 gives 0 and 7 gives 3.
 */
package app.render;

public final class ParityCode
{
	public static int code(int c)
	{
		final int i;
		if ((c & 0x1) == 0)
			i = 0;
		else
			i = 3;

		return i;
	}

	public static final class Cell
	{
		public char symbol;
		public int column;
		public int row;

		public Cell(byte unused)
		{
		}
	}
}
