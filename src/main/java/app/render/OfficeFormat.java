/*
 * Keeps a static registry of file and embedded object types, each with an extension, CLSID,
 * ProgID, description and extension name, built once in the static initializer. register creates
 * each entry and adds it to allTypes, to extensionMap when it has an extension, and to progIdMap
 * by ProgID; registerOleType is the form with no extension. getClsidForProgId resolves a ProgID to
 * its CLSID through progIdMap.
 */
package app.render;

import doc.util.Strings;
import app.core.ByteStream;
import app.core.StringDictionary;
import java.util.ArrayList;

public final class OfficeFormat
{
  public OfficeFormat(String dotExtension, String clsid, String progId, String description, String extensionName, int formatFamily)
  {
    this.progId = progId;
    this.clsid = clsid;
    this.description = description;
    this.dotExtension = dotExtension;
    this.extensionName = extensionName;
  }

  /**
   * Keyed by extension with its leading dot, such as ".docx"; types registered with a null
   * extension are absent.
   */
  public static StringDictionary extensionMap;
  public String progId;
  public String clsid;
  public String dotExtension;
  public String extensionName;

  /**
   * Keyed by ProgID; every registered type is inserted here, including the package type.
   */
  public static StringDictionary progIdMap;
  /**
   * Every type in registration order, including those without an extension.
   */
  public static ArrayList allTypes; // of OfficeFormat

  public String description;

  /**
   * Built directly rather than through register, so this instance is not the one held in the maps
   * or allTypes; register makes an equal new one from its fields.
   */
  public static OfficeFormat packageType;

