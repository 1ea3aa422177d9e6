/*
 * Parses one Reference element from an XML reader into its URI, digest method, digest value and
 * list of transforms, and derives a base URI from that URI. The constructor reads the URI
 * attribute first, then handles each element that searchElement yields within Reference, choosing
 * a case by the name's position in referenceChildren; unknown names are skipped. getBaseUri
 * decodes entities in the URI and keeps only the part before the first '?'.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class SignedReference {
    /**
     * The order is significant, because indexOf results 0, 1 and 2 select the constructor's switch
     * cases.
     */
    public static final AttributeSet2 referenceChildren = new AttributeSet2("DigestValue", "DigestMethod", "Transforms");
    public boolean enabled;
    public ItemList8 transforms = new ItemList8();
    public String uri;
    public String digestMethod;
    public String digestValue;

    public SignedReference(XmlReaderWrapper2 reader) {
        this.uri = reader.findAttribute("URI", null);

        while (reader.searchElement("Reference", 0)) {
            String name = reader.getName();
            int index = referenceChildren.indexOf(name);
            switch (index) {
            case 0:
                digestValue = reader.readString();
                break;
            case 1:
                digestMethod = reader.findAttribute("Algorithm", "");
                break;
            case 2:
                ItemList8 transforms = this.transforms;
                if (transforms == null) {
                    throw null;
                }
                String tagName = "Transforms";
                // Inside Transforms only Transform children are accepted; any other element name
                // raises IllegalStateException.
                while (reader.searchElement(tagName, 0)) {
                    String name2 = reader.getName();
                    if ("Transform".equals(name2)) {
                        Transform mn = Transform.createTransform(reader);
                        Strings.addItem(transforms.items, mn);
                    } else {
                        throw new IllegalStateException("");
                    }
                }
                break;
            default:
                reader.skipElement();
                break;
            }
        }
    }

    public final String getBaseUri() {
        String baseUri = uri;
        String unescaped = EntityDecoder.unescape(baseUri);
        baseUri = MessageFormatter.split(unescaped, '?')[0];
        return baseUri;
    }
}
