/*
 * Abstract NamedValue5 base that gives each instance its own DefaultSettings2 and shares one
 * constant set of identifier strings.
 */
package app.render;

import app.core.AttributeSet2;

public abstract class OleObjectBase extends NamedValue5
  {
   /**
    * Fourteen entries, each in hyphenated lowercase GUID text form, held in a fixed order.
    */
   public static final AttributeSet2 OLE_CLASS_IDS=new AttributeSet2
    (
     "8bd21d50-ec42-11ce-9e0d-00aa006002f3",
     "978c9e23-d4b0-11ce-bf2d-00aa003f40d0",
     "8bd21d10-ec42-11ce-9e0d-00aa006002f3",
     "8bd21d40-ec42-11ce-9e0d-00aa006002f3",
     "8bd21d60-ec42-11ce-9e0d-00aa006002f3",
     "79176fb0-b7f2-11ce-97ef-00aa006d2776",
     "8bd21d30-ec42-11ce-9e0d-00aa006002f3",
     "6e182020-f460-11ce-9bcd-00aa00608e01",
     "46e31370-3f7a-11ce-bed6-00aa00611080",
     "d7053240-ce69-11cd-a777-00dd01143c57",
     "4c599241-6926-101b-9992-00000b65c6f9",
     "8bd21d20-ec42-11ce-9e0d-00aa006002f3",
     "dfd181e0-5e2f-11ce-a449-00aa004a803d",
     "eae50eb0-4a62-11ce-bed6-00aa00611080"
    );

   public DefaultSettings2 options=new DefaultSettings2();

  }
