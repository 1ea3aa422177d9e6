/*
 * Builds the root presentation object from its XML element. readAttributes overwrites the defaults
 * of the scalar settings with whichever attributes are present. createChild creates a node for
 * each known child tag, such as master and slide id lists, sizes, fonts, custom shows and the
 * default text style, then stores it in a field and returns it so its content can be parsed into
 * it. A tag outside that list throws, so an unexpected child stops parsing of the whole
 * presentation.
 */
package app.pml.xml.slides;

import app.drawingml.parser.PositiveSize2D;
import app.drawingml.parser.TextListStyle;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

/**
 * Object fields stay null until their tag is seen. Primitive fields start with their initializer
 * values and keep them when the matching attribute is missing.
 */
public final class Presentation extends XmlNode {

    // slide master id list
    public SlideMasterIdList slideMasterIds;

    // notes master id list
    public NotesMasterIdList notesMasterIds;

    // handout master id list
    public HandoutMasterIdList handoutMasterIds;

    // slide ids
    public SlideIdList slideIds;

    // slide size
    public SlideSizeHandler slideSize;

    // notes size
    public PositiveSize2D notesSize;

    // smart tags
    public SmartTags smartTags;

    // embedded font list
    public EmbeddedFontList embeddedFontList;

    // custom shows
    public CustomShowListHandler customShows;

    // photo album
    public PhotoAlbumHandler photoAlbum;

    // customer data
    public CustomerDataListHandler customData;

    // kinsoku
    public Kinsoku kinsoku;

    // default text style
    public TextListStyle defaultTextStyle;

    // modify verification info
    public ModifyVerifier modifyVerifier;

    // extension list
    public ExtensionList extensionList;

    // server zoom
    public int serverZoom = 50000;

    // first slide number
    public int firstSlideNumber = 1;

    // show special plcholders on title slide
    public boolean showSpecialPlaceholdersOnTitleSlide = true;

    // right to left
    public boolean rightToLeft = false;

    // remove personal info on save
    public boolean removePersonalInfoOnSave = false;

    // compatibility mode
    public boolean compatMode = false;

    // strict first and last character
    public boolean strictFirstAndLastChars = true;

    // embed true type fonts
    public boolean embedTrueTypeFonts = false;

    // save subset fonts
    public boolean saveSubsetFonts = false;

    // auto compres pictures
    public boolean autoCompressPictures = true;

    // bookmark id seed
    public long bookmarkIdSeed = 1;

