package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DigestWrapper;
import app.core.ElementSink;
import app.core.KeyConverter;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.SortedArrayMap;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public final class OleStorageWriter {
   public byte[] data;
   public DigestWrapper output = KeyConverter.createDigestWrapper(8);

   public OleStorageWriter(ElementSink stg) {
      this.writeStorage(stg);
      this.data = new byte[this.output.getDigestSize()];
      this.output.doFinal(this.data);
   }

   public final void writeBytes(byte[] bytes, int length) {
      this.output.stream.write(bytes, 0, length);
   }

   public final void writeName(String name) {
      byte[] nameBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode(name));
      this.writeBytes(nameBytes, nameBytes.length);
   }

   public static String sanitizeName(String name) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < name.length(); ++i) {
         char ch = name.charAt(i);
         if(Character.isLetterOrDigit(ch) || ch == '_') {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   public final void writeStorage(ElementSink storage) {
      this.writeBytes(storage.classId.toByteArray(), 16);
      OleStorageWriter.NameComparator comparator = new OleStorageWriter.NameComparator((byte)0);
      SortedArrayMap streams = new SortedArrayMap();
      streams.comparator = comparator;
      OleStorageWriter.NameComparator comparator2 = new OleStorageWriter.NameComparator((byte)0);
      SortedArrayMap storages = new SortedArrayMap();
      storages.comparator = comparator2;
      Iterator iterator = storage.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if(entry.getValue() instanceof OutputSink) {
               if(!"_signatures".equals(key) && !"\tDRMContent".equals(key)) {
                  streams.insert(key, value);
               }
            } else if(entry.getValue() instanceof ElementSink) {
               if(!"\u0006DataSpaces".equals(key) && !"\u0005Bagaaqy23kudbhchAaq5u2chNd".equals(key)) {
                  storages.insert(key, value);
               }
            } else {
               throw new IllegalStateException("Unknown object in memory storage.");
            }
         }

         iterator = streams.iterator();

         while(iterator.hasNext()) {
            Map.Entry entry2 = (Map.Entry)iterator.next();
            this.writeName((String)entry2.getKey());
            ByteBuffer2 stream = (ByteBuffer2)entry2.getValue();
            this.writeBytes(stream.getBuffer(), (int)stream.getLength());
         }

         iterator = storages.iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            this.writeName((String)entry.getKey());
            this.writeStorage((ElementSink)entry.getValue());
         }

         return;
      }
   }

   public static final class NameComparator implements Comparator {
      public NameComparator(byte unused) {
      }

      @Override
      public final int compare(Object first, Object second) {
         String firstName = OleStorageWriter.sanitizeName((String)first);
         String secondName = OleStorageWriter.sanitizeName((String)second);
         return MessageFormatter.compare(firstName, secondName);
      }
   }
}
