/*
 * Reads the web settings part of the document into its LayoutConfig. read opens the part related
 * to the parser under relation type 9 and does nothing when there is none. Otherwise each child of
 * webSettings is dispatched by name: frameset and divs go to their own parsers, flags and numbers
 * go straight into the settings, and unknown elements are skipped. getDefaultFont is called only
 * after a part was read.
 */
package app.render;

import app.core.AttributeSet2;

public final class WebSettingsReader {
    public static final AttributeSet2 webSettingsTags = new AttributeSet2("frameset", "divs", "encoding", "optimizeForBrowser", "relyOnVML", "allowPNG", "doNotRelyOnCSS", "doNotSaveAsSingleFile", "doNotOrganizeInFolder", "doNotUseLongFileNames", "pixelsPerInch", "targetScreenSz");

    public static void read(WordBodyParser parser) {
        ElementCursor reader = parser.enterRelatedPart(parser.getRelations().byType(9));
        if (reader != null) {
            Document3 document = parser.getStyleSheet();
            LayoutConfig config = document.settings;
            while (reader.searchElement("webSettings", 0)) {
                switch (webSettingsTags.indexOf(reader.getName())) {
                    case 0: {
                        // Creates a frameset sized in percent (2) and attaches it before
                        // parsing. This requires the document to be a Document2; any other type
                        // fails the cast.
                        StorageEntry frameset = new StorageEntry();
                        frameset.version = 2;
                        ((Document2) document).frameSet = frameset;
                        FramesetParser.readFrameset(parser, frameset, true);
                        break;
                    }
                    case 1:
                        DivParser.parseDiv(parser, 0);
                        break;
                    case 2:
                        // Read from the val attribute, passing null as the fallback.
                        config.encoding = reader.getAttribute("val", null);
                        break;
                    case 3:
                        config.optimizeForBrowser = reader.readBoolean();
                        // After the flag, the attributes are scanned for target, whose value is
                        // looked up in the compatibility options with 0 as fallback; ensureMinimum
                        // on the sink runs before each lookup.
                        while (reader.nextAttribute()) {
                            if ("target".equals(reader.getName())) {
                                parser.sink.ensureMinimum();
                                config.browserTarget = DocumentSettings3.compatibilityOptions.lookup(reader.getValue(), 0);
                            }
                        }
                        break;
                    case 4:
                        config.relyOnVml = reader.readBoolean();
                        break;
                    case 5:
                        config.allowPng = reader.readBoolean();
                        break;
                    case 6:
                        config.doNotRelyOnCss = reader.readBoolean();
                        break;
                    case 7:
                        config.doNotSaveAsSingleFile = reader.readBoolean();
                        break;
                    case 8:
                        config.doNotOrganizeInFolder = reader.readBoolean();
                        break;
                    case 9:
                        config.doNotUseLongFileNames = reader.readBoolean();
                        break;
                    case 10:
                        // Stored as read, with no range check.
                        config.pixelsPerInch = reader.readInt();
                        break;
                    case 11:
                        // Screen size names are mapped through ThemeAttributes.screenSizes,
                        // falling back to 3 when val is missing or not listed.
                        config.targetScreenSize = ThemeAttributes.screenSizes.getIntOrDefault(reader.getAttribute("val", null), 3);
                        break;
                    default:
                        // Unlisted elements are skipped together with their content.
                        reader.skipElement();
                        break;
                }
            }
            parser.getDefaultFont();
        }
    }
}
