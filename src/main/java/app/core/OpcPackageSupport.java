package app.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Readies a zip package for writing: its [Content_Types].xml part is made from the content types
 * of the parts it holds, so that parts added since it was read are declared.
 */
public final class OpcPackageSupport {
    public static final String CONTENT_TYPES_PART = "/[Content_Types].xml";
    public static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

    /**
     * keepExisting leaves a [Content_Types].xml part that the package already holds as it is.
     * Relationship parts and plain XML go by their extension, as do other non-XML parts (images);
     * every other part with a content type gets an Override.
     */
    public static void prepare(OpcPackage pkg, boolean keepExisting) {
        if (keepExisting && pkg.partStore.get(CONTENT_TYPES_PART) != null) {
            return;
        }
        Map<String, String> defaults = new LinkedHashMap<String, String>();
        defaults.put("rels", RELATIONSHIPS_TYPE);
        defaults.put("xml", "application/xml");
        ArrayList<PackagePart2> overrides = new ArrayList<PackagePart2>();
        for (PackagePart2 part : pkg.partStore) {
            if (CONTENT_TYPES_PART.equals(part.partName) || !StringUtil.hasText(part.contentType)) {
                continue;
            }
            String extension = part.getName().toLowerCase();
            if (part.contentType.equals(defaults.get(extension))) {
                continue;
            }
            if (extension.length() > 0 && !defaults.containsKey(extension) && !part.contentType.endsWith("xml")) {
                defaults.put(extension, part.contentType);
                continue;
            }
            overrides.add(part);
        }

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
        xml.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            xml.append("<Default Extension=\"").append(XmlUtils.escapeXmlAttr(entry.getKey()))
                    .append("\" ContentType=\"").append(XmlUtils.escapeXmlAttr(entry.getValue())).append("\"/>");
        }
        for (PackagePart2 part : overrides) {
            xml.append("<Override PartName=\"").append(XmlUtils.escapeXmlAttr(part.partName))
                    .append("\" ContentType=\"").append(XmlUtils.escapeXmlAttr(part.contentType)).append("\"/>");
        }
        xml.append("</Types>");

        PackagePart2 contentTypes = new PackagePart2(CONTENT_TYPES_PART, "");
        byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
        contentTypes.content.write(bytes, 0, bytes.length);
        contentTypes.content.seek(0L);
        pkg.partStore.map.put(CONTENT_TYPES_PART, contentTypes);
    }
}
