/*
 * Each new Unit takes the next value of a shared counter, so POINT, METER, CENTIMETER and INCH get
 * indexes 0 to 3.
 */
package common;

public class Unit extends IndexedValue
{
	public static int nextIndex = 0;

	public static Unit POINT = new Unit();
	public static Unit METER = new Unit();
	public static Unit CENTIMETER = new Unit();
	public static Unit INCH = new Unit();

	public Unit()
	{
		super(nextIndex++);
	}
}
