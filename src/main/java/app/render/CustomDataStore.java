/*
 * Converts an item collection to and from a storage tree: buildDataStore makes one child entry per
 * item, each holding the item's bytes under "Item" and its properties written as UTF-8 markup
 * under "Properties"; readDataStore walks the "MsoDataStore" entry and rebuilds one
 * CopyableProperties per child.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.ElementSink;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.OutputSink;
import doc.util.Strings;
import java.util.Map;

public final class CustomDataStore
  {
   /**
    * Order matters: readDataStore maps index 0 to "Item" and index 1 to "Properties".
    */
   public static final AttributeSet2 keyNames=new AttributeSet2
    (
     "Item","Properties"
    );

   public static ElementSink buildDataStore(ItemCollection3 k)
    {
     // An empty collection yields null, not an empty root.
     if(k.items.size()==0) {return null;}

     ElementSink root=new ElementSink(ByteStream.ROOT_TYPE);

     for(int i=0;i<k.items.size();i++)
       {CopyableProperties j=(CopyableProperties)k.items.get(i);

        ElementSink entry=new ElementSink(ByteStream.ROOT_TYPE);

        entry.put("Item",new ByteBuffer2(j.data));

        ByteBuffer2 buffer=new ByteBuffer2(0);

        MarkupWriter writer=new MarkupWriter
         (
          buffer,CodePageEncoding.getUtf8Encoding(),false
         );

        CustomXmlIo.writeCustomXml(j,writer,false);

        entry.set("Properties",buffer);

        // Child names come from the pattern cxds{0} filled with the item's position in the
        // collection.
        String s=MessageFormatter.format("cxds{0}",i);

        root.putChild(s,entry);

       }

     return root;
    }

   public static void readDataStore
    (CompoundFile storage,ItemCollection3 k,ElementHandler handler)
    {ElementSink store=(ElementSink)storage.getRootStorage().getEntry("MsoDataStore");

     // Without that entry the collection is left unchanged.
     if(store==null) {return;}

     for(Map.Entry<String,Object> entry:store)
       {ElementSink properties=(ElementSink)entry.getValue();

        CopyableProperties j=new CopyableProperties();

        for(Map.Entry<String,OutputSink> field:properties)
          {
           switch(keyNames.indexOf(field.getKey()))
             {case 0:
                {byte[] b=Strings.readAll(field.getValue());
                 Strings.checkNotNull(b,"data");
                 j.data=b;
                }
               break;

              case 1:
                {
                 CustomXmlIo.parseCustomXml(field.getValue(),j,handler);
                }
               break;
             }

          }

        // The item is added even when one of the two fields was absent.
        Strings.addItem(k.items,j);
       }

    }

  }
