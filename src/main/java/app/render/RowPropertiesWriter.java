/*
 * Emits RTF table-row control words for one ChartSeriesProperties through writer.textState. A row
 * direction word comes first. Then each stored attribute, in the order props holds them, is mapped
 * by its id to keywords. Last, row height, horizontal and vertical position, and alignment words
 * are derived from props getters.
 */
package app.render;

/** Writes row-level table properties. */
public final class RowPropertiesWriter {
   public DocumentContext2 writer;

   /** Writes row properties.
    *
    * @param props the options
    * @param rowOptions true to omit the gap, and to write the direction and height only when they are set
    */
   public final void writeRowProperties(ChartSeriesProperties props, boolean rowOptions) {
      this.writer.getFrame();
      // isSmooth picks \rtlrow, otherwise \ltrrow. The same test later decides whether alignment
      // is normalized.
      if (!rowOptions || props.hasAttribute(4380)) {
         this.writer.textState.writeControlWord(props.isSmooth()?"\\rtlrow":"\\ltrrow");
      }

      int i;
      // Values must have the type each case casts to: Integer for numeric ids, Boolean for flags,
      // BorderFormat for borders and CssWidth for 4230. Ids with no case write nothing.
      for (i = 0; i < props.attributeCount(); ++i) {
         int id = props.getKey(i);
         Object value = props.getValue(i);
         switch(id) {
         case 4005:
            this.writer.textState.writeIntValue("\\ts", ((Integer)value).intValue());
            break;
         case 4010:
            // For right-to-left rows the alignment goes through normalizeMode before the keyword
            // lookup.
            int alignment = ((Integer)value).intValue();
            if(props.isSmooth()) {
               alignment = ChartSeriesProperties.normalizeMode(alignment);
            }
            this.writer.textState.writeControlWord(FrameKeywords.rowAlignMap.getKeyword(alignment));
            break;
         case 4020:
            // The gap is written as \trgaph only outside rowOptions. Either way the same value
            // becomes the left padding, followed by \trpaddfl3.
            if(!rowOptions) {
               this.writer.textState.writeIntValue("\\trgaph", ((Integer)value).intValue());
            }

            this.writer.textState.writeIntValue("\\trpaddl", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trpaddfl3");
            break;
         case 4040:
            if(((Boolean)value).booleanValue()) {
               this.writer.textState.writeControlWord("\\trhdr");
            }
            break;
         // All six border cases share one pattern: a non-null value writes the side keyword, and
         // the border definition follows only when the format has a style, so a styleless border
         // writes just the keyword.
         case 4050:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrt");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4060:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrl");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4070:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrb");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4080:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrr");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4090:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrh");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4100:
            if(value != null) {
               this.writer.textState.writeControlWord("\\trbrdrv");
               if(((BorderFormat)value).hasStyle()) {
                  ChartWriter.writeBorder(this.writer, (BorderFormat)value);
               }
            }
            break;
         case 4150:
            // Horizontal and vertical reference words are written only when their props test
            // holds. An id missing from the map falls back to \tphcol or \tpvmrg.
            if(props.hasInnerBarGap()) {
               this.writer.textState.writeControlWord(FrameKeywords.hFrameRelMap.getKeywordOrDefault(((Integer)value).intValue(), "\\tphcol"));
            }
            break;
         case 4160:
            if(props.hasTrendline()) {
               this.writer.textState.writeControlWord(FrameKeywords.vFrameRelMap.getKeywordOrDefault(((Integer)value).intValue(), "\\tpvmrg"));
            }
            break;
         case 4210:
            // The four text-distance values and \tabsnoovrlp are written only when hasAnyEffect is
            // true.
            if(props.hasAnyEffect()) {
               this.writer.textState.writeIntValue("\\tdfrmtxtLeft", ((Integer)value).intValue());
            }
            break;
         case 4220:
            if(props.hasAnyEffect()) {
               this.writer.textState.writeIntValue("\\tdfrmtxtTop", ((Integer)value).intValue());
            }
            break;
         case 4230:
            this.writer.textState.writeFontPair("\\trwWidth", "\\trftsWidth", (CssWidth)value);
            break;
         case 4240:
            this.writer.textState.writeStringValue("\\trautofit", ((Boolean)value).booleanValue()?"1":"0");
            break;
         case 4250:
            this.writer.textState.writeIntValue("\\trwWidthB", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trftsWidthB3");
            break;
         case 4260:
            this.writer.textState.writeIntValue("\\trwWidthA", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trftsWidthA3");
            break;
         case 4270:
            if(props.hasAnyEffect()) {
               this.writer.textState.writeIntValue("\\tdfrmtxtRight", ((Integer)value).intValue());
            }
            break;
         case 4280:
            if(props.hasAnyEffect()) {
               this.writer.textState.writeIntValue("\\tdfrmtxtBottom", ((Integer)value).intValue());
            }
            break;
         case 4290:
            // One spacing value is applied to all four sides, each followed by its format word.
            this.writer.textState.writeIntValue("\\trspdl", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trspdfl3");
            this.writer.textState.writeIntValue("\\trspdr", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trspdfr3");
            this.writer.textState.writeIntValue("\\trspdt", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trspdft3");
            this.writer.textState.writeIntValue("\\trspdb", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trspdfb3");
            break;
         case 4300:
            this.writer.textState.writeIntValue("\\trpaddt", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trpaddft3");
            break;
         case 4310:
            this.writer.textState.writeIntValue("\\trpaddb", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trpaddfb3");
            break;
         case 4320:
            this.writer.textState.writeIntValue("\\trpaddr", ((Integer)value).intValue());
            this.writer.textState.writeControlWord("\\trpaddfr3");
            break;
         case 4350:
            if(props.hasAnyEffect()) {
               // The flag is inverted: true writes \tabsnoovrlp with 0, and false writes it with
               // 1.
               this.writer.textState.writeStringValue("\\tabsnoovrlp", ((Boolean)value).booleanValue()?"0":"1");
            }
            break;
         case 4360:
            // Only a false value writes \trkeep.
            if(!((Boolean)value).booleanValue()) {
               this.writer.textState.writeControlWord("\\trkeep");
            }
            break;
         case 4500:
            this.writer.textState.writeIntValue("\\tscbandsh", ((Integer)value).intValue());
            break;
         case 4510:
            this.writer.textState.writeIntValue("\\tscbandsv", ((Integer)value).intValue());
         }
      }

      // getLineWidth sets the sign of the row height: 0 writes the positive count, 1 the negated
      // count, and anything else 0. For example, count 300 in mode 1 gives \trrh with -300.
      if(!rowOptions || props.hasAttribute(4120)) {
         switch(props.getLineWidth()) {
         case 0:
            i = props.getLineStyleCount();
            break;
         case 1:
            i = -props.getLineStyleCount();
            break;
         case 2:
         default:
            i = 0;
            break;
         }

         this.writer.textState.writeIntValue("\\trrh", i);
      }

      if(props.hasAttribute(4170)) {
         // The sign picks the keyword, and the signed value is written as is, so -120 goes under
         // \tposnegx and 120 under \tposx.
         this.writer.textState.writeIntValue(props.getLabelPosition() < 0?"\\tposnegx":"\\tposx", props.getLabelPosition());
      }

      if(props.hasDropShadow()) {
         i = props.getShadowType();
         // Shadow type 0 writes nothing; other values are looked up in the horizontal alignment
         // map.
         if(i != 0) {
            this.writer.textState.writeControlWord(FrameKeywords.hFrameAlignMap.getKeyword(i));
         }
      }

      if(props.hasAttribute(4190)) {
         this.writer.textState.writeIntValue(props.getDataLabelPosition() < 0?"\\tposnegy":"\\tposy", props.getDataLabelPosition());
      }

      if(props.hasLabelAngle()) {
         i = props.getLabelAngle();
         // Label angles 0 and -1 are not looked up in the map. -1 writes \tblind0\tblindtype3
         // instead, unless attribute 4340 is present.
         if(i != 0 && i != -1) {
            this.writer.textState.writeControlWord(FrameKeywords.vFrameAlignMap.getKeyword(i));
         }

         if(i == -1 && !props.hasAttribute(4340)) {
            this.writer.textState.writeControlWord("\\tblind0\\tblindtype3");
         }
      }

   }

   public RowPropertiesWriter(DocumentContext2 writer) {
      this.writer = writer;
   }
}
