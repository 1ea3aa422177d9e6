/*
 * Reads document metadata from an ElementReader into the root Document2. readDocumentProperties
 * maps each child of DocumentProperties, by its index in propertyNames, to a DocumentInfo setter.
 * readCustomProperties stores each child of CustomDocumentProperties as a named attribute whose
 * type comes from its dt attribute. Both loop on searchElement until it returns false, so each
 * consumes its whole section. Custom element names are rebuilt through namePattern, which turns
 * _xHHHH_ escapes into characters.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.RegexMatch;
import app.core.StringUtil;

public final class DocumentPropertiesReader
{
  /**
   * Group 2 matches an escape of _x, four hex digits and _, and group 3 matches a run of word
   * characters, hyphens, dots and underscores.
   */
  public static RegexPattern namePattern = new RegexPattern("((_x[a-f0-9]{4}_)|([\\w-\\._]+?))", 66);
  /**
   * The indexes of this list are the switch cases below: 0 to 25 are standard properties, 26 and
   * 27 are the dt and link attributes, and 28 to 32 are the value types.
   */
  public static final AttributeSet2 propertyNames = new AttributeSet2("Title", "Subject", "Author", "Keywords", "Description", "LastAuthor",
      "Revision", "AppName", "TotalTime", "LastPrinted", "Created", "LastSaved", "Pages", "Words", "Characters",
      "Category", "PresentationFormat", "Manager", "Company", "Guid", "HyperlinkBase", "Bytes", "Lines",
      "Paragraphs", "CharactersWithSpaces", "Version", "dt", "link", "string", "float", "boolean", "dateTime",
      "dateTime.tz");

  /**
   * A string value is stored as text, with a non-empty link set as its description. A float is
   * stored as an Integer when it is whole, so "3.0" becomes 3 and "2.5" becomes 2.5. A boolean
   * goes through parseOnOff, and dateTime and dateTime.tz through parseDateNeutral. Any other dt
   * value stores nothing.
   */
  public static void readCustomProperties(BinaryDocumentReader documentReader)
  {
    AttributeMap2 properties = ((Document2)documentReader.rootNode).columns;
    ElementReader reader = documentReader.reader;
    while (true)
    {
      // The flag is reset for each element, so a boolean that fails to parse is stored as false
      // and not as a previous element's value.
      boolean flag = false;
      if (!reader.searchElement("CustomDocumentProperties", 0)) {
        return;
      }
      String elementName = reader.getName();
      StringBuilder builder = new StringBuilder();
      for (RegexMatch match : namePattern.matches(elementName))
      {
        String plain = match.groups().get(3).value;
        if (StringUtil.isNotEmpty(plain))
        {
          if (plain != null) {
            builder.append(plain);
          }
          continue;
        }
        // an _xHHHH_ escape holds a hexadecimal character code
        builder.append((char)FormatUtils.parseHex(MessageFormatter.stripChars(match.groups().get(2).value, new char[] { '_', 'x' })));
      }
      String propertyName = builder.toString();
      String valueType = null;
      String link = null;
      // Attributes other than dt and link are read past and ignored.
      while (reader.hasMoreAttributes())
      {
        switch (propertyNames.indexOf(reader.getName()))
        {
        case 26: 
          valueType = reader.getValue();
          break;
        case 27: 
          link = reader.getValue();
        }
      }
      String text = reader.readText();
      Object value;
      switch (propertyNames.indexOf(valueType))
      {
      case 28: 
        {
          DocProperty property = properties.getOrPutAttribute(propertyName, text);
          if (StringUtil.isNotEmpty(link)) {
            property.setDescription(link);
          }
          // The string case has already stored its value, so it skips the shared store at the end
          // of the loop.
          continue;
        }
      case 29: 
        {
          double number = FormatUtils.parseDoubleOrZero(text);
          int whole = (int)number;
          value = whole == number ? (Object)Integer.valueOf(whole) : Double.valueOf(number);
          break;
        }
      case 30: 
        try
        {
          flag = ElementReader.parseOnOff(text);
        }
        catch (IllegalStateException e)
        {
          // The warning is reported, and the loop continues with flag still false.
          reader.sendWarning(16711680, 14, e.getMessage());
        }
        value = flag;
        break;
      case 31: 
      case 32: 
        value = FormatUtils.parseDateNeutral(text);
        break;
      default: 
        continue;
      }
      properties.getOrPutAttribute(propertyName, value);
    }
  }

  public static void readDocumentProperties(BinaryDocumentReader documentReader)
  {
    DocumentInfo info = ((Document2)documentReader.rootNode).documentInfo;
    ElementReader reader = documentReader.reader;
    while (reader.searchElement("DocumentProperties", 0)) {
      switch (propertyNames.indexOf(reader.getName()))
      {
      case 0: 
        info.setTitle(reader.readText());
        break;
      case 1: 
        info.setSubject(reader.readText());
        break;
      case 2: 
        info.setAuthor(reader.readText());
        break;
      case 3: 
        info.setKeywords(reader.readText());
        break;
      case 4: 
        info.setComments(reader.readText());
        break;
      case 5: 
        info.setLastSavedBy(reader.readText());
        break;
      case 6: 
        info.setRevisionNumber(reader.readIntValue());
        break;
      case 7: 
        info.setNameOfApplication(reader.readText());
        break;
      case 8: 
        info.setTotalTime(reader.readIntValue());
        break;
      case 9: 
        info.setLastPrinted(FormatUtils.parseDateNeutral(reader.readText()));
        break;
      case 10: 
        info.setCreatedTime(FormatUtils.parseDateNeutral(reader.readText()));
        break;
      case 11: 
        info.setLastSavedTime(FormatUtils.parseDateNeutral(reader.readText()));
        break;
      case 12: 
        info.setPages(reader.readIntValue());
        break;
      case 13: 
        info.setWords(reader.readIntValue());
        break;
      case 14: 
        info.setCharacters(reader.readIntValue());
        break;
      case 15: 
        info.setCategory(reader.readText());
        break;
      // PresentationFormat and Guid are recognised but store nothing; unlike unknown names, they
      // are not passed to skipElement.
      case 16: 
      case 19: 
        break;
      case 17: 
        info.setManager(reader.readText());
        break;
      case 18: 
        info.setCompany(reader.readText());
        break;
      case 20: 
        info.setHyperlinkBase(reader.readText());
        break;
      case 21: 
        int bytes = reader.readIntValue();
        // Bytes has no DocumentInfo setter and is set through the property looked up by name.
        info.get("Bytes").setValue(bytes);
        break;
      case 22: 
        info.setLines(reader.readIntValue());
        break;
      case 23: 
        info.setParagraphs(reader.readIntValue());
        break;
      case 24: 
        info.setCharactersWithSpaces(reader.readIntValue());
        break;
      case 25: 
        // The Version text goes through OfficeValueUtil.parseColorIndex before it is stored.
        info.setVersion(OfficeValueUtil.parseColorIndex(reader.readText()));
        break;
      default: 
        reader.skipElement();
      }
    }
  }
}
