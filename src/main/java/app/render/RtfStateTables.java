/*
 * Groups nineteen separately named IntPair4 objects, table01 to table19, each created when the
 * holder is constructed, so a new instance never has a null table. The fields are public and not
 * final, so callers may replace them.
 */
package app.render;

public final class RtfStateTables {
	public IntPair4 table01 = new IntPair4();
	public IntPair4 table02 = new IntPair4();
	public IntPair4 table03 = new IntPair4();
	public IntPair4 table04 = new IntPair4();
	public IntPair4 table05 = new IntPair4();
	public IntPair4 table06 = new IntPair4();
	public IntPair4 table07 = new IntPair4();
	public IntPair4 table08 = new IntPair4();
	public IntPair4 table09 = new IntPair4();
	public IntPair4 table10 = new IntPair4();
	public IntPair4 table11 = new IntPair4();
	public IntPair4 table12 = new IntPair4();
	public IntPair4 table13 = new IntPair4();
	public IntPair4 table14 = new IntPair4();
	public IntPair4 table15 = new IntPair4();
	public IntPair4 table16 = new IntPair4();
	public IntPair4 table17 = new IntPair4();
	public IntPair4 table18 = new IntPair4();
	public IntPair4 table19 = new IntPair4();
}