    /**
     * Each attribute is optional and checked for null before use, so a missing one leaves the
     * initializer's value in place. For example, without firstSlideNum, firstSlideNumber stays 1;
     * with firstSlideNum="0" it becomes 0.
     */
    @Override
    final public void readAttributes(Attributes attrs) {
        final String serverZoom = attrs.getValue("serverZoom");
        if (serverZoom != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric or out-of-range text,
            // for example "2147483648", which is one past the int maximum.
            this.serverZoom = Integer.parseInt(serverZoom);
        }
        final String firstSlideNum = attrs.getValue("firstSlideNum");
        if (firstSlideNum != null) {
            this.firstSlideNumber = Integer.parseInt(firstSlideNum);
        }
        // Flags become true for "true" in any case or for "1", and false otherwise. So
        // showSpecialPlsOnTitleSld="0" turns the default true off, and "yes" also gives false.
        final String showSpecialPlsOnTitleSld = attrs.getValue("showSpecialPlsOnTitleSld");
        if (showSpecialPlsOnTitleSld != null) {
            this.showSpecialPlaceholdersOnTitleSlide = Boolean.parseBoolean(showSpecialPlsOnTitleSld) || "1".equals(showSpecialPlsOnTitleSld);
        }
        final String rtl = attrs.getValue("rtl");
        if (rtl != null) {
            this.rightToLeft = Boolean.parseBoolean(rtl) || "1".equals(rtl);
        }
        final String removePersonalInfoOnSave = attrs.getValue("removePersonalInfoOnSave");
        if (removePersonalInfoOnSave != null) {
            this.removePersonalInfoOnSave = Boolean.parseBoolean(removePersonalInfoOnSave) || "1".equals(removePersonalInfoOnSave);
        }
        final String compatMode = attrs.getValue("compatMode");
        if (compatMode != null) {
            this.compatMode = Boolean.parseBoolean(compatMode) || "1".equals(compatMode);
        }
        // strictFirstAndLastChars and autoCompressPictures default to true, so only a value that
        // is neither "true" nor "1" changes them. The other flags default to false and change only
        // on a true value.
        final String strictFirstAndLastChars = attrs.getValue("strictFirstAndLastChars");
        if (strictFirstAndLastChars != null) {
            this.strictFirstAndLastChars = Boolean.parseBoolean(strictFirstAndLastChars) || "1".equals(strictFirstAndLastChars);
        }
        final String embedTrueTypeFonts = attrs.getValue("embedTrueTypeFonts");
        if (embedTrueTypeFonts != null) {
            this.embedTrueTypeFonts = Boolean.parseBoolean(embedTrueTypeFonts) || "1".equals(embedTrueTypeFonts);
        }
        final String saveSubsetFonts = attrs.getValue("saveSubsetFonts");
        if (saveSubsetFonts != null) {
            this.saveSubsetFonts = Boolean.parseBoolean(saveSubsetFonts) || "1".equals(saveSubsetFonts);
        }
        final String autoCompressPictures = attrs.getValue("autoCompressPictures");
        if (autoCompressPictures != null) {
            this.autoCompressPictures = Boolean.parseBoolean(autoCompressPictures) || "1".equals(autoCompressPictures);
        }
        // The seed is parsed as a long, so values beyond the int range, such as 3000000000, are
        // accepted here.
        final String bookmarkIdSeed = attrs.getValue("bookmarkIdSeed");
        if (bookmarkIdSeed != null) {
            this.bookmarkIdSeed = Long.parseLong(bookmarkIdSeed);
        }
    }

    /**
     * Returns the node for the child tag after storing it. A repeated tag replaces the earlier
     * node, so only the last occurrence survives.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "sldMasterIdLst":
                    XmlNode node = slideMasterIds = new SlideMasterIdList();
                    return node;
                case "notesMasterIdLst":
                    node = notesMasterIds = new NotesMasterIdList();
                    return node;
                case "handoutMasterIdLst":
                    node = handoutMasterIds = new HandoutMasterIdList();
                    return node;
                case "sldIdLst":
                    node = slideIds = new SlideIdList();
                    return node;
                // Slide size uses a handler type from this package, while notes size and the
                // default text style use drawing parser types.
                case "sldSz":
                    node = slideSize = new SlideSizeHandler();
                    return node;
                case "notesSz":
                    node = notesSize = new PositiveSize2D();
                    return node;
                case "smartTags":
                    node = smartTags = new SmartTags();
                    return node;
                case "embeddedFontLst":
                    node = embeddedFontList = new EmbeddedFontList();
                    return node;
                case "custShowLst":
                    node = customShows = new CustomShowListHandler();
                    return node;
                case "photoAlbum":
                    node = photoAlbum = new PhotoAlbumHandler();
                    return node;
                case "custDataLst":
                    node = customData = new CustomerDataListHandler();
                    return node;
                case "kinsoku":
                    node = kinsoku = new Kinsoku();
                    return node;
                case "defaultTextStyle":
                    node = defaultTextStyle = new TextListStyle();
                    return node;
                case "modifyVerifier":
                    node = modifyVerifier = new ModifyVerifier();
                    return node;
                case "extLst":
                    node = extensionList = new ExtensionList();
                    return node;
            }
        }

        // Any other name, including a null qName that skips the switch, reaches this exception.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Presentation' sholdn't have child element '", qName, "'!"));
    }

}
