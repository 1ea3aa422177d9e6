package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DateParseHelper;
import app.core.ByteArraySource;
import app.core.Font;
import app.core.FontParser;
import app.core.LongHashMap;
import app.core.MessageFormatter;
import app.core.Os2Table;
import doc.util.Strings;

/** TrueType/OpenType分析する */
public final class FontSubsetter2
{
   /** (L)フォントファイルのデータ。 */
   public byte[] fontData;
   public int fontIndex;
   public int collectionIndex;
   public boolean keepNames;
   public boolean embedded;
   public Font metrics;

   public final FontSubsetter2 subsetFont(String formFeatures)
   {
      byte[] fontData = this.fontData;
      if (fontData == null)
      {
         return null;
      }
      if (fontIndex == 0)
      {
         return this;
      }
      byte[] fontDataSubset = null;
      FontParser ftSfnt = new FontParser();
      boolean keepNames = this.keepNames;
      ByteBuffer2 bb = new ByteBuffer2(0);
      try {
         // 小さいデータは圧縮し、大きいデータはコピーしてマスクする。
         byte[] temp;
         long  fcSource;
         if ((fontData.length) < 0x400000)
         {
            temp = Strings.compress(fontData);
            fcSource = 4;
                  /* 圧縮後のデータを使う。 */
         }
         else
         {
            temp = new byte[fontData.length];
            System.arraycopy(fontData, 0, temp, 0, fontData.length);
            DateParseHelper.maskBytes(temp);
            fcSource = 0x10000000;
         }

         if (temp == null)
         {
            return null;
         }

         if (keepNames)
         {
            fcSource |= 1;
         }

         BigEndianWriter w = new BigEndianWriter(bb);
         ByteArraySource source = new ByteArraySource(fontData);
         app.core.Font metrics = ftSfnt.parseFont(source, formFeatures);
         String combinedInfo;
         Object[] formatParams = new Object[2];
         formatParams[0] = metrics.family;
         formatParams[1] = '\0';
         combinedInfo = MessageFormatter.format("{0}{1}", formatParams);
         byte[] familyBytes = CodePageEncoding.getUnicodeEncoding().getBytes(combinedInfo);
         byte[] subfamilyBytes;
         int styleFlags = ftSfnt.os2Table.getStyleFlags();
         boolean isItalic = ((styleFlags & 2) != 0);
         boolean isBold = ((styleFlags & 1) != 0);
         if (isItalic && isBold)
         {
            subfamilyBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode("BoldItalic\u0000"));
         }
         else if (isItalic)
         {
            subfamilyBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode("Italic\u0000"));
         }
         else if (isBold)
         {
            subfamilyBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode("Bold\u0000"));
         }
         else
         {
            subfamilyBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode("Regular\u0000"));
         }
         byte[] uniqueIdentifierBytes = CodePageEncoding
            .getUnicodeEncoding().getBytes(ftSfnt.nameTable.getName(3));
         byte[] styleBytes = CodePageEncoding.getUnicodeEncoding().getBytes(metrics.style);
         // 先頭の4項目は最後に書き直す。
         w.writeInt(0x00000000);
         w.writeInt(0x00000000);
         w.writeInt(0x00010000);
         w.writeInt(0x00000000);
         w.writeBytes(ftSfnt.os2Table.panose); // Panose
         Os2Table os2 = ftSfnt.os2Table;
         long codePage1 = os2.codePageRange1;
         byte charsetCode;
         if (codePage1 == 0x80000000L)
         {
            charsetCode = 2;
         }
         else if (Os2Table.bitEncodings.indexOf(codePage1) >= 0)
         {
            LongHashMap charsetMap = Os2Table.bitEncodings;
            int index = charsetMap.indexOf(os2.codePageRange1);
            charsetCode = index >= 0 ? charsetMap.flags[index] : (byte) -128;
         }
         else
         {
            charsetCode = 1;
         }
         w.writeByte(charsetCode); // Charset
         w.writeByte((byte) (((ftSfnt.os2Table.fsSelection & 0xFFFF) & 0x00000001) != 0 ? 1 : 0)); // Attributes
         w.writeInt(((ftSfnt.os2Table.weightClass & 0xFFFF))); // Weight
         w.writeShort((short) (ftSfnt.os2Table.fsType)); // Embedding type
         w.writeShort((short) (0x504C));
         w.writeInt((int) (ftSfnt.os2Table.unicodeRange1));
         w.writeInt((int) (ftSfnt.os2Table.unicodeRange2));
         w.writeInt((int) (ftSfnt.os2Table.unicodeRange3));
         w.writeInt((int) (ftSfnt.os2Table.unicodeRange4));
         w.writeInt((int) (ftSfnt.os2Table.codePageRange1));
         w.writeInt((int) (ftSfnt.os2Table.codePageRange2));
         w.writeInt(ftSfnt.headTable.checkSumAdjustment);
         w.writeInt(0x00000000);
         w.writeInt(0x00000000);
         w.writeInt(0);
         w.writeInt(0);
         w.writeShort((short) (0x0000)); // Family
         w.writeShort((short) (familyBytes.length));
         w.out.write(familyBytes, 0, familyBytes.length);
         w.writeShort((short) (0x0000)); // Subfamily
         w.writeShort((short) (subfamilyBytes.length));
         w.out.write(subfamilyBytes, 0, subfamilyBytes.length);
         w.writeShort((short) (0x0000)); // Unique identifier
         w.writeShort((short) (uniqueIdentifierBytes.length));
         w.out.write(uniqueIdentifierBytes, 0, uniqueIdentifierBytes.length);
         w.writeShort((short) (0x0000)); // Style
         w.writeShort((short) (styleBytes.length));
         w.out.write(styleBytes, 0, styleBytes.length);
         w.writeShort((short) (0x0000));
         w.writeShort((short) (0));
         w.out.write(new byte[0], 0, 0);
         w.writeInt(0x50475342);
         w.writeInt(1252);
         w.writeShort((short) (0x0000));
         w.writeShort((short) (0x0000));
         w.writeInt(0x00000000);
         w.writeInt(0x00000000);
         long uwSize = w.out.getPosition();
         long fileSize = w.out.getPosition();
         w.out.seek(0);
         w.writeInt((int) ((uwSize & 0xFFFFFFFFL) + temp.length));
         w.writeInt((temp.length) & 0xFFFFFFFF);
         w.writeInt(131074);
         w.writeInt((int) (fcSource));
         w.out.seek(fileSize);
         w.out.write(temp, 0, temp.length);
            // ここにデータを代入する
         fontDataSubset = bb.toByteArray();
      }
      finally {
         bb.close();
      }
      if (fontDataSubset == null)
      {
         return null;
      }
      FontSubsetter2 ftSub = new FontSubsetter2(
         fontDataSubset,
         0, collectionIndex, keepNames);
      return ftSub;
   }

   public FontSubsetter2(byte[] fontData, int fontIndex, int collectionIndex, boolean keepNames)
   {
      if (fontData == null) { throw new NullPointerException("fontData"); }
      this.fontData = fontData;
      this.fontIndex = fontIndex;
      this.collectionIndex = collectionIndex;
      this.keepNames = keepNames;
   }

}
