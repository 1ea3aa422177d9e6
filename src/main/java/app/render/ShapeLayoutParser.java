/*
 * Reads shapelayout markup under the current element and collects connector rules into the map
 * keyed by idref. Each child of shapelayout is dispatched by its tagNames index: rules is walked,
 * idmap takes no action, others are skipped. Each r element inside rules becomes a TextSpan2 with
 * the start proxy's idref in label and connectloc in offset, and the end proxy's in tag and
 * length. A rule is stored only if label and tag both have values and no value is yet mapped for
 * its idref, so the first rule per idref wins.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.HashMap;

public final class ShapeLayoutParser {
   /**
    * Indices 0 to 5 are rules, idmap, start, end, idref, connectloc; they serve both element and
    * proxy attribute names, so the order must stay.
    */
   public static final AttributeSet2 tagNames = new AttributeSet2(new String[]{"rules", "idmap", "start", "end", "idref", "connectloc"});

   public static void parseShapeLayout(ElementReader reader, HashMap map) {
      // The starting element's name bounds the outer walk.
      String parentName = reader.currentName();
      while(reader.moveToNextElement(parentName)) {
         if(!"shapelayout".equals(reader.currentName())) {
            reader.skip();
         } else {
            while(reader.moveToNextChild("shapelayout", 0)) {
               switch(tagNames.indexOf(reader.currentName())) {
               case 0:
                  while(reader.moveToNextChild("rules", 0)) {
                     if("r".equals(reader.currentName())) {
                        TextSpan2 rule = new TextSpan2();
                        // Without an idref attribute the rule is keyed by "", so such rules share
                        // one key.
                        String idRef = "";

                        while(reader.moveToNextAttribute()) {
                           if("idref".equals(reader.currentName())) {
                              idRef = reader.getValue();
                           }
                        }

                        while(reader.moveToNextChild("r", 0)) {
                           if(!"proxy".equals(reader.currentName())) {
                              reader.skip();
                           } else {
                              // "start" and "end" select which end of the connector the following attributes describe
                              boolean isStart = false;

                              // Attribute order matters: start or end must come before idref and
                              // connectloc to route them. Example: start, idref="s1",
                              // connectloc="3" sets label "s1" and offset 3.
                              while(reader.moveToNextAttribute()) {
                                 switch(tagNames.indexOf(reader.currentName())) {
                                 case 2:
                                    isStart = true;
                                    break;
                                 case 3:
                                    isStart = false;
                                    break;
                                 case 4:
                                    String shapeRef = reader.getValue();
                                    if(isStart) {
                                       rule.label = shapeRef;
                                    } else {
                                       rule.tag = shapeRef;
                                    }
                                    break;
                                 case 5:
                                    int connectLoc = reader.getIntValue();
                                    if(isStart) {
                                       rule.offset = connectLoc;
                                    } else {
                                       rule.length = connectLoc;
                                    }
                                    break;
                                 default:
                                    // Unknown attributes, including the names rules and idmap,
                                    // only produce a warning and parsing goes on.
                                    reader.warn(16711680, 2, MessageFormatter.format("Tag with name '{0}' is not supported.", reader.currentName()));
                                 }
                              }
                           }
                        }

                        // map.get returning null also holds when a key is mapped to null, which
                        // lets a later rule replace it.
                        if(StringUtil.hasValue(rule.label) && StringUtil.hasValue(rule.tag) && map.get(idRef) == null) {
                           map.put(idRef, rule);
                        }
                     } else {
                        reader.skip();
                     }
                  }
                  break;
               case 1:
                  break;
               default:
                  reader.skip();
               }
            }
         }
      }

   }
}
