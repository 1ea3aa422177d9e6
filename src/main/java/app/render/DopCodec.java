/*
 * Serializes a document's layout settings, margin pairs, document statistics and compatibility
 * flags into a fixed-layout settings block, and parses that block back. writeDop pushes every
 * field in one fixed order through the writer and returns how many bytes it added. readDop seeks
 * to a given offset and consumes the same order, reading the later groups only when the stated
 * block length and the context version reach set thresholds. Both sides share packFlags and
 * unpackFlags for the 32-bit compatibility word and the codePages table for code-page names, and
 * both change the document's settings object in place.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.PropertyMap;

public final class DopCodec {
   /**
    * Two-way table between code-page names and numeric codes, filled by the static block below.
    * writeDop turns config.codePageName into a code, writing 0 for a name that is not registered.
    * readDop turns the stored code back into a name, yielding an empty string for a code that is
    * not registered.
    */
   public static PropertyMap codePages = new PropertyMap(true);

   /**
    * Appends the block to writer.sink from its current position and returns the number of bytes
    * written. Besides writing, it changes config: when strictFirstAndLastChars is set it replaces
    * both no-break character lists with the predefined sets. It throws IllegalStateException for a
    * protection cache id outside -1 to 3. Nothing masks a value before it is shifted into its bit
    * field, so each margin, count or mode must fit its field width to read back intact.
    */
   public static int writeDop(Document2 document, BigEndianWriter writer, ElementHandler warnings) {
      LayoutConfig config = document.settings;
      AngleState angle = config.hyphenation;
      // Remembered so the return value can be the byte count; the cast assumes the sink position
      // fits in an int.
      int start = (int)writer.sink.position();
      // Bit 0 holds facing pages, bit 1 widow control, bit 2 whether mail merge is set, and
      // bits 5-6 the view mode. For example, true, false, mail merge and view mode 2 give 1 | 4 | 64
      // = 69, and readDop gets (69 & 96) >> 5 = 2. View modes above 3 do not read back intact.
      int bits = 0 | (config.facingPages ? 1 : 0) | (config.widowControl ? 2 : 0) | (!config.mailMerge.isUnset() ? 4 : 0) | document.getSectionLists().getLeftMargin() << 5;
      writer.writeShort((short)bits);
      // Top margin goes in bits 0-1 and bottom margin from bit 2 up. For top 2 and bottom 5 this
      // gives 2 | 20 = 22, and readDop recovers 22 & 3 = 2 and (22 & 0xfffc) >> 2 = 5.
      bits = 0 | document.getSectionLists().getTopMargin() | document.getSectionLists().getBottomMargin() << 2;
      writer.writeShort((short)bits);
      // 241 sets bits 0 and 4-7 regardless of settings; readDop ignores those bits and decodes
      // only bits 8, 9, 11, 12, 14 and 15 of this word.
      bits = 0 | 241 | (config.hideSpellingErrors ? 256 : 0) | (config.hideGrammaticalErrors ? 512 : 0);
      // Named constant used for every reserved or padding field written below.
      int zero = 0;
      bits |= angle.active ? 2048 : 0;
      bits |= angle.enabled ? 4096 : 0;
      bits |= config.formsLocked ? 16384 : 0;
      bits |= config.docLocked ? 32768 : 0;
      writer.writeShort((short)bits);
      // Bit 7 is always set. The protection cache id is spread over three bits of this word: ids 1
      // and 3 set bit 4, id 2 sets bit 9 and id 0 sets bit 14. Id 3 is told apart from id 1 only
      // by the lock word written further down.
      bits = 128 | (config.lockAnnotations ? 4 : 0) | (config.trackRevisions ? 8 : 0);
      boolean annotationsLocked = config.protection.getCacheId() == 1 || config.protection.getCacheId() == 3;
      bits |= annotationsLocked ? 16 : 0;
      // protectionType 1 is flagged here, while types 2, 3 and 4 are each flagged in later words,
      // so any given type sets only one of these bits.
      bits |= config.protectionType == 1 ? 32 : 0;
      bits |= config.protection.getCacheId() == 2 ? 512 : 0;
      bits |= config.protection.writeOnly ? 1024 : 0;
      bits |= config.isRevisionMarksVisible() ? 2048 : 0;
      bits |= config.printRevisionMarks ? 4096 : 0;
      bits |= config.protection.getCacheId() == 0 ? 16384 : 0;
      bits |= config.embedTrueTypeFonts ? 32768 : 0;
      writer.writeShort((short)bits);
      RtfFlags flags = config.compatibility;
      // Low 16 bits of the packed compatibility word. readDop skips this short and takes the flags
      // from the full 32-bit copies written later.
      writer.writeShort((short)packFlags(flags));
      // Then the default tab stop (dxaTab), which readDop also keeps as codePage.
      writer.writeShort((short)config.defaultTabStop);
      // Stored as a number from codePages; a name missing from the table is written as 0 and reads
      // back as an empty name.
      writer.writeShort((short)codePages.getIntOrDefault(config.codePageName, 0));
      // fullTurn and value of the AngleState are written as raw 16-bit values and read back into
      // the same fields.
      writer.writeShort((short)angle.fullTurn);
      writer.writeShort((short)angle.value);
      // Reserved short, followed by three date-time values; readDop skips all four and does not
      // restore the dates.
      writer.writeShort((short)zero);
      DocUtils.writeDateTime(document.documentInfo.getCreatedTime().toDate(), writer);
      DocUtils.writeDateTime(document.documentInfo.getLastSavedTime().toDate(), writer);
      DocUtils.writeDateTime(document.documentInfo.getLastPrinted().toDate(), writer);
      // The revision number is written twice: cut to 16 bits here and as a full int further down.
      // readDop keeps only the int copy.
      writer.writeShort((short)document.documentInfo.getRevisionNumber());
      // Total time, word, character and paragraph counts, with a constant short between them;
      // readDop skips each of these fields, so they do not survive a round trip through this
      // class.
      writer.writeInt(document.documentInfo.getTotalTime());
      writer.writeInt(document.documentInfo.getWords());
      writer.writeInt(document.documentInfo.getCharacters());
      writer.writeShort((short)1);
      writer.writeInt(document.documentInfo.getParagraphs());
      // Same two-field packing as the first margin pair, applied to the extra section lists.
      bits = 0 | document.getExtraSectionLists().getTopMargin() | document.getExtraSectionLists().getBottomMargin() << 2;
      writer.writeShort((short)bits);
      // Only bits 0-1 of this left margin are read back, so readDop cuts larger values to their
      // low two bits. Bits 12 and 15 are stored inverted: each is set when its flag is false.
      bits = 0 | document.getExtraSectionLists().getLeftMargin();
      bits |= config.printFormsData ? 1024 : 0;
      bits |= config.saveFormsData ? 2048 : 0;
      bits |= config.doNotShadeFormData ? 0 : 4096;
      bits |= config.excludeNotesFromWordCount ? 0 : 32768;
      writer.writeShort((short)bits);
      // Fixed filler values 1, 0, 0, a short 1, 1 and 1, in the order readDop skips them before
      // the iteration count.
      writer.writeInt(1);
      writer.writeInt(0);
      writer.writeInt(0);
      writer.writeShort((short)1);
      writer.writeInt(1);
      writer.writeInt(1);
      // Iteration count of the protection settings, restored directly by readDop.
      writer.writeInt(config.protection.iterationCount);
      // Zoom word: defaultZoom in bits 0-2, zoom in bits 3-11, minZoom in bits 12-13 and
      // gutterAtTop in bit 15. For 2, 100 and 1 the word is 2 | 800 | 4096 = 4898. readDop splits
      // that back into 4898 & 7 = 2, (4898 & 4088) >> 3 = 100 and (4898 & 12288) >> 12 = 1.
      bits = 0;
      ZoomSettings zoom = document.settings.viewSettings;
      bits |= zoom.defaultZoom;
      bits |= zoom.zoom << 3;
      bits |= zoom.minZoom << 12;
      bits |= config.gutterAtTop ? 32768 : 0;
      writer.writeShort((short)bits);
      // Full 32-bit compatibility word, unpacked by readDop when the block length is at least 500.
      writer.writeInt(packFlags(flags));
      writer.writeShort((short)config.documentType);
      // Typography word: kerning in bit 0, and characterSpacingControl in bits 1-2, which readDop
      // reads as (bits & 6) >> 1.
      bits = 0;
      bits |= config.kerningPunctuation ? 1 : 0;
      bits |= config.characterSpacingControl << 1;
      // Bit 4 is set when strict first and last characters are on or when both no-break lists are
      // present; readDop does not decode it. The test sees the lists as they stand before the
      // predefined sets are copied in below.
      bits |= (!config.strictFirstAndLastChars && (config.noLineBreaksAfter == null || config.noLineBreaksBefore == null) ? 0 : 16);
      bits |= config.protectionType == 2 ? 32 : 0;
      // Maps line-break languages 17 and 18 to other values before the reverse lookup in
      // languageIds, and passes any other value through unchanged.
      int layoutLanguage;
      switch(config.lineBreakLanguage) {
      case 17:
         layoutLanguage = 1041;
         break;
      case 18:
         layoutLanguage = 1042;
         break;
      default:
         layoutLanguage = config.lineBreakLanguage;
      }

      // The reverse lookup yields a small code, 0 when the language is absent, placed from bit 7.
      // readDop reads back only bits 7-9 through getLanguageId, so codes above 7 do not survive.
      int languageCode = WordStringCodec.languageIds.getReverseOrDefault(layoutLanguage, 0);
      int typographyBits = bits | languageCode << 7;
      typographyBits |= (config.strictFirstAndLastChars ? 1024 : 0);
      writer.writeShort((short)typographyBits);
      // Runs after the typography word is written, so it affects only the character arrays below.
      // It overwrites config itself, so the caller sees the replaced lists after writeDop returns.
      if (config.strictFirstAndLastChars) {
         // Predefined leading and following punctuation sets
         config.noLineBreaksAfter = "$([\\{\u00a3\u00a5\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\uff04\uff08\uff3b\uff5b\uff62\uffe1\uffe5";
         config.noLineBreaksBefore = "!%),.:;?]}\u00a2\u00b0\u2019\u201d\u2030\u2032\u2033\u2103\u3001\u3002\u3005\u3009\u300b\u300d\u300f\u3011\u3015\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u309b\u309c\u309d\u309e\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u30fb\u30fc\u30fd\u30fe\uff01\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d\uff61\uff63\uff64\uff65\uff67\uff68\uff69\uff6a\uff6b\uff6c\uff6d\uff6e\uff6f\uff70\uff9e\uff9f\uffe0";
      }

      // Fixed 101-char buffer for noLineBreaksBefore. Longer lists are cut to 101 and unused slots
      // stay zero, so exactly 101 chars are written whatever the count.
      char[] following = new char[101];
      int followingCount;
      if (config.noLineBreaksBefore != null) {
         followingCount = config.noLineBreaksBefore.length();
         followingCount = Math.min(101, followingCount);
         config.noLineBreaksBefore.getChars(0, followingCount, following, 0);
      } else {
         followingCount = 0;
      }

      // Same scheme for noLineBreaksAfter with a 51-char buffer.
      char[] leading = new char[51];
      int leadingCount;
      if (config.noLineBreaksAfter != null) {
         leadingCount = config.noLineBreaksAfter.length();
         leadingCount = Math.min(51, leadingCount);
         config.noLineBreaksAfter.getChars(0, leadingCount, leading, 0);
      } else {
         leadingCount = 0;
      }

      // Counts precede both arrays. readDop reads the counts first, then always consumes both
      // full-size arrays so later fields stay aligned.
      writer.writeShort((short)followingCount);
      writer.writeShort((short)leadingCount);
      writer.writeChars(following);
      writer.writeChars(leading);
      // Drawing grid origins and spacings, each cut to 16 bits and read back by readDop as signed
      // shorts.
      writer.writeShort((short)config.drawingGridHorizontalOrigin);
      writer.writeShort((short)config.drawingGridVerticalOrigin);
      writer.writeShort((short)config.drawingGridHorizontalSpacing);
      writer.writeShort((short)config.drawingGridVerticalSpacing);
      // Grid word: horizontal every in bits 0-6, hidden in bit 7, vertical every in bits 8-14 and
      // margin origin in bit 15. readDop masks with 127 and 0x7f00, so each count must stay below
      // 128.
      int gridBits = 0;
      gridBits |= config.displayHorizontalDrawingGridEvery;
      gridBits |= config.gridHidden ? 128 : 0;
      gridBits |= config.displayVerticalDrawingGridEvery << 8;
      gridBits |= config.useMarginsForDrawingGridOrigin ? 32768 : 0;
      writer.writeShort((short)gridBits);
      // Outline level occupies bits 1-4 and is read back as (bits & 30) >> 1.
      bits = 0;
      bits |= config.outlineLevel << 1;
      // Mode uses two bits: any non-zero mode sets bit 5, and mode 1 also sets bit 6. readDop
      // turns bit 5 with bit 6 into 1, bit 5 alone into 2 and neither into 0. So mode 2 gives 32
      // and returns 2, mode 1 gives 96 and returns 1, and any mode above 2 returns as 2.
      bits |= config.mode != 0 ? 32 : 0;
      bits |= config.mode == 1 ? 64 : 0;
      bits |= config.saveSubsetFonts ? 128 : 0;
      bits |= config.hideLastVersion ? 256 : 0;
      bits |= config.htmlDocument ? 512 : 0;
      // Bit 10 is always set and is not decoded by readDop; bits 12 and 13 are stored inverted.
      bits |= 1024;
      bits |= config.alignBordersAndEdges ? 2048 : 0;
      bits |= config.bordersDoNotSurroundHeader ? 0 : 4096;
      bits |= config.bordersDoNotSurroundFooter ? 0 : 8192;
      writer.writeShort((short)bits);
      // autoVersion has no place in the output: the word readDop checks for it, written just
      // below, is always zero. The option therefore always reads back as false, and only a warning
      // is logged.
      if (config.autoVersion) {
         DocUtils.logFormatted(warnings, 1, 11, "Word2003 versioning feature is not supported, AutoVersion option turned off");
      }

      writer.writeShort((short)zero);
      // Fixed values 16, 25, 100 and 25 fill the 12 bytes that readDop skips with a single
      // readBytes(12).
      writer.writeShort((short)16);
      writer.writeShort((short)25);
      writer.writeInt(100);
      writer.writeInt(25);
      writer.writeInt(zero);
      writer.writeInt(zero);
      // Second, full-width copy of the revision number; this is the copy readDop restores.
      writer.writeInt(document.documentInfo.getRevisionNumber());
      writer.writeInt(zero);
      // Thirty zero bytes go straight to the sink, matching readDop's readBytes(30).
      byte[] reserved = new byte[30];
      writer.sink.write(reserved, 0, 30);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      // Right margins of both section lists, read back as signed shorts.
      writer.writeShort((short)document.getSectionLists().getRightMargin());
      writer.writeShort((short)document.getExtraSectionLists().getRightMargin());
      // Three zero shorts. readDop skips two of them at the end of the length-500 group and the
      // third at the start of the length-544 group.
      writer.writeShort((short)0);
      writer.writeShort((short)0);
      writer.writeShort((short)0);
      writer.writeShort((short)config.clickAndTypeStyle);
      // Web-options word: envelope in bit 1, VML and PNG in bits 10-11, target screen size in bits
      // 12-15 and pixels per inch in bits 18-27. The CSS, folder and long-name flags are stored
      // inverted in bits 9, 16 and 17.
      bits = 0;
      bits |= config.showEnvelope ? 2 : 0;
      bits |= config.doNotRelyOnCss ? 0 : 512;
      bits |= config.relyOnVml ? 1024 : 0;
      bits |= config.allowPng ? 2048 : 0;
      bits |= config.targetScreenSize << 12;
      bits |= config.doNotOrganizeInFolder ? 0 : 65536;
      bits |= config.doNotUseLongFileNames ? 0 : 131072;
      bits |= config.pixelsPerInch << 18;
      // Bit 28 is always set; readDop decodes the web options only when it finds this bit, and
      // otherwise leaves them unchanged. For example, 96 pixels per inch adds 96 << 18 = 25165824,
      // read back as (bits & 0xffc0000) >> 18 = 96.
      bits |= 268435456;
      writer.writeInt(bits);
      // Third copy of the compatibility word. readDop unpacks it again, so this copy is the one
      // that finally sets flags 0-31 when the longer block is present.
      writer.writeInt(packFlags(flags));
      // Second compatibility word, with bit n matching flag 32 + n on the read side; bit 3 is
      // stored inverted. readDop restores these flags in groups: bits 0-9 with the length-544
      // group, bits 10-15 from length 594, bits 16-17 from length 616, and bits 18-31 only at
      // length 674 with version 274 or above.
      long packed = 0L;
      packed |= (long)(flags.isFlag32() ? 1 : 0);
      packed |= (long)(flags.isFlag33() ? 2 : 0);
      packed |= (long)(flags.isFlag34() ? 4 : 0);
      packed |= (long)(flags.isFlag35() ? 0 : 8);
      packed |= (long)(flags.isFlag36() ? 16 : 0);
      packed |= (long)(flags.isFlag37() ? 32 : 0);
      packed |= (long)(flags.isFlag38() ? 64 : 0);
      packed |= (long)(flags.isFlag39() ? 128 : 0);
      packed |= (long)(flags.isFlag40() ? 256 : 0);
      packed |= (long)(flags.isFlag41() ? 512 : 0);
      packed |= (long)(flags.getCursor() ? 1024 : 0);
      packed |= (long)(flags.isComplete() ? 2048 : 0);
      packed |= (long)(flags.isFlag44() ? 4096 : 0);
      packed |= (long)(flags.isFlag45() ? 8192 : 0);
      packed |= (long)(flags.isFlag46() ? 16384 : 0);
      packed |= (long)(flags.isFlag47() ? 32768 : 0);
      packed |= (long)(flags.isFlag48() ? 65536 : 0);
      packed |= (long)(flags.isFlag49() ? 131072 : 0);
      packed |= (long)(flags.getFlag(Integer.valueOf(50)) ? 262144 : 0);
      packed |= (long)(flags.isFlag51() ? 524288 : 0);
      packed |= (long)(flags.isFlag52() ? 1048576 : 0);
      packed |= (long)(flags.isFlag53() ? 2097152 : 0);
      packed |= (long)(flags.onFinish() ? 4194304 : 0);
      packed |= (long)(flags.getFlag(Integer.valueOf(55)) ? 8388608 : 0);
      packed |= (long)(flags.isFlag56() ? 16777216 : 0);
      packed |= (long)(flags.getFlag(Integer.valueOf(57)) ? 33554432 : 0);
      packed |= (long)(flags.getFlag(Integer.valueOf(58)) ? 67108864 : 0);
      packed |= (long)(flags.isFlag59() ? 134217728 : 0);
      packed |= (long)(flags.isFlag60() ? 268435456 : 0);
      packed |= (long)(flags.getFlag(Integer.valueOf(61)) ? 536870912 : 0);
      packed |= (long)(flags.isFlag62() ? 1073741824 : 0);
      // The conditional yields an int, so Integer.MIN_VALUE widens to a long with its upper bits
      // set; the cast back to int keeps only bit 31 of it.
      writer.writeInt((int)(packed | (long)(flags.isFlag63() ? Integer.MIN_VALUE : 0)));
      packed = 0L;
      // Bit 0 of the next word holds flag 64, restored under the same length-674 and version-274
      // condition.
      packed |= (long)(flags.getFlag(Integer.valueOf(64)) ? 1 : 0);
      writer.writeInt((int)packed);
      // Five reserved ints, skipped by readDop.
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      // XML word: smooth in bit 16, personal information removal in bit 23, a constant bit 27,
      // schema validation in bit 28, invalid XML saving in bit 29, error hiding inverted in bit 30
      // and empty-namespace merging in bit 31. readDop applies bits 28-31 only when bit 27 is set,
      // which writeDop always does.
      packed = 0L;
      packed |= (long)(document.settings.viewSettings.smooth ? 65536 : 0);
      packed |= (long)(config.removePersonalInformation ? 8388608 : 0);
      packed |= 134217728L;
      packed |= (long)(config.validateAgainstSchema ? 268435456 : 0);
      packed |= (long)(config.saveInvalidXml ? 536870912 : 0);
      packed |= (long)(config.hideXmlErrors ? 0 : 1073741824);
      writer.writeInt((int)(packed | (long)(config.alwaysMergeEmptyNamespace ? Integer.MIN_VALUE : 0)));
      // Reserved int, consumed by readDop at the start of the length-594 group.
      writer.writeInt(zero);
      // Protection types 3 and 4 are written as these two fold bits; readDop maps them back, with
      // 4 winning if both are set.
      boolean bookFold;
      if (config.protectionType == 3) {
         bookFold = true;
      } else {
         bookFold = false;
      }

      boolean reverseBookFold;
      if (config.protectionType == 4) {
         reverseBookFold = true;
      } else {
         reverseBookFold = false;
      }

      // View word: embedSystemFonts and doNotEmbedSmartTags are stored inverted in bits 0 and 3,
      // and the remaining flags set their bit when true.
      int viewBits = 0;
      viewBits |= (config.embedSystemFonts ? 0 : 1);
      viewBits |= (config.doNotEmbedSmartTags ? 0 : 8);
      viewBits |= (config.smartTagsAsXml ? 16 : 0);
      viewBits |= (bookFold ? 64 : 0);
      viewBits |= (reverseBookFold ? 128 : 0);
      viewBits |= (config.showMarkup ? 4096 : 0);
      viewBits |= (config.showComments ? 8192 : 0);
      viewBits |= (config.showInsDel ? 16384 : 0);
      writer.writeShort((short)(viewBits | (config.showFormatting ? 32768 : 0)));
      writer.writeShort((short)config.defaultTableStyle);
      writer.writeShort((short)zero);
      writer.writeShort((short)config.stylePaneFormatFilter.bits);
      // folioPages is written only while a fold is active, and as zero otherwise. readDop always
      // stores whatever it finds, so folioPages comes back as 0 when neither fold bit is set.
      if (!bookFold && !reverseBookFold) {
         writer.writeShort((short)zero);
      } else {
         writer.writeShort((short)config.folioPages);
      }

      writer.writeInt(config.textCodePage);
      // Seven reserved ints before the root rsid, matching the seven reads readDop skips.
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(config.rootRsid);
      // Lock word: cache id 3 in bit 0, external in bit 1 and enforced in bit 2. Bit 5 is set only
      // when the protection is external and hasCacheId is true. readDop ORs bit 5 into hasCacheId,
      // so reading never clears that flag.
      int lockBits = 0;
      lockBits |= config.protection.getCacheId() == 3 ? 1 : 0;
      lockBits |= config.protection.external ? 2 : 0;
      lockBits |= config.protection.enforced ? 4 : 0;
      lockBits |= config.removeWordMl ? 8 : 0;
      lockBits |= config.applyCustomTransform ? 16 : 0;
      EncryptionSettings protection = config.protection;
      lockBits |= protection.external && protection.hasCacheId ? 32 : 0;
      lockBits |= config.ignoreMixedContent ? 128 : 0;
      lockBits |= config.alwaysShowPlaceholderText ? 256 : 0;
      lockBits |= config.styleLockTheme ? 2048 : 0;
      lockBits |= config.styleLockQuickStyleSet ? 4096 : 0;
      writer.writeInt(lockBits);
      // Protection word: bit 3 marks a real cache id, and bits 4-6 carry a three-bit value. For
      // cache id 2 the word gets 8 | 32 = 40. readDop takes (40 & 112) >> 4 = 2 and, seeing bit 3,
      // assigns it back.
      int protectionBits = 0;
      protectionBits |= config.readingModeInkLockDown ? 1 : 0;
      protectionBits |= config.showInkAnnotations ? 2 : 0;
      protectionBits |= config.filterDateTime ? 4 : 0;
      protectionBits |= config.protection.cacheId == -1 ? 0 : 8;
      // Cache id -1 leaves bit 3 clear and writes 7 or 3 into bits 4-6, depending on hasCacheId.
      // readDop reads that value but does not assign it, since bit 3 is clear.
      if (config.protection.cacheId == -1) {
         int unenforced;
         if (config.protection.hasCacheId) {
            unenforced = 112;
         } else {
            unenforced = 48;
         }

         protectionBits |= unenforced;
      } else {
         int current;
         // Cache ids 0-3 become id << 4. Any other value stops the write with
         // IllegalStateException after part of the block is already on the sink.
         switch(config.protection.cacheId) {
         case 0:
            current = 0;
            break;
         case 1:
            current = 16;
            break;
         case 2:
            current = 32;
            break;
         case 3:
            current = 48;
            break;
         default:
            throw new IllegalStateException("Unknown document protection type.");
         }

         protectionBits |= current;
      }

      protectionBits |= document.settings.viewSettings.animated ? 128 : 0;
      writer.writeShort((short)protectionBits);
      // Reserved fields laid out as short, short, int, short, short, int, int. readDop reads the
      // first six at the end of the length-616 group and the last at the start of the length-674
      // group.
      writer.writeShort((short)zero);
      writer.writeShort((short)zero);
      writer.writeInt(zero);
      writer.writeShort((short)zero);
      writer.writeShort((short)zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      // Tracking word: format and move tracking inverted in bits 0-1, the encoded formatter in
      // bits 5-8, ink lock-down in bit 9 and picture compression inverted in bit 10.
      packed = 0L;
      packed |= (long)(config.doNotTrackFormatting ? 0 : 1);
      packed |= (long)(config.doNotTrackMoves ? 0 : 2);
      packed |= (long)(ParagraphSettingsHelper.encode(config.formatter) << 5);
      packed |= (long)(config.readingModeInkLockDown ? 512 : 0);
      writer.writeInt((int)(packed | (long)(config.doNotAutoCompressPictures ? 0 : 1024)));
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(zero);
      // Paragraph word: lineCount in bits 0-1, tabCount in bits 2-3 and columnCount from bit 4,
      // then single flags in bits 8-12, with verticalAlign and alignment getting one bit each. For
      // 1, 2 and 3 the low part is 1 | 8 | 48 = 57, which readDop splits into 57 & 3 = 1, (57 &
      // 12) >> 2 = 2 and (57 & 112) >> 4 = 3. readDop keeps only bits 4-6 for columnCount.
      ParagraphSettings settings = document.settings.paragraphSettings;
      packed = 0L;
      packed |= (long)settings.lineCount;
      packed |= (long)(settings.tabCount << 2);
      packed |= (long)(settings.columnCount << 4);
      packed |= (long)(settings.keepNext ? 256 : 0);
      packed |= (long)(settings.verticalAlign << 9);
      packed |= (long)(settings.alignment << 10);
      packed |= (long)(settings.keepLines ? 2048 : 0);
      writer.writeInt((int)(packed | (long)(settings.autoHyphenate ? 4096 : 0)));
      // The font is written as an index obtained from document.properties. readDop looks the index
      // up there and keeps the old name when the index is not below the count.
      writer.writeShort((short)document.properties.getOrAddIndex(settings.fontName));
      writer.writeInt(settings.firstLineIndent);
      writer.writeInt(settings.hangingIndent);
      // Two constant 120 values and two zeros, skipped by readDop before the dpi.
      writer.writeInt(120);
      writer.writeInt(120);
      writer.writeInt(zero);
      writer.writeInt(zero);
      writer.writeInt(settings.dpi);
      // Difference between the end and start positions, which is the size of the block just
      // written.
      return (int)writer.sink.position() - start;
   }

   /**
    * Seeks to location.first and reads fields in writeDop's order. location.second, the declared
    * length, decides which trailing groups exist, with thresholds 500, 544, 594, 616 and 674.
    * context.position acts as a version: it gates several groups and picks the compatibility
    * defaults. Fields outside the groups that are read keep their previous values, except the
    * compatibility flags, which are always replaced.
    */
   public static void readDop(DataReader reader, IntPair4 location, Document2 document, Context3 context) {
      StringBuilder message = new StringBuilder();
      message.append("\nDOP reading, ");
      message.append(context.position);
      LayoutConfig config = document.settings;
      AngleState angle = config.hyphenation;
      // value first carries the offset for the seek and is then reused as a 0/1 scratch for
      // decoded bits.
      int value = location.first;
      int length = location.second;
      OutputSink stream = reader.sink;
      stream.seek(value, 0);
      int bits = reader.readUShort() & 0xffff;
      if ((bits & 1) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.facingPages = value != 0;
      if ((bits & 2) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.widowControl = value != 0;
      document.getSectionLists().setLeftMargin((bits & 96) >> 5);
      // The whole high byte, bits 8-15, is kept in headerFooterFlags.
      config.headerFooterFlags = bits >> 8;
      bits = reader.readUShort() & 0xffff;
      document.getSectionLists().setTopMargin(bits & 3);
      // Bottom margin takes every bit from 2 up, so the pair round-trips as long as the top margin
      // is below 4.
      document.getSectionLists().setBottomMargin((bits & 0xfffc) >> 2);
      bits = reader.readUShort() & 0xffff;
      if ((bits & 256) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.hideSpellingErrors = value != 0;
      if ((bits & 512) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.hideGrammaticalErrors = value != 0;
      if ((bits & 2048) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      angle.active = value != 0;
      if ((bits & 4096) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      angle.enabled = value != 0;
      if ((bits & 16384) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.formsLocked = value != 0;
      config.docLocked = (bits & 32768) != 0;
      bits = reader.readUShort() & 0xffff;
      // These logFlag calls only format diagnostic text for the listed bits; they change no state.
      logFlag("fLockAtn", bits, 16);
      logFlag("fProtEnabled", bits, 512);
      logFlag("fDispFormFldSel", bits, 1024);
      logFlag("fLockRev", bits, 16384);
      if ((bits & 4) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.lockAnnotations = value != 0;
      config.trackRevisions = (bits & 8) != 0;
      // The three cache-id bits are tested in the order 1, 2, 0, so when several are set the last
      // one wins. Cache id 3 is set only later, from the lock word.
      if ((bits & 16) != 0) {
         config.protection.setCacheId(1);
      }

      // A clear bit leaves protectionType as it was; here and in the later groups, only set bits
      // assign a type.
      if ((bits & 32) != 0) {
         config.protectionType = 1;
      }

      if ((bits & 512) != 0) {
         config.protection.setCacheId(2);
      }

      config.protection.writeOnly = (bits & 1024) != 0;
      if ((bits & 2048) != 0) {
         value = 1;
      } else {
         value = 0;
      }

      config.setRevisionMarksVisible(value != 0);
      config.printRevisionMarks = (bits & 4096) != 0;
      if ((bits & 16384) != 0) {
         config.protection.setCacheId(0);
      }

      config.embedTrueTypeFonts = (bits & 32768) != 0;
      // Skips the 16-bit copy of the compatibility word; the flags are taken from the 32-bit
      // copies later in the block.
      reader.readUShort();
      bits = reader.readUShort();
      config.codePage = bits & 0xffff;
      config.defaultTabStop = config.codePage;
      bits = reader.readUShort();
      // The stored number is looked up in codePages; a number that is not registered becomes an
      // empty name.
      config.codePageName = codePages.getStringOrDefault(bits & 0xffff, "");
      bits = reader.readUShort();
      angle.fullTurn = bits & 0xffff;
      bits = reader.readUShort();
      angle.value = bits & 0xffff;
      // Skips the reserved short, the three dates, the short revision number, the time and count
      // fields, the constant short and the paragraph count, none of which are restored.
      reader.readUShort();
      reader.skipBytes();
      reader.skipBytes();
      reader.skipBytes();
      reader.readShort();
      reader.readInt();
      reader.readInt();
      reader.readInt();
      reader.readShort();
      reader.readInt();
      bits = reader.readUShort() & 0xffff;
      document.getExtraSectionLists().setTopMargin(bits & 3);
      document.getExtraSectionLists().setBottomMargin((bits & 0xfffc) >> 2);
      bits = reader.readUShort() & 0xffff;
      // Only the low two bits are taken as the extra left margin.
      document.getExtraSectionLists().setLeftMargin(bits & 3);
      config.printFormsData = (bits & 1024) != 0;
      config.saveFormsData = (bits & 2048) != 0;
      boolean state;
      // Bits 12 and 15 are inverted: a clear bit means true.
      if ((bits & 4096) == 0) {
         state = true;
      } else {
         state = false;
      }

      config.doNotShadeFormData = state;
      config.excludeNotesFromWordCount = (bits & 32768) == 0;
      // Skips writeDop's fixed filler values.
      reader.readInt();
      reader.readInt();
      reader.readInt();
      reader.readShort();
      reader.readInt();
      reader.readInt();
      config.protection.iterationCount = reader.readInt();
      bits = reader.readUShort() & 0xffff;
      ZoomSettings zoom = document.settings.viewSettings;
      zoom.defaultZoom = bits & 7;
      zoom.setZoom((bits & 4088) >> 3);
      document.settings.viewSettings.minZoom = (bits & 12288) >> 12;
      config.gutterAtTop = (bits & 32768) != 0;
      // version is the context position, and the compatibility object is replaced outright,
      // whatever it held before. Version 260 takes the core defaults plus flags 48 and 49, version
      // 270 the core defaults only, version 280 an empty flag set, and version 200 the
      // RtfFlags.createDefault result.
      int version = context.position;
      // Compatibility defaults depend on the version of the file
      RtfFlags created;
      if (version >= 274) {
         created = new RtfFlags();
      } else if (version >= 268) {
         created = new RtfFlags();
         RtfFlags.applyCoreDefaults(created);
      } else if (version >= 257) {
         created = new RtfFlags();
         RtfFlags.applyCoreDefaults(created);
         created.setFlag49(true);
         created.setFlag48(true);
      } else if (version >= 217) {
         created = new RtfFlags();
         RtfFlags.applyBaseDefaults(created);
      } else {
         created = RtfFlags.createDefault();
      }

      config.compatibility = created;
      // Flag 66 is set on every path. The compatibility words below cover only flags 0-64, so no
      // later read clears it.
      created.setFlag66(true);
      RtfFlags flags = config.compatibility;
      // First optional group, present once the declared length reaches 500; shorter blocks keep
      // the version defaults chosen above.
      if (length >= 500) {
         long compat = (long)reader.readInt();
         // Overwrites every flag 0-31 from this copy of the word.
         unpackFlags((int)compat, flags);
         config.documentType = reader.readUShort() & 0xffff;
         bits = reader.readUShort() & 0xffff;
         boolean kerning;
         if ((bits & 1) != 0) {
            kerning = true;
         } else {
            kerning = false;
         }

         config.kerningPunctuation = kerning;
         config.characterSpacingControl = (bits & 6) >> 1;
         if ((bits & 32) != 0) {
            config.protectionType = 2;
         }

         // The counts are read before the arrays, and both arrays are read at full size regardless
         // of the counts. This keeps the stream in step with writeDop's fixed layout.
         short followingCount = reader.readShort();
         short leadingCount = reader.readShort();
         // Bits 7-9 hold the language code, translated back by getLanguageId.
         config.lineBreakLanguage = WordStringCodec.getLanguageId((bits & 896) >> 7);
         config.strictFirstAndLastChars = (bits & 1024) != 0;
         char[] following = WordStringCodec.readCharArray(reader, true, 101);
         char[] leading = WordStringCodec.readCharArray(reader, true, 51);
         // Counts above the buffer sizes are logged, then clamped to 101 and 51 when the strings
         // are built.
         if (followingCount > 101) {
            DocUtils.logInfo(context.owner, "Too long following chars count, used defaults.");
         }

         if (leadingCount > 51) {
            DocUtils.logInfo(context.owner, "Too long leading chars count, used defaults.");
         }

         config.noLineBreaksBefore = new String(following, 0, Math.min(followingCount, 101));
         config.noLineBreaksAfter = new String(leading, 0, Math.min(leadingCount, 51));
         config.drawingGridHorizontalOrigin = reader.readShort();
         config.drawingGridVerticalOrigin = reader.readShort();
         config.drawingGridHorizontalSpacing = reader.readShort();
         config.drawingGridVerticalSpacing = reader.readShort();
         bits = reader.readUShort() & 0xffff;
         config.displayHorizontalDrawingGridEvery = bits & 127;
         config.gridHidden = (bits & 128) != 0;
         config.displayVerticalDrawingGridEvery = (bits & 0x7f00) >> 8;
         config.useMarginsForDrawingGridOrigin = (bits & 32768) != 0;
         bits = reader.readUShort() & 0xffff;
         config.outlineLevel = (bits & 30) >> 1;
         if ((bits & 32) != 0) {
            config.mode = (bits & 64) != 0 ? 1 : 2;
         } else {
            config.mode = 0;
         }

         config.saveSubsetFonts = (bits & 128) != 0;
         config.hideLastVersion = (bits & 256) != 0;
         config.htmlDocument = (bits & 512) != 0;
         config.alignBordersAndEdges = (bits & 2048) != 0;
         if ((bits & 4096) == 0) {
            state = true;
         } else {
            state = false;
         }

         config.bordersDoNotSurroundHeader = state;
         if ((bits & 8192) == 0) {
            state = true;
         } else {
            state = false;
         }

         config.bordersDoNotSurroundFooter = state;
         // Bit 1 of this word is autoVersion; writeDop always writes the word as zero.
         if ((reader.readUShort() & 0xffff & 2) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.autoVersion = state;
         // Skips writeDop's 12 bytes of fixed values and the two zero ints that follow.
         reader.readBytes(12);
         reader.readInt();
         reader.readInt();
         // Restores the full-width revision number.
         document.documentInfo.setRevisionNumber(reader.readInt());
         reader.readInt();
         // Skips the 30 reserved bytes and the zero fields that follow them.
         reader.readBytes(30);
         reader.skipBytes();
         reader.skipBytes();
         reader.readInt();
         reader.readInt();
         reader.skipBytes();
         // Right margins, read as signed shorts.
         document.getSectionLists().setRightMargin(reader.readShort());
         document.getExtraSectionLists().setRightMargin(reader.readShort());
         reader.readUShort();
         reader.readUShort();
      }

      // Length-544 group, also gated on version 217; on older versions none of it is read.
      if (length >= 544) {
         if (context.position >= 217) {
            reader.readUShort();
            bits = reader.readUShort();
            config.clickAndTypeStyle = bits & 0xffff;
            bits = reader.readInt();
            config.showEnvelope = (bits & 2) != 0;
            // Web options are decoded only when bit 28 is set; otherwise they keep their current
            // values.
            if ((bits & 268435456) != 0) {
               state = true;
            } else {
               state = false;
            }

            if (state) {
               if ((bits & 512) == 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.doNotRelyOnCss = state;
               config.relyOnVml = (bits & 1024) != 0;
               config.allowPng = (bits & 2048) != 0;
               config.targetScreenSize = (bits & 0xf000) >> 12;
               if ((bits & 65536) == 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.doNotOrganizeInFolder = state;
               if ((bits & 131072) == 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.doNotUseLongFileNames = state;
               config.pixelsPerInch = (bits & 0xffc0000) >> 18;
            }

            // Unpacks flags 0-31 again from the third copy, overwriting the result of the first.
            unpackFlags(reader.readInt(), flags);
            // Second compatibility word. Its bits are applied in groups by length and version, and
            // bits in groups that are not reached leave the version defaults in place.
            bits = reader.readInt();
            boolean flag;
            if ((bits & 1) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag32(flag);
            if ((bits & 2) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag33(flag);
            if ((bits & 4) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag34(flag);
            // Bit 3 is inverted: flag 35 is true when the bit is clear.
            if ((bits & 8) == 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag35(flag);
            if ((bits & 16) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag36(flag);
            if ((bits & 32) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag37(flag);
            if ((bits & 64) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag38(flag);
            if ((bits & 128) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag39(flag);
            if ((bits & 256) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag40(flag);
            if ((bits & 512) != 0) {
               flag = true;
            } else {
               flag = false;
            }

            flags.setFlag41(flag);
            // Bits 10-15 apply only when the block is at least 594 long.
            if (length >= 594) {
               if ((bits & 1024) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag42(flag);
               if ((bits & 2048) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag43(flag);
               if ((bits & 4096) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag44(flag);
               if ((bits & 8192) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag45(flag);
               if ((bits & 16384) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag46(flag);
               if ((bits & 32768) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag47(flag);
            }

            // Bits 16-17 need a length of at least 616.
            if (length >= 616) {
               if ((bits & 65536) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag48(flag);
               if ((bits & 131072) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag49(flag);
            }

            // Bits 18-31 need both length 674 and version 274.
            if (length >= 674 && context.position >= 274) {
               if ((bits & 262144) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag50(flag);
               if ((bits & 524288) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag51(flag);
               if ((bits & 1048576) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag52(flag);
               if ((bits & 2097152) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag53(flag);
               if ((bits & 4194304) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag54(flag);
               if ((bits & 8388608) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag55(flag);
               if ((bits & 16777216) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag56(flag);
               if ((bits & 33554432) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag57(flag);
               if ((bits & 67108864) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag58(flag);
               if ((bits & 134217728) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag59(flag);
               if ((bits & 268435456) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag60(flag);
               if ((bits & 536870912) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag61(flag);
               if ((bits & 1073741824) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag62(flag);
               if ((bits & Integer.MIN_VALUE) != 0) {
                  flag = true;
               } else {
                  flag = false;
               }

               flags.setFlag63(flag);
            }

            // The word after it carries flag 64 in bit 0, under the same condition.
            bits = reader.readInt();
            if (length >= 674 && context.position >= 274) {
               boolean lastFlag;
               if ((bits & 1) != 0) {
                  lastFlag = true;
               } else {
                  lastFlag = false;
               }

               flags.setFlag64(lastFlag);
            }

            // Skips the five reserved ints.
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            // XML word; bits 16 and 23 always apply within this group.
            bits = reader.readInt();
            if ((bits & 65536) != 0) {
               state = true;
            } else {
               state = false;
            }

            document.settings.viewSettings.smooth = state;
            if ((bits & 8388608) != 0) {
               state = true;
            } else {
               state = false;
            }

            config.removePersonalInformation = state;
            if ((bits & 134217728) != 0) {
               state = true;
            } else {
               state = false;
            }

            // Bit 27 gates the four XML options. writeDop always sets it, so blocks written by
            // this class always restore them.
            if (state) {
               if ((bits & 268435456) != 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.validateAgainstSchema = state;
               if ((bits & 536870912) != 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.saveInvalidXml = state;
               if ((bits & 1073741824) == 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.hideXmlErrors = state;
               if ((bits & Integer.MIN_VALUE) != 0) {
                  state = true;
               } else {
                  state = false;
               }

               config.alwaysMergeEmptyNamespace = state;
            }
         }
      }

      // Length-594 group, read without a version check. It opens by skipping the reserved int that
      // writeDop puts before the view word.
      if (length >= 594) {
         reader.readInt();
         bits = reader.readUShort() & 0xffff;
         // Bits 0 and 3 are inverted, and the other view bits are direct.
         if ((bits & 1) == 0) {
            state = true;
         } else {
            state = false;
         }

         config.embedSystemFonts = state;
         if ((bits & 8) == 0) {
            state = true;
         } else {
            state = false;
         }

         config.doNotEmbedSmartTags = state;
         if ((bits & 16) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.smartTagsAsXml = state;
         // Fold bits assign protection types 3 and 4; if both are set, the later check leaves 4.
         if ((bits & 64) != 0) {
            config.protectionType = 3;
         }

         if ((bits & 128) != 0) {
            config.protectionType = 4;
         }

         if ((bits & 4096) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.showMarkup = state;
         if ((bits & 8192) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.showComments = state;
         if ((bits & 16384) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.showInsDel = state;
         if ((bits & 32768) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.showFormatting = state;
         config.defaultTableStyle = reader.readUShort() & 0xffff;
         reader.readUShort();
         // The filter bits are stored as read, without a mask.
         config.stylePaneFormatFilter.bits = reader.readUShort();
         bits = reader.readUShort();
         // folioPages is stored whether or not a fold bit was set.
         config.folioPages = bits & 0xffff;
         // Text code page, then seven skipped ints before the root rsid.
         config.textCodePage = reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         config.rootRsid = reader.readInt();
      }

      // Lock word and protection word, present from length 616 and version 217.
      if (length >= 616 && context.position >= 217) {
         bits = reader.readInt();
         logFlag("fTreatLockAtnAsReadOnly", bits, 1);
         logFlag("fStyleLock", bits, 2);
         logFlag("fAutoFmtOverride", bits, 4);
         logFlag("fStyleLockEnforced", bits, 32);
         logFlag("fFakeLockAtn", bits, 64);
         if ((bits & 1) != 0) {
            value = 1;
         } else {
            value = 0;
         }

         // Bit 0 sets the cache id to 3, overriding the value decoded from the fourth word.
         if (value != 0) {
            config.protection.setCacheId(3);
         }

         // value now holds bit 1, applied to protection.external below.
         if ((bits & 2) != 0) {
            value = 1;
         } else {
            value = 0;
         }

         if ((bits & 4) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.protection.enforced = state;
         if ((bits & 8) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.removeWordMl = state;
         if ((bits & 16) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.applyCustomTransform = state;
         boolean styleLockEnforced = (bits & 32) != 0;
         EncryptionSettings protection = config.protection;
         protection.external = value != 0;
         // ORed in, so a clear bit never resets hasCacheId.
         protection.hasCacheId |= styleLockEnforced;
         // Bit 6 forces cache id -1; writeDop never sets this bit.
         if ((bits & 64) != 0) {
            protection.cacheId = -1;
         }

         if ((bits & 128) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.ignoreMixedContent = state;
         if ((bits & 256) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.alwaysShowPlaceholderText = state;
         if ((bits & 2048) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.styleLockTheme = state;
         if ((bits & 4096) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.styleLockQuickStyleSet = state;
         // Protection word: bits 4-6 give a candidate cache id, kept in value, and the formatted
         // message is diagnostic text only.
         bits = reader.readUShort() & 0xffff;
         logFlag("fEnforceDocProt", bits, 8);
         Object[] arguments = new Object[1];
         value = (bits & 112) >> 4;
         arguments[0] = value;
         MessageFormatter.format("iDocProtCur: {0}", arguments);
         if ((bits & 1) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.readingModeInkLockDown = state;
         if ((bits & 2) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.showInkAnnotations = state;
         if ((bits & 4) != 0) {
            state = true;
         } else {
            state = false;
         }

         config.filterDateTime = state;
         if ((bits & 8) != 0) {
            state = true;
         } else {
            state = false;
         }

         // The candidate replaces the cache id only when bit 3 is set. With bit 3 clear, as
         // writeDop leaves it for cache id -1, the id decoded so far stays.
         if (state) {
            config.protection.cacheId = value;
         }

         document.settings.viewSettings.animated = (bits & 128) != 0;
         // Skips six reserved fields; the seventh reserved int starts the next group.
         reader.readUShort();
         reader.readUShort();
         reader.readInt();
         reader.readUShort();
         reader.readUShort();
         reader.readInt();
      }

      // Final group, needing length 674 and version 274.
      if (length >= 674 && context.position >= 274) {
         reader.readInt();
         bits = reader.readInt();
         config.doNotTrackFormatting = (bits & 1) == 0;
         config.doNotTrackMoves = (bits & 2) == 0;
         config.formatter = ParagraphSettingsHelper.decode((bits & 480) >> 5);
         // Overwrites the readingModeInkLockDown value already taken from the protection word, so
         // when both groups are present this bit decides.
         config.readingModeInkLockDown = (bits & 512) != 0;
         config.doNotAutoCompressPictures = (bits & 1024) == 0;
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         bits = reader.readInt();
         ParagraphSettings settings = config.paragraphSettings;
         // The masks match writeDop's packing: columnCount keeps three bits, and verticalAlign and
         // alignment one bit each.
         settings.lineCount = bits & 3;
         settings.tabCount = (bits & 12) >> 2;
         settings.columnCount = (bits & 112) >> 4;
         settings.keepNext = (bits & 256) >> 8 != 0;
         config.paragraphSettings.setVerticalAlign((bits & 512) >> 9);
         config.paragraphSettings.setAlignment((bits & 1024) >> 10);
         config.paragraphSettings.keepLines = (bits & 2048) >> 11 != 0;
         config.paragraphSettings.autoHyphenate = (bits & 4096) >> 12 != 0;
         // The font index refers to document.properties; an index not below the count leaves the
         // font name unchanged.
         short fontIndex = reader.readShort();
         if (fontIndex < document.properties.getCount()) {
            config.paragraphSettings.setFontName(document.properties.get(fontIndex).name);
         }

         config.paragraphSettings.firstLineIndent = reader.readInt();
         config.paragraphSettings.hangingIndent = reader.readInt();
         // Skips the two constant 120 values and the two zeros before dpi.
         reader.readInt();
         reader.readInt();
         reader.readInt();
         reader.readInt();
         config.paragraphSettings.dpi = reader.readInt();
      }

      // Applied after all unpacking, so for old-format versions flag 13 is true whatever the block
      // held.
      if (Fib.isOldFormat(context.position)) {
         config.compatibility.setFlag13(true);
      }
   }

   /**
    * Formats a name: true or false line telling whether any bit of mask is set in bits.
    */
   public static void logFlag(String name, int bits, int mask) {
      MessageFormatter.format("{0}: {1}", name, (bits & mask) != 0);
   }

   /**
    * Packs flags 0-31 into one int, with bit n matching setFlag n in unpackFlags. Flags 12, 13,
    * 14, 15 and 20 are stored inverted. With every flag false the result is 4096 | 8192 | 16384 |
    * 32768 | 1048576 = 1110016, and unpackFlags turns 1110016 back into all false.
    */
   public static int packFlags(RtfFlags flags) {
      int packed = 0;
      packed |= flags.isFlag0() ? 1 : 0;
      packed |= flags.isFlag1() ? 2 : 0;
      packed |= flags.isFlag2() ? 4 : 0;
      packed |= flags.isFlag3() ? 8 : 0;
      packed |= flags.isFlag4() ? 16 : 0;
      packed |= flags.isFlag5() ? 32 : 0;
      packed |= flags.getFrame() ? 64 : 0;
      packed |= flags.isFlag7() ? 128 : 0;
      packed |= flags.isFlag8() ? 256 : 0;
      packed |= flags.isFlag9() ? 512 : 0;
      packed |= flags.isFlag10() ? 1024 : 0;
      packed |= flags.isFlag11() ? 2048 : 0;
      packed |= flags.onRelease() ? 0 : 4096;
      packed |= flags.onReset() ? 0 : 8192;
      packed |= flags.isFlag14() ? 0 : 16384;
      packed |= flags.isFlag15() ? 0 : 32768;
      packed |= flags.isFlag16() ? 65536 : 0;
      packed |= flags.isFlag17() ? 131072 : 0;
      packed |= flags.isFlag18() ? 262144 : 0;
      packed |= flags.isFlag19() ? 524288 : 0;
      packed |= flags.isFlag20() ? 0 : 1048576;
      packed |= flags.isFlag21() ? 2097152 : 0;
      packed |= flags.isFlag22() ? 4194304 : 0;
      packed |= flags.isFlag23() ? 8388608 : 0;
      packed |= flags.isFlag24() ? 16777216 : 0;
      packed |= flags.isFlag25() ? 33554432 : 0;
      packed |= flags.isFlag26() ? 67108864 : 0;
      packed |= flags.isFlag27() ? 134217728 : 0;
      packed |= flags.isFlag28() ? 268435456 : 0;
      packed |= flags.isFlag29() ? 536870912 : 0;
      packed |= flags.isFlag30() ? 1073741824 : 0;
      return packed | (flags.isFlag31() ? Integer.MIN_VALUE : 0);
   }

   /**
    * Inverse of packFlags. It assigns every flag 0-31 from its bit, so no flag in that range keeps
    * an earlier value, and it inverts the same five flags.
    */
   public static void unpackFlags(int bits, RtfFlags flags) {
      flags.setFlag0((bits & 1) != 0);
      flags.setFlag1((bits & 2) != 0);
      flags.setFlag2((bits & 4) != 0);
      flags.setFlag3((bits & 8) != 0);
      flags.setFlag4((bits & 16) != 0);
      flags.setFlag5((bits & 32) != 0);
      flags.setFlag6((bits & 64) != 0);
      flags.setFlag7((bits & 128) != 0);
      flags.setFlag8((bits & 256) != 0);
      flags.setFlag9((bits & 512) != 0);
      flags.setFlag10((bits & 1024) != 0);
      flags.setFlag11((bits & 2048) != 0);
      boolean state;
      if ((bits & 4096) == 0) {
         state = true;
      } else {
         state = false;
      }

      flags.setFlag12(state);
      if ((bits & 8192) == 0) {
         state = true;
      } else {
         state = false;
      }

      flags.setFlag13(state);
      if ((bits & 16384) == 0) {
         state = true;
      } else {
         state = false;
      }

      flags.setFlag14(state);
      if ((bits & 32768) == 0) {
         state = true;
      } else {
         state = false;
      }

      flags.setFlag15(state);
      flags.setFlag16((bits & 65536) != 0);
      flags.setFlag17((bits & 131072) != 0);
      flags.setFlag18((bits & 262144) != 0);
      flags.setFlag19((bits & 524288) != 0);
      if ((bits & 1048576) == 0) {
         state = true;
      } else {
         state = false;
      }

      flags.setFlag20(state);
      flags.setFlag21((bits & 2097152) != 0);
      flags.setFlag22((bits & 4194304) != 0);
      flags.setFlag23((bits & 8388608) != 0);
      flags.setFlag24((bits & 16777216) != 0);
      flags.setFlag25((bits & 33554432) != 0);
      flags.setFlag26((bits & 67108864) != 0);
      flags.setFlag27((bits & 134217728) != 0);
      flags.setFlag28((bits & 268435456) != 0);
      flags.setFlag29((bits & 536870912) != 0);
      flags.setFlag30((bits & 1073741824) != 0);
      boolean highBit;
      if ((bits & Integer.MIN_VALUE) != 0) {
         highBit = true;
      } else {
         highBit = false;
      }

      flags.setFlag31(highBit);
   }

   static {
      // Registers nine name and code pairs, each in both directions, so a name written by writeDop
      // reads back as the same name.
      PropertyMap map = codePages;
      map.intMap.addEntry("gb2312", 936, true);
      map.objMap.addEntry(936, "gb2312", true);
      map = codePages;
      map.intMap.addEntry("windows-1252", 1252, true);
      map.objMap.addEntry(1252, "windows-1252", true);
      map = codePages;
      map.intMap.addEntry("windows-1251", 1251, true);
      map.objMap.addEntry(1251, "windows-1251", true);
      map = codePages;
      map.intMap.addEntry("big5", 950, true);
      map.objMap.addEntry(950, "big5", true);
      map = codePages;
      map.intMap.addEntry("utf-8", 65001, true);
      map.objMap.addEntry(65001, "utf-8", true);
      map = codePages;
      map.intMap.addEntry("us-ascii", 20127, true);
      map.objMap.addEntry(20127, "us-ascii", true);
      map = codePages;
      map.intMap.addEntry("shift_jis", 932, true);
      map.objMap.addEntry(932, "shift_jis", true);
      map = codePages;
      map.intMap.addEntry("ks_c_5601-1987", 949, true);
      map.objMap.addEntry(949, "ks_c_5601-1987", true);
      map = codePages;
      map.intMap.addEntry("windows-1255", 1255, true);
      map.objMap.addEntry(1255, "windows-1255", true);
   }
}
