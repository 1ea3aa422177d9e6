/*
 * Takes either a diagram build or a chart build child for a graphical object, stores whichever
 * appears in its own field and returns it for further parsing.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class GraphicalObjectBuild extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {}

    public AnimationDgmBuildParser bldDgm;
    public AnimationChartBuildParser bldChart;

    @Override
    public final XmlNode createChild(String elementName) {

        if ("bldDgm".equals(elementName)) {
            return this.bldDgm = new AnimationDgmBuildParser();
        } else if ("bldChart".equals(elementName)) {
            return this.bldChart = new AnimationChartBuildParser();
        } else {
            // The error text names the schema type CT_AnimationGraphicalObjectBuildProperties, not
            // the class name, so search for that string when tracing this failure.
            throw new RuntimeException(
                    "Element 'CT_AnimationGraphicalObjectBuildProperties' sholdn't have child element '" + elementName + "'!");
        }
    }

}
