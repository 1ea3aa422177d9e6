/*
 * Checks a paragraph build entry: spid and grpId are required, and the rest are optional and
 * checked only when present. A tmplLst child becomes the stored templateList, and any other child
 * name throws.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TLBuildParagraph extends XmlNode {

    /**
    *  Template List
    */
    public TLTemplateList templateList;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Attributes are only checked, their values are not kept; required ones fail when missing
        new String(attrs.getValue("spid"));

        // Order decides which error is seen. A missing spid throws NullPointerException before
        // grpId is examined, and a bad grpId then throws NumberFormatException.
        Long.parseLong(attrs.getValue("grpId"));

        String uiExpand = attrs.getValue("uiExpand");
        if(uiExpand != null && !Boolean.parseBoolean(uiExpand)) {
            "1".equals(uiExpand);
        }
        String build = attrs.getValue("build");
        if(build != null) {
            new String(build);
        }
        // bldLvl is parsed only when present. A value outside long range, such as twenty digits,
        // throws NumberFormatException.
        String bldLvl = attrs.getValue("bldLvl");
        if(bldLvl != null) {
            Long.parseLong(bldLvl);
        }
        String animBg = attrs.getValue("animBg");
        // For each optional flag, 'true' in any letter case skips the '1' comparison, while any
        // other present text reaches it.
        if(animBg != null && !Boolean.parseBoolean(animBg)) {
            "1".equals(animBg);
        }
        String autoUpdateAnimBg = attrs.getValue("autoUpdateAnimBg");
        if(autoUpdateAnimBg != null && !Boolean.parseBoolean(autoUpdateAnimBg)) {
            "1".equals(autoUpdateAnimBg);
        }
        String rev = attrs.getValue("rev");
        if(rev != null && !Boolean.parseBoolean(rev)) {
            "1".equals(rev);
        }
        String advAuto = attrs.getValue("advAuto");
        if(advAuto != null) {
            new String(advAuto);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("tmplLst".equals(name)) {
            this.templateList = new TLTemplateList();
            return this.templateList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLBuildParagraph' sholdn't have child element '", name, "'!"));
    }
}
