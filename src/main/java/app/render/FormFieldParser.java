/*
 * Each child of ffData is named through ATTRIBUTE_NAMES and dispatched to a setter on one
 * FormFieldProps. Simple children read their val attribute or an on/off value. helpText and
 * statusText walk their own attributes, and textInput, checkBox and ddList walk their own child
 * elements with the same index lookup. Unrecognized elements are skipped, and the finished object
 * goes onto reader.elementStack for the caller.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Reads the children of one ffData element into a single FormFieldProps, which is pushed onto
 * the reader's element stack at the end.
 */
public final class FormFieldParser {
  /**
   * The switch cases below are positions in this list (10 type, 11 val, 13 default, 15 size, 18
   * result, 19 listEntry and so on), so inserting or reordering names changes what every case
   * means.
   */
  public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2(
      "name", "enabled", "calcOnExit", "entryMacro", "exitMacro", "helpText", "statusText",
      "textInput", "checkBox", "ddList", "type", "val", "maxLength", "default", "format",
      "size", "sizeAuto", "checked", "result", "listEntry");

  public static void readFormFieldData(ElementReader reader, NamespaceContext2 flags) {
    FormFieldProps settings = new FormFieldProps();

    while(reader.nextElement("ffData", 0)) {
      switch(ATTRIBUTE_NAMES.indexOf(reader.nextName())) {
      case 0:
        settings.setName(reader.getAttributeValue("val", (String)null));
        break;
      case 1:
        settings.setEnabled(reader.readOnOffValue());
        break;
      case 2:
        settings.setCalculateOnExit(reader.readOnOffValue());
        break;
      case 3:
        settings.setEntryMacro(reader.getAttributeValue("val", (String)null));
        break;
      case 4:
        settings.setExitMacro(reader.getAttributeValue("val", (String)null));
        break;
      case 5:
        // ownHelp starts true when helpText is present. A type attribute then keeps it true only
        // if it reads "text", and val supplies the text. statusText below follows the same rule.
        settings.setOwnHelp(true);

        while(reader.hasNext()) {
          switch(ATTRIBUTE_NAMES.indexOf(reader.nextName())) {
          case 10:
            settings.setOwnHelp("text".equals(reader.readValueText()));
            break;
          case 11:
            settings.setHelpText(reader.readValueText());
            break;
          default:
            reader.nextName();
          }
        }
        break;
      case 6:
        settings.setOwnStatus(true);

        while(reader.hasNext()) {
          switch(ATTRIBUTE_NAMES.indexOf(reader.nextName())) {
          case 10:
            settings.setOwnStatus("text".equals(reader.readValueText()));
            break;
          case 11:
            settings.setStatusText(reader.readValueText());
            break;
          default:
            reader.nextName();
          }
        }
        break;
      case 7:
        while(reader.nextElement("textInput", 0)) {
          switch(ATTRIBUTE_NAMES.indexOf(reader.nextName())) {
          case 10:
            String value = reader.getAttributeValue("val", (String)null);
            int quality = 0;
            // Keywords at positions 23 to 27 of JcValues.KEYWORDS map to 5, 3, 4, 2 and 1; any
            // other value leaves the type at 0.
            switch(JcValues.KEYWORDS.indexOf(value)) {
            case 23:
              quality = 5;
              break;
            case 24:
              quality = 3;
              break;
            case 25:
              quality = 4;
              break;
            case 26:
              quality = 2;
              break;
            case 27:
              quality = 1;
            }

            settings.setTextInputType(quality);
            break;
          case 12:
            settings.setMaxLength(reader.readValInt());
            break;
          case 13:
            settings.setTextInputDefault(reader.getAttributeValue("val", (String)null));
            break;
          case 14:
            settings.setTextInputFormat(reader.getAttributeValue("val", (String)null));
            break;
          default:
            reader.skipUnknown();
          }
        }
        break;
      case 8:
        while(reader.nextElement("checkBox", 0)) {
          switch(ATTRIBUTE_NAMES.indexOf(reader.nextName())) {
          // Inside checkBox, default sets the default state and checked sets the current one. An
          // explicit size turns auto-sizing off before reading half points, and a sizeAuto that
          // comes later can turn it back on.
          case 13:
            settings.setCheckedByDefault(reader.readOnOffValue());
            break;
          default:
            reader.skipUnknown();
            break;
          case 15:
            settings.setCheckBoxAutoSize(false);
            settings.setCheckBoxSize(reader.readValHalfPoints(flags));
            break;
          case 16:
            settings.setCheckBoxAutoSize(reader.readOnOffValue());
            break;
          case 17:
            settings.setChecked(reader.readOnOffValue());
          }
        }
        break;
      case 9:
        while(reader.nextElement("ddList", 0)) {
          int index = ATTRIBUTE_NAMES.indexOf(reader.nextName());
          // "default" (13) sets the default entry, "result" (18) the saved selection, and each
          // "listEntry" (19) adds one entry. Everything else is skipped.
          if (index != 13) {
            if (index == 18) {
              settings.setDropDownIndex(reader.readValInt());
            } else if (index != 19) {
              reader.skipUnknown();
            } else {
              settings.getDropDownItems().addItem(reader.getAttributeValue("val", (String)null));
            }
          } else {
            settings.setDefaultDropDownIndex(reader.readValInt());
          }
        }
        break;
      default:
        reader.skipUnknown();
      }
    }

    // The push is reached once per call, even when ffData had no children, so the stack gains one
    // FormFieldProps for each ffData read.
    reader.elementStack.push(settings);
  }
}
