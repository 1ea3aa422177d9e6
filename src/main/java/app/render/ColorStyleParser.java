/*
 * Reads a colorStyle element into a ListTemplate. Its meth and id attributes become the template
 * and style ids. Each variation child becomes a transform list, an extLst child supplies drawing
 * attributes, and any other child is read as a fill choice. Choices and overrides are gathered in
 * lists in document order and copied into arrays only at the end.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.ArrayList;

/** Parses a {@code colorStyle} element. */
public final class ColorStyleParser extends TagMapper {
   /**
    * Lookup is by position: indexes 0 and 1 are read as attributes and 2 and 3 as child elements,
    * so this order must match the switch cases below.
    */
   public static final AttributeSet2 attributes = new AttributeSet2("meth", "id", "variation", "extLst");

   public static ListTemplate parseColorStyle(WordBodyParser parser) {
      // Callers must position the parser on a colorStyle element first; any other element yields
      // null.
      if(!"colorStyle".equals((parser.currentContext).getName())) return null;
      else {
         ListTemplate template = new ListTemplate();
         ElementCursor reader = parser.currentContext;

         int index;
         // Every attribute is consumed before any child is read, and endAttributes closes that
         // phase before nextChild starts.
         while(reader.nextAttribute()) {
            index = attributes.indexOf((reader).getName());
            switch(index) {
            case 0:
               template.templateId = (reader).getValue();
               break;
            case 1:
               template.styleId = (reader).getValue();
               break;
            default:
               TagMapper.reportUnexpectedTag(reader);
            }
         }

         (reader).endAttributes();
         reader = parser.currentContext;
         ArrayList choices = new ArrayList();
         ArrayList overrides = new ArrayList();

         // Any child other than variation or extLst falls to the default branch and is tried as a
         // fill choice; a null result from readChoice drops it silently.
         while(reader.nextChild("colorStyle", 0)) {
            switch(attributes.indexOf((reader).getName())) {
            case 2:
               ItemList5 override = new ItemList5();
               override.items = (new ColorChoiceReader(reader, parser.sink)).readTransforms();
               overrides.add(override);
               overrides.size();
               break;
            case 3:
               template.attributes = DrawingReader2.readDrawings(parser);
               break;
            default:
               FillStyle choice = ColorChoiceReader.readChoice(reader, parser.sink);
               if(choice != null) {
                  choices.add(choice);
                  choices.size();
               }
            }
         }

         // Arrays are allocated only when something was read, so with no choices or no overrides
         // those fields stay as the new template set them.
         if(choices.size() > 0) {
            template.levels = new FillStyle[choices.size()];

            for(index = 0; index < choices.size(); ++index) {
               template.levels[index] = (FillStyle)choices.get(index);
            }
         }

         if(overrides.size() > 0) {
            template.overrides = new ItemList5[overrides.size()];

            for(index = 0; index < overrides.size(); ++index) {
               template.overrides[index] = (ItemList5)overrides.get(index);
            }
         }

         return template;
      }
   }
}
