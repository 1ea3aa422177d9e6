package app.render;

import app.core.DataReader;
import java.util.ArrayList;

public final class RunList extends ArrayList {
   public final void appendItems(DataReader reader, int count, ElementHandler handler) {
      // The read stops at whichever comes first: count bytes past the start position, or the value
      // input.available() reports.
      long limit = Math.min(reader.input.getPosition() + count, reader.input.available());

      while(reader.input.getPosition() < limit) {
         BinaryRecord4 item = ChartWriter.readOfficeArtRecord(reader, handler);
         this.add(item);
         this.size();
      }
   }

   public final BinaryRecord4 getRun(int runIndex) {
      return (BinaryRecord4)super.get(runIndex);
   }

   @Override
   public final Object get(int index) {
      return (BinaryRecord4)super.get(index);
   }
}
