package doc.model.impl;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * The document container of a .ppt file: the slide show as HSLF reads it. PptExtractor stores it
 * under "/DocumentContainer", and DocumentJob builds the slides from it.
 */
public class SlideShowPart extends ConcretePart {
    public HSLFSlideShow slideShow;

    public SlideShowPart(HSLFSlideShow slideShow) {
        this.slideShow = slideShow;
    }
}
