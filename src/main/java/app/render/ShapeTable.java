/*
 * Builds one static table of style triples when the class loads. Each instance then takes the
 * triple stored under its layout context owner's depth as the provider's tile set. After filling
 * the table, this class only reads it.
 */
package app.render;

/**
 * Tile provider whose tile set is chosen from one shared table by the style kind of the context
 * owner: the filled down bars of a stock chart (CandlestickRenderer.drawCandle).
 */
public final class ShapeTable extends BaseTileProvider
{
    /**
     * Public and static, so a change made through it reaches every ShapeTable created afterwards.
     */
    public static StyleTable shapeTable;


    static
    {
        shapeTable = new StyleTable();
        // Keys are filled in groups of three starting at 1, 9, 17, 25, 33 and 41; keys between the
        // groups are not set here.
        shapeTable.setStyle(1,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, 0, ListWeights.fixed(25.0)),
                        null));
        // Within most groups the second key differs from the first only in the fixed weight, 5.0
        // instead of 25.0.
        shapeTable.setStyle(2,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, 0, ListWeights.fixed(5.0)),
                        null));
        // The third key of the groups at 1, 9, 17, 25 and 41 puts ListWeights.AUTO in the
        // FillSpec's second slot; only this group pairs it with a relative weight, and the others
        // use fixed(25.0).
        shapeTable.setStyle(3,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, ListWeights.AUTO, ListWeights.relative(25.0)),
                        null));
        // Follows the same FillSpec pattern as keys 1–3, but every triple also carries
        // RulerDef(0), and key 11 uses a fixed rather than a relative weight.
        shapeTable.setStyle(9,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, 0, ListWeights.fixed(25.0)),
                        new RulerDef(0)));
        shapeTable.setStyle(10,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, 0, ListWeights.fixed(5.0)),
                        new RulerDef(0)));
        shapeTable.setStyle(11,
                new StyleTriple(
                        new WeightedSpan(12, null),
                        new FillSpec(0, ListWeights.AUTO, ListWeights.fixed(25.0)),
                        new RulerDef(0)));
        // From key 17 on, no WeightedSpan is given and the FillSpec starts with 2. Keys 17–19 use
        // character run 1, and keys 25–27 use run 2.
        shapeTable.setStyle(17,
                new StyleTriple(
                        null,
                        new FillSpec(2, 0, ListWeights.fixed(25.0)),
                        new RulerDef(1)));
        shapeTable.setStyle(18,
                new StyleTriple(
                        null,
                        new FillSpec(2, 0, ListWeights.fixed(5.0)),
                        new RulerDef(1)));
        shapeTable.setStyle(19,
                new StyleTriple(
                        null,
                        new FillSpec(2, ListWeights.AUTO, ListWeights.fixed(25.0)),
                        new RulerDef(1)));
        shapeTable.setStyle(25,
                new StyleTriple(
                        null,
                        new FillSpec(2, 0, ListWeights.fixed(25.0)),
                        new RulerDef(2)));
        shapeTable.setStyle(26,
                new StyleTriple(
                        null,
                        new FillSpec(2, 0, ListWeights.fixed(5.0)),
                        new RulerDef(2)));
        shapeTable.setStyle(27,
                new StyleTriple(
                        null,
                        new FillSpec(2, ListWeights.AUTO, ListWeights.fixed(25.0)),
                        new RulerDef(2)));
        // Keys 33 and 34 hold equal triples: a WeightedSpan of 0 and a FillSpec with second value
        // 1 and no weight.
        shapeTable.setStyle(33,
                new StyleTriple(
                        new WeightedSpan(0, null),
                        new FillSpec(0, 1, null),
                        null));
        shapeTable.setStyle(34,
                new StyleTriple(
                        new WeightedSpan(0, null),
                        new FillSpec(0, 1, null),
                        null));
        // Here AUTO and fixed(25.0) move from the FillSpec into the WeightedSpan, while the
        // FillSpec stays as for keys 33 and 34.
        shapeTable.setStyle(35,
                new StyleTriple(
                        new WeightedSpan(ListWeights.AUTO, ListWeights.fixed(25.0)),
                        new FillSpec(0, 1, null),
                        null));
        // The last group keeps a FillSpec starting with 2 and RulerDef(2), like keys 25–27, but
        // its middle key uses the weightless FillSpec(2, 1, null).
        shapeTable.setStyle(41,
                new StyleTriple(
                        null,
                        new FillSpec(2, 0, ListWeights.fixed(25.0)),
                        new RulerDef(2)));
        shapeTable.setStyle(42,
                new StyleTriple(
                        null,
                        new FillSpec(2, 1, null),
                        new RulerDef(2)));
        shapeTable.setStyle(43,
                new StyleTriple(
                        null,
                        new FillSpec(2, ListWeights.AUTO, ListWeights.fixed(25.0)),
                        new RulerDef(2)));
    }
    public ShapeTable(LayoutContext context)
    {
        super(context);
        // Needs context.owner to be non-null; its depth is the table key, so a depth of 10 takes
        // the triple set for key 10.
        tileSet = shapeTable.getStyle(context.owner.depth);
    }


}
