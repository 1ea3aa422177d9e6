/*
 * Builds the node for an application non-visual drawing properties element. readAttributes
 * inspects the isPhoto and userDrawn flags. createChild maps each allowed child element name to a
 * fresh node of the matching type, stores it in the matching public field and returns it to the
 * caller. Any other child name stops parsing with a RuntimeException that names the element.
 */
package app.pml.xml.slides;

import app.drawingml.parser.AudioCD;
import app.drawingml.parser.AudioFileHandler;
import app.drawingml.parser.EmbeddedWAVAudioFile;
import app.drawingml.parser.QuickTimeFile;
import app.drawingml.parser.VideoFile;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ApplicationNonVisualDrawingProps extends XmlNode {
    
    /**
    *  Placeholder
    */
    public Placeholder placeholder;
    
    /**
    *  Audio Information
    */
    public AudioCD audioCd;
    
    /**
    *  Embedded WAV Audio File
    */
    public EmbeddedWAVAudioFile wavAudioFile;
    
    /**
    *  Audio File
    */
    public AudioFileHandler audioFile;
    
    /**
    *  Video File
    */
    public VideoFile videoFile;
    
    /**
    *  Quicktime File
    */
    public QuickTimeFile quickTimeFile;
    
    /**
    *  Customer Data List
    */
    public CustomerDataListHandler customDataList;
    
    /**
    *  Extension List
    */
    public ExtensionList extensionList;
    
    @Override
    public final void readAttributes(final Attributes attrs) {
            // Attributes are read but their values are not kept
            String isPhoto = attrs.getValue("isPhoto");
            // Boolean.parseBoolean accepts 'true' in any letter case, so 'TRUE' never reaches the
            // inner comparison, while '1' or '0' do.
            if(isPhoto != null && !Boolean.parseBoolean(isPhoto)) {
                "1".equals(isPhoto);
            }
            String userDrawn = attrs.getValue("userDrawn");
            if(userDrawn != null && !Boolean.parseBoolean(userDrawn)) {
                "1".equals(userDrawn);
            }
    }
    
    @Override
    public final XmlNode createChild(final String name) {
        // Each matched name replaces the previous field value, so a second 'ph' child drops the
        // first Placeholder from this node and only the last one stays reachable.
        if("ph".equals(name)) {
            this.placeholder = new Placeholder();
            return this.placeholder;
        }
        if("audioCd".equals(name)) {
            this.audioCd = new AudioCD();
            return this.audioCd;
        }
        if("wavAudioFile".equals(name)) {
            this.wavAudioFile = new EmbeddedWAVAudioFile();
            return this.wavAudioFile;
        }
        if("audioFile".equals(name)) {
            this.audioFile = new AudioFileHandler();
            return this.audioFile;
        }
        if("videoFile".equals(name)) {
            this.videoFile = new VideoFile();
            return this.videoFile;
        }
        if("quickTimeFile".equals(name)) {
            this.quickTimeFile = new QuickTimeFile();
            return this.quickTimeFile;
        }
        if("custDataLst".equals(name)) {
            this.customDataList = new CustomerDataListHandler();
            return this.customDataList;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        // Unknown names are rejected rather than skipped, so a child outside these eight names
        // aborts the parse of the whole element.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ApplicationNonVisualDrawingProps' sholdn't have child element '", name, "'!"));
    }
}