  static
  {
    // The collections are created before any register call, since register inserts into them.
    extensionMap = new StringDictionary();
    progIdMap = new StringDictionary();
    allTypes = new ArrayList();

    // Word formats; .doc and .dot share one CLSID, so a CLSID alone does not identify an entry.
    register(".docx", "{F4754C9B-64F5-4B40-8AF4-679732AC0607}", "Word.Document.12", "Microsoft Word Document", "docx", 4);
    register(".dotx", "{912ABC52-36E2-4714-8E62-A8B73CA5E390}", "Word.Template.12", "Microsoft Word Template", "docx", 4);
    register(".docm", "{18A06B6B-2F3F-4E2B-A611-52BE631B2D22}", "Word.DocumentMacroEnabled.12", "Microsoft Word Macro-Enabled Document", "docm", 4);
    register(".dotm", "{8A624388-AA27-43E0-89F8-2A12BFF7BCCD}", "Word.TemplateMacroEnabled.12", "Microsoft Word Macro-Enabled Template", "docm", 4);
    register(".doc", "{00020906-0000-0000-C000-000000000046}", "Word.Document.8", "Microsoft Word 97 - 2003 Document", "doc", 2);
    register(".dot", "{00020906-0000-0000-C000-000000000046}", "Word.Template.8", "Microsoft Word 97 - 2003 Template", "doc", 2);

    // Excel formats; templates reuse the CLSID of the matching workbook type, as .xltx does with
    // .xlsx.
    register(".xlsx", "{00020830-0000-0000-C000-000000000046}", "Excel.Sheet.12", "Microsoft Excel Worksheet", "xlsx", 4);
    register(".xlsb", "{00020833-0000-0000-C000-000000000046}", "Excel.SheetBinaryMacroEnabled.12", "Microsoft Excel Binary Worksheet", "xlsb", 4);
    register(".xlsm", "{00020832-0000-0000-C000-000000000046}", "Excel.SheetMacroEnabled.12", "Microsoft Excel Macro-Enabled Worksheet", "xlsm", 4);
    register(".xltx", "{00020830-0000-0000-C000-000000000046}", "Excel.Template", "Microsoft Excel Template", "xlsx", 4);
    register(".xltm", "{00020832-0000-0000-C000-000000000046}", "Excel.TemplateMacroEnabled", "Microsoft Excel Macro-Enabled Template", "xlsx", 4);
    register(".xls", "{00020820-0000-0000-C000-000000000046}", "Excel.Sheet.8", "Microsoft Excel 97-2003 Worksheet", "xls", 2);
    register(".xlt", "{00020820-0000-0000-C000-000000000046}", "Excel.Template.8", "Microsoft Excel Template", "xls", 2);

    // OpenDocument formats, registered under Office ProgIDs.
    register(".odp", "{C282417B-2662-44B8-8A94-3BFF61C50900}", "PowerPoint.OpenDocumentPresentation.12", "OpenDocument Presentation", "odp", 5);
    register(".ods", "{EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8}", "Excel.OpenDocumentSpreadsheet.12", "OpenDocument Spreadsheet", "ods", 5);
    register(".odt", "{1B261B22-AC6A-4E68-A870-AB5080E8687B}", "Word.OpenDocumentText.12", "OpenDocument Text", "odt", 5);

    // PowerPoint formats; presentations and slide shows share CLSIDs, as .pptx and .ppsx do.
    register(".potx", "{75D01070-1234-44E9-82F6-DB5B39A47C13}", "PowerPoint.Template.12", "Microsoft PowerPoint Template", "potx", 4);
    register(".potm", "{AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7}", "PowerPoint.TemplateMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Design Template", "potm", 4);
    register(".pptx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.Show.12", "Microsoft PowerPoint Presentation", "pptx", 4);
    register(".pptm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.ShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Presentation", "pptm", 4);
    register(".ppsx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.SlideShow.12", "Microsoft PowerPoint Slide Show", "ppsx", 4);
    register(".ppsm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.SlideShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide Show", "ppsm", 4);
    // .sldx and .sldm carry the extension name pps and family 0.
    register(".sldx", "{048EB43E-2059-422F-95E0-557DA96038AF}", "PowerPoint.Slide.12", "Microsoft PowerPoint Slide", "pps", 0);
    register(".sldm", "{3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC}", "PowerPoint.SlideMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide", "pps", 0);
    register(".ppt", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Show.8", "Microsoft PowerPoint 97-2003 Presentation", "ppt", 2);
    register(".pot", "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Template.8", "Microsoft PowerPoint 97-2003 Template", "pot", 2);
    register(".pps", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.SlideShow.8", "Microsoft PowerPoint 97-2003 Slide Show", "pps", 2);

    // Types of other applications and HTML, each reachable by extension and ProgID.
    register(".pdf", "{B801CA65-A1FC-11D0-85AD-444553540000}", "AcroExch.Document.7", "Adobe Acrobat Document", "pdf", 3);
    register(".bmp", "{0003000A-0000-0000-C000-000000000046}", "PBrush", "Bitmap Image", "bmp", 1);
    register(".vsd", "{00021A14-0000-0000-C000-000000000046}", "Visio.Drawing.11", "Microsoft Visio Document", "vsd", 2);
    register(".vsdx", "{00021a15-0000-0000-c000-000000000046}", "Visio.Drawing.15", "Microsoft Visio Document", "vsdx", 4);
    register(".mpp", "{74b78f3a-c8c8-11d1-be11-00c04fb6faf1}", "MSProject.Project.9", "Microsoft Project 9.0", "mpp", 2);
    register(".html", "{181D6C15-60A6-4BC7-A8E7-389D5BFE4841}", "htmlfile", "HTML Document", "html", 0);

    // Types with a null extension are found only through progIdMap or allTypes.
    register(null, "{0002ce02-0000-0000-c000-000000000046}", "Equation.3", "Microsoft Equation 3.0", null, 6);
    register(null, "{e4c18d40-1cd5-101c-b325-00aa001f3168}", "OrgPlusWOPX.4", "Organization Chart Add-in for Microsoft Office", "xls", 2);

    // Embedded object types with no extension or extension name and family 0; several have an
    // empty description.
    registerOleType("{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Slide.8", "Microsoft PowerPoint 97-2003 Slide");
    registerOleType("{00030007-0000-0000-C000-000000000046}", "MSDraw", "Microsoft Word Picture");
    registerOleType("{0003000B-0000-0000-C000-000000000046}", "Equation", "Microsoft Equation 2.0");
    registerOleType("{0003000D-0000-0000-C000-000000000046}", "SoundRec", "");
    registerOleType("{0003000E-0000-0000-C000-000000000046}", "MPlayer", "");
    registerOleType("{0004c8d8-0000-0000-c000-000000000046}", "WPGraphic21", "");
    registerOleType("{EA7BAE70-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Show.7", "");
    registerOleType("{EA7BAE71-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Slide.7", "");
    registerOleType("{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Wizard.8", "");
    registerOleType("{00020900-0000-0000-C000-000000000046}", "Word.Document.6", "");
    registerOleType("{00020901-0000-0000-C000-000000000046}", "Word.Picture.6", "");
    registerOleType("{00020907-0000-0000-C000-000000000046}", "Word.Picture.8", "");
    registerOleType("{00020906-0000-0000-C000-000000000046}", "Word.RTF.8", "");
    registerOleType("{00024500-0000-0000-C000-000000000046}", "Excel.Application.12", "");
    registerOleType("{00020811-0000-0000-C000-000000000046}", "Excel.Chart.5", "");

    // Excel.Chart.8 is registered in full, with a description and extension name, among the plain
    // object types.
    register(null, "{00020821-0000-0000-C000-000000000046}", "Excel.Chart.8", "Microsoft Excel Chart", "xls", 2);
    registerOleType("{00020832-0000-0000-C000-000000000046}", "Excel.CSV", "");
    registerOleType("{00020810-0000-0000-C000-000000000046}", "Excel.Sheet.5", "");
    registerOleType("{D3E34B21-9D75-101A-8C3D-00AA001A1652}", "Paint.Picture", "");
    registerOleType("{448BB771-CFE2-47C4-BCDF-1FBF378E202C}", "opendocument.DrawDocument.1", "");

    packageType = new OfficeFormat(null, "0003000c-0000-0000-c000-000000000046", "Package", "OLE Package", "packager", 0);
    register(packageType.dotExtension, packageType.clsid, packageType.progId, packageType.description, packageType.extensionName, 0);
  }

  /**
   * Each call adds a new entry to allTypes even when its ProgID or extension was registered
   * before.
   */
  public static void register(String dotExtension, String clsid, String progId, String description, String extensionName, int family)
  {
    OfficeFormat type = new OfficeFormat(dotExtension, clsid, progId, description, extensionName, family);
    Strings.addItem(allTypes, type);
    if (dotExtension != null)
      extensionMap.insert(dotExtension, type, true);
    progIdMap.insert(progId, type, true);
  }

  /**
   * Registers a type with no extension, no extension name and family 0, so it can only be found by
   * ProgID.
   */
  public static void registerOleType(String clsid, String progId, String description)
  {
    register(null, clsid, progId, description, null, 0);
  }

  /**
   * An unknown ProgID yields ByteStream.defaultText as a string instead of null; "Word.Document.8"
   * yields "{00020906-0000-0000-C000-000000000046}".
   */
  public static String getClsidForProgId(String progId)
  {
    // The result is the CLSID exactly as registered, so "Package" returns one without braces.
    OfficeFormat type = (OfficeFormat) progIdMap.getValue(progId);
    return type != null ? type.clsid : ByteStream.defaultText.toString();
  }
}
