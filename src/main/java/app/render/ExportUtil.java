package app.render;

/**
 * Helpers of the Open XML exporter: the ids by which controls and OLE objects name the VML shape
 * that shows them, the keys of generated shape names, and the compressed PICT pictures.
 */
public final class ExportUtil {

    /**
     * The id of the shape that shows an ActiveX control, as the VML writer writes it.
     */
    public static String getControlShapeId(PictureShape2 shape) {
        return OfficeFormatUtils.getShapeId(shape);
    }

    /**
     * The id of the shape that shows an OLE object, as the VML writer writes it.
     */
    public static String getOleShapeId(PictureShape2 shape) {
        return OfficeFormatUtils.getShapeId(shape);
    }

    /**
     * The key of a generated shape name ("_s1026"): the same checksum that the diagram reader
     * keys the names of connected shapes by.
     */
    public static int parseShapeIndex(String name) {
        return OfficeFormatUtils.computeCrc(name);
    }

    /**
     * A PICT picture as a .pcz part: the 512-byte header of a PICT file, all zeros, then the
     * picture, the whole deflated behind the gzip header. The reader drops the same 512 bytes.
     */
    public static byte[] toPcz(byte[] pict) {
        byte[] file = new byte[512 + pict.length];
        System.arraycopy(pict, 0, file, 512, pict.length);
        return OfficeFormatUtils.prependHeader(file);
    }
}
