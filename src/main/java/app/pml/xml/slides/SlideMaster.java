/*
 * Builds the root node for a slide master. readAttributes stores the preserve flag. createChild
 * creates one node per known child, from common slide data and the color map through layout ids,
 * transition, timing, header/footer and text styles to the extension list, keeping each in its own
 * field. Each child field stays null until its element appears, so callers must handle absent
 * parts, and a repeated child name keeps only the last node.
 */
package app.pml.xml.slides;

import app.drawingml.parser.ColorMapping;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideMaster extends XmlNode {

    /**
    *  Common Slide Data
    */
    public CommonSlideData commonSlideData;

    /**
    *  Color Map
    */
    public ColorMapping colorMap;

    /**
    *  Slide Layout Id List
    */
    public SlideLayoutIdList layoutIdList;

    /**
    *  Slide Transition
    */
    public SlideTransition transition;

    /**
    *  Slide Timing Information
    */
    public SlideTiming timing;

    /**
    *  Headers and Footers
    */
    public HeaderFooter headerFooter;

    /**
    *  Slide Master Text Styles
    */
    public SlideMasterTextStyles textStyles;

    /**
    *  List of Extensions Where Modifications Have Been Made
    */
    public ExtensionListModify extensionList;

    /**
    *  Preserve Slide Master
    */
    public boolean preserve = false;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // An absent preserve attribute leaves the default false.
        String preserve = attrs.getValue("preserve");
        if(preserve != null) {
            // 'true' in any letter case or '1' gives true. '0', 'false' or any other text gives
            // false; for example, 'yes' yields false.
            this.preserve = Boolean.parseBoolean(preserve) || "1".equals(preserve);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("cSld".equals(name)) {
            this.commonSlideData = new CommonSlideData();
            return this.commonSlideData;
        }
        if("clrMap".equals(name)) {
            this.colorMap = new ColorMapping();
            return this.colorMap;
        }
        if("sldLayoutIdLst".equals(name)) {
            this.layoutIdList = new SlideLayoutIdList();
            return this.layoutIdList;
        }
        if("transition".equals(name)) {
            this.transition = new SlideTransition();
            return this.transition;
        }
        if("timing".equals(name)) {
            this.timing = new SlideTiming();
            return this.timing;
        }
        if("hf".equals(name)) {
            this.headerFooter = new HeaderFooter();
            return this.headerFooter;
        }
        if("txStyles".equals(name)) {
            this.textStyles = new SlideMasterTextStyles();
            return this.textStyles;
        }
        // Unlike SlideMasterTextStyles, which uses ExtensionList, the master's extLst becomes an
        // ExtensionListModify, the type that reads a mod attribute.
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionListModify();
            return this.extensionList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideMaster' sholdn't have child element '", name, "'!"));
    }
}
