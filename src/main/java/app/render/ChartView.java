/*
 * Tile provider whose tile set comes from one static style table, looked up by the owner's depth;
 * key 1 maps to an all-null triple.
 */
package app.render;

public final class ChartView extends BaseTileProvider {

	public static StyleTable sharedFactory;

	static {
		sharedFactory = new StyleTable();
		StyleTriple borderless = new StyleTriple(null, null, null);
		sharedFactory.setStyle(1, borderless);
	}

	public ChartView(LayoutContext context) {
		super(context);
		tileSet = sharedFactory.getStyle(context.owner.depth);
	}

}
