package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.core.StringDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chart and text style parts copied on the engine itself: a copy keeps apart from what it was made from. */
@RunWith(RobolectricTestRunner.class)
public class ChartCopyTest {

    /** A copied trendline gets its own type and its own copy of the label; the original keeps both. */
    @Test
    public void trendlineCopyKeepsTypeAndLabelApart() {
        Trendline line = new Trendline();
        line.properties.put(10, 1);
        StringDictionary label = new StringDictionary();
        label.put("name", "Sales trend");
        line.setLabel(label);
        Trendline copy = line.copyTrendline();
        copy.properties.put(10, 4);
        assertEquals(1, line.getType());
        assertSame(label, line.getAttributes());
        assertNotSame(label, copy.getAttributes());
        assertEquals("Sales trend", copy.getAttributes().getValue("name"));
    }

    /** An entry added to a copied legend with no entries stays out of the original. */
    @Test
    public void legendCopyWithoutEntriesKeepsItsOwnEntries() {
        ChartElement legend = new ChartElement();
        ChartElement copy = legend.copy();
        copy.children.addEntry(1, new ParagraphStyle(), false);
        assertEquals(0, legend.children.size());
    }

    /** A copied paragraph style keeps its own copy of the extension elements it was read with. */
    @Test
    public void paragraphStyleCopyKeepsItsExtensions() {
        PropertyHolder style = new PropertyHolder();
        StringDictionary extensions = new StringDictionary();
        extensions.put("ext", new FormattedText("ext", "<a:ext uri=\"x\"/>"));
        style.setProperty(20, extensions);
        PropertyHolder copy = style.duplicate();
        assertNotSame(extensions, copy.getAttributes());
        assertEquals("<a:ext uri=\"x\"/>", ((FormattedText) copy.getAttributes().getValue("ext")).source);
    }

    /** A series added to a copied plot area without series stays out of the original. */
    @Test
    public void plotAreaCopyWithoutSeriesKeepsItsOwnSeries() {
        PlotAreaBuilder plotArea = new PlotAreaBuilder(null);
        PlotAreaBuilder copy = plotArea.copy();
        copy.series.add(new ChartSeriesModel());
        assertEquals(0, plotArea.series.size());
    }

    /** A copied text body style keeps its own copy of the extension elements it was read with. */
    @Test
    public void bodyStyleCopyKeepsItsExtensions() {
        LineStyle style = new LineStyle();
        style.extensions = new StringDictionary();
        style.extensions.put("ext", new FormattedText("ext", "<a:ext uri=\"x\"/>"));
        LineStyle copy = style.copy();
        copy.extensions.put("ext", new FormattedText("ext", "<a:ext uri=\"y\"/>"));
        assertEquals("<a:ext uri=\"x\"/>", ((FormattedText) style.extensions.getValue("ext")).source);
    }
}
