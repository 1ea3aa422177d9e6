/*
 * Base for package transforms. createTransform reads the element's Algorithm attribute, picks the
 * subclass by the attribute's position in algorithmTable, and initializes it from the same element
 * before returning it.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.XmlReaderWrapper2;

public abstract class Transform {
   public static final AttributeSet2 algorithmTable = new AttributeSet2("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", "http://schemas.openxmlformats.org/package/2006/RelationshipTransform");

   public static Transform createTransform(XmlReaderWrapper2 element) {
      String algorithm = element.findAttribute("Algorithm", (String)null);
      Transform transform;
      switch(algorithmTable.indexOf(algorithm)) {
      case 0:
         transform = new DiagramPartReader();
         break;
      case 1:
         transform = new RelationshipsPart();
         break;
      default:
         // An algorithm not found in algorithmTable throws IllegalStateException naming it.
         throw new IllegalStateException(MessageFormatter.format("Unknown transform algorithm '{0}'", algorithm));
      }

      transform.initialize(element);
      return transform;
   }

   public abstract void initialize(XmlReaderWrapper2 element);

   /**
    * createTransform calls initialize before returning an instance, so the transform is already
    * set up from its element when this is called.
    */
   public abstract ByteBuffer2 transform(OutputSink input);
}
