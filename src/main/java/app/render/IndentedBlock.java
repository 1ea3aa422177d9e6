/*
 * Extra style values that add a nesting level, which starts at 0.
 */
package app.render;

public class IndentedBlock extends ExtraStyleValues {
	public IndentedBlock() {}

	public int level = 0;
}
