/*
 * Lists the image formats a picture part can have, each declared with its MIME type; UNKNOW is the
 * fallback.
 */
package app.geom;

public enum ImageFormat
{
    JPG("image/jpeg"), 
    PNG("image/png"), 
    WMF("image/x-wmf"), 
    EMF("image/x-emf"), 
    BMP("image/bmp"), 
    DIB("image/dib"), 
    GIF("image/gif"), 
    TIFF("image/tiff"), 
    PICT("image/pict"), 
    UNKNOW("");
    
    private ImageFormat(String mimeType)
    {
    }
}
