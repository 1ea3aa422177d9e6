/*
 * Holder for render options; opacity starts at 255.
 */
package app.render;

import app.core.CodePageEncoding;

public class RenderSettings {
    public boolean enabled;
    public int opacity = 255;
    public CodePageEncoding source;
    public ViewOptions viewOptions;
}
