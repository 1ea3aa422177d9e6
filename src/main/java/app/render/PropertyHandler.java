/*
 * Collects a document property from reader events and stores it, typed, in the document model's
 * property map. onEnd captures the name, value and unit text by cursor state, and onBegin sets the
 * type from a \proptype keyword. applyProperty converts the value, stores it and clears the
 * pending fields for the next property.
 */
package app.render;

import app.core.CalendarSource;
import app.core.FormatUtils;
import app.core.StringUtil;
import app.core.TimeOffset;

public final class PropertyHandler extends ChartHandler {
   public String propName;
   public String stringValue;
   public String unitValue;
   public int valueType;
   
   public final void onBegin(TokenReader reader){
      // The number is looked up in a keyword table by its decimal text; Integer.MIN_VALUE means no
      // match, and the type stays as it was.
      if("\\proptype".equals(reader.getString())) {
         int val = reader.parseInt();
         val = BorderKeywordTables.borderWidthKeywords.lookup(Integer.toString(val));
         if(val != Integer.MIN_VALUE){
            this.valueType = val;
         }
         
      }
   }
   
   public PropertyHandler(RtfReader context){
      super(context);
   }
   
   /**
    * Nothing is stored without a name that has text, and each typed case stores nothing when
    * parsing fails, e.g. a NaN double or an int prefix giving Integer.MIN_VALUE.
    */
   public final void applyProperty(){
      if(!StringUtil.hasText(this.propName)){
         return;
      }
      
      AttributeMap2 map = this.engine.docModel.columns;
      switch(this.valueType) {
         case 0:
            // Any value other than "0", null included, stores true.
            map.getOrPutAttribute(this.propName, !"0".equals(this.stringValue));
            break;
         case 1:
            CalendarSource cal = FormatUtils.parseDateCurrent(this.stringValue);
            if(CalendarSource.areEqual(cal, CalendarSource.NONE)){
               break;
            }
            
            // The parsed date is moved by the TimeOffset built from 12.0 and 3600000 before it is
            // stored.
            Object shifted = cal.add(TimeOffset.of(12.0, 3600000).value);
            map.getOrPutAttribute(this.propName, shifted);
            break;
         case 2:
            double v = FormatUtils.parseAsDouble(this.stringValue);
            if(Double.isNaN(v)){
               break;
            }
            
            map.getOrPutAttribute(this.propName, v);
            break;
         case 3:
            int val = FormatUtils.parseIntPrefix(this.stringValue);
            if(val == Integer.MIN_VALUE){
               break;
            }
            
            map.getOrPutAttribute(this.propName, Integer.valueOf(val));
            break;
         case 4:
            // A missing value is stored as an empty string.
            DocProperty prop = map.getOrPutAttribute(this.propName, this.stringValue != null?this.stringValue:"");
            if(StringUtil.hasText(this.unitValue)){
               prop.setDescription(this.unitValue);
            }
            break;
      }
      this.propName = null;
      this.stringValue = null;
      this.unitValue = null;
      // Type 8 matches no case, so the next property is dropped unless a \proptype sets its type
      // first.
      this.valueType = 8;
   }
   
   public final void onEnd(TokenReader reader){
      switch(this.getCursor().value) {
         case 23:
            // The pending property is flushed before the next name replaces it; the first time
            // propName is null and nothing is stored.
            this.applyProperty();
            this.propName = reader.getBuilderText();
            break;
         case 24:
            this.stringValue = reader.getBuilderText();
            break;
         case 25:
            this.unitValue = reader.getBuilderText();
            break;
      }
      
   }
   /**
    * Flushes the pending property at state 22; onFinish does the same at state 24.
    */
   public final void onReset(){
      if(this.getCursor().value == 22){
         this.applyProperty();
      }
   }
   public final void onFinish(){
      if(this.getCursor().value == 24){
         this.applyProperty();
      }
   }
   
   /**
    * States 23, 24 and 25 keep this handler for nested groups; any other state returns null.
    */
   public final ChartHandler createChild(PairValue2 state){
      switch(state.value) {
         case 23:
         case 24: {
            return this;
         }
         case 25:
            return this;
      }
      return null;
   }
   
}
