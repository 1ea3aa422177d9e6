package app.render;

import app.core.MessageFormatter;

/**
 * Class used to name the header and footer styles used in a document.
 */
public final class HeaderFooterNamer {

    /**
     * Creates a new HeaderFooterNamer.
     */
    public HeaderFooterNamer(ConvertContext writer) {
        styleContext = writer;
    }

    /**
     * The containing style context that serves as the owner for this class.
     */
    public ConvertContext styleContext;

    /**
     * Works out a base name for a header or footer based upon the type of the container.
     * Modes 0 and 2 get a "-left" suffix.
     */
    public static String resolveHeaderFooterName(ModeBox elem) {
        String targetName;
        // An active mode names a header, any other mode a footer.
        if (elem.isActiveMode()) {
            targetName = "style:header";
        } else {
            //Footer
            targetName = "style:footer";
        }
        int refMode = elem.getMode();
        // Example: a footer with mode 2 becomes "style:footer-left"; other modes keep the base
        // name.
        if (refMode == 0 || refMode == 2) {
            targetName = MessageFormatter.format("{0}-left", targetName);
        }
        return targetName;
    }
}
