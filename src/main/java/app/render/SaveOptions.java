/*
 * Holds rendering and output settings for a save, checks the save format against an allowed set
 * when constructed, and builds an ExtendedState session from these settings with createSession.
 */
package app.render;

import app.core.DrColor;
import app.core.ResourceProvider;
import app.core.ExtendedState;
import app.core.CodePageEncoding;

/**
 * Base class for save options.
 */
public class SaveOptions extends BaseOption implements Cloneable {

    public DrColor paperSize = DrColor.white;
    public int imageQuality = 5;
    public float dpi = 96.0f;
    public int compressionLevel = 2;
    public int pageMode = 0;
    public float zoomRatio = 0.5f, zoomCenter = 0.5f;
    public float scaleFactor = 1.0f;
    public boolean useSmoothing = true;
    // JPEG quality, 0 to 100.
    public int jpegQuality = 95;
    // Rendering: anti-aliasing, bitmap filtering on top of it, and a paperSize background.
    public boolean useLowFilter;
    public boolean useHighFilter;
    public boolean fillBackground = true;

    public int saveFormat, threadCount = 0;
    // Set for a save that writes even when nothing has changed.
    public boolean forceSave;

    /**
     * Only formats 44 and 100 through 105 are accepted; any other value throws
     * IllegalArgumentException before saveFormat is set.
     */
    public SaveOptions(int saveFormat) {
        switch (saveFormat) {
        case 44:
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
            break;

        default:
            throw new IllegalArgumentException(
                    "An invalid SaveFormat for this options type was chosen.");
        }

        this.saveFormat = saveFormat;
        this.options.yAlignment = 2;
    }

    /**
     * Each call builds a new session in which warnings go through a MessageForwarder to hi and
     * fontInfo becomes the encoding, so fontInfo must be set before the call.
     */
    public final ExtendedState createSession(ResourceProvider h0,
            ElementHandler hi) {
        ExtendedState xa = new ExtendedState(h0);
        xa.warningCallback = new MessageForwarder(hi);
        xa.transparent = false;
        xa.hasFill = true;
        xa.lineWidth = 2;
        xa.setOptions(options);
        xa.embedFonts = false;
        xa.encoding = fontInfo;
        xa.hasStroke = false;

        return xa;
    }

    @Override
    public int getSaveFormat() { return saveFormat; }

    /**
     * Maps compressionLevel to another code: 0 to 1, 1 to 2, 2 to 5, and 3 and 4 to themselves.
     * The default level 2 gives 5, and anything outside 0 to 4 throws IllegalArgumentException.
     */
    public final int getCompressionValue() {
        switch (compressionLevel) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 5;
        case 3:
            return 3;
        case 4:
            return 4;
        default:
            throw new IllegalArgumentException();
        }
    }

    public boolean visible3 = true;
    /**
     * Defaults to UTF-8 encoding.
     */
    public CodePageEncoding fontInfo = CodePageEncoding.getUtf8Encoding();
    public String fontName = ControlChars.lineBreakChar;

    @Override
    public int getFormatCode() {
        // Fixed format code 70.
        return 70;
    }
}
