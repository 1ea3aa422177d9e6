package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class LinkInfoRecord extends StyleWriter {
   public String target;
   public String label;

   @Override
   public final String getElementName() {
      return "\u0003LinkInfo";
   }

   @Override
   public final void writeBody(BigEndianWriter writer) {
      WordStringCodec.writeCodepageString(writer, StringUtil.hasText(this.target) ? this.target : "", '\u04e3', true);
      WordStringCodec.writeCodepageString(writer, StringUtil.hasText(this.label) ? this.label : "", '\u04e3', true);
   }

   public LinkInfoRecord(DataReader reader) {
      this.target = new String(reader.readBytes(reader.readShort()));
      this.target = MessageFormatter.trimTrailing(this.target, '\u0000');
      this.label = new String(reader.readBytes(reader.readShort()));
      this.label = MessageFormatter.trimTrailing(this.label, '\u0000');
   }
}
