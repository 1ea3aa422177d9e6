/*
 * Gathers the build entries of a build list element into four lists, one per entry kind, in the
 * order the children appear. createChild picks the node type and target list for a name, appends
 * the new node and returns it, so every accepted child is both stored and handed back.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class BuildList extends XmlNode {

    /**
    *  Paragraph Build Entry
    */
    public List paragraphBuilds;

    /**
    *  Diagram Build Entry
    */
    public List diagramBuilds;

    /**
    *  Chart Build Entry
    */
    public List oleChartBuilds;

    /**
    *  Graphic Object Build Entry
    */
    public List graphicBuilds;

    /**
     * All four lists start empty, so an element with no children leaves empty lists rather than
     * nulls.
     */
    public BuildList() {
        this.paragraphBuilds = new ArrayList();
        this.diagramBuilds = new ArrayList();
        this.oleChartBuilds = new ArrayList();
        this.graphicBuilds = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        List list;
        XmlNode child;
        if("bldP".equals(name)) {
            child = new TLBuildParagraph();
            list = this.paragraphBuilds;
        } else if("bldDgm".equals(name)) {
            child = new TLBuildDiagram();
            list = this.diagramBuilds;
        } else if("bldOleChart".equals(name)) {
            child = new OleBuildChart();
            list = this.oleChartBuilds;
        } else if("bldGraphic".equals(name)) {
            child = new GraphicalObjectBuild();
            list = this.graphicBuilds;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BuildList' sholdn't have child element '", name, "'!"));
        }
        // Adding happens only after the name check, so a rejected name never leaves a partial
        // entry in any list.
        list.add(child);
        return child;
    }
}
