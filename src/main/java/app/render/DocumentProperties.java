package app.render;

import app.core.AttributeList;
import app.core.ByteBuffer2;
import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.ElementSink;
import app.core.FontSetReader;
import app.core.FontTable;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.AttributeSet2;
import app.core.OutputSink;
import app.core.PropertyMap;
import app.core.StringUtil;
import app.core.TaggedValue;
import app.core.TimeOffset;
import doc.util.Strings;
import java.util.ArrayList;

//
// ## Свойства документа в OLE2 хранилище
//
// `DocumentProperties` — считывание/запись `\x05SummaryInformation` и
// `\x05DocumentSummaryInformation`.

public final class DocumentProperties {
    public final void read(OutputSink summaryInfo, OutputSink docSummaryInfo, DocumentInfo properties, CopyableRun customProperties) {
        this.properties = properties;
        this.customProperties = customProperties;

        if (summaryInfo != null && summaryInfo.size() != 0) {
            FontSetReader se = new FontSetReader(summaryInfo, 1);
            if (se.items.size() != 0) {
                AttributeList attrs = ((FontTable) se.items.get(0)).attributes;
                for (int i = 0; i < attrs.count(); i++) {
                    TaggedValue tv = attrs.itemAt(i);
                    switch (tv.code) {
                        // Пропускается.
                        case 0x0001:
                            continue;
                        // Строковые свойства
                        case 0x0002:
                        case 0x0003:
                        case 0x0004:
                        case 0x0005:
                        case 0x0006:
                        case 0x0007:
                        case 0x0008:
                        case 0x0012:
                            setPropertyOfKind(summaryInfoIds.getString(tv.code), tv.value, 4);
                            break;
                        // Даты
                        case 0x000b:
                        case 0x000c:
                        case 0x000d:
                            setPropertyOfKind(summaryInfoIds.getString(tv.code), tv.value, 1);
                            break;
                        // Целые числа
                        case 0x000e:
                        case 0x000f:
                        case 0x0010:
                        case 0x0013:
                            setPropertyOfKind(summaryInfoIds.getString(tv.code), tv.value, 3);
                            break;
                        // Номер ревизии хранится строкой.
                        case 0x0009: {
                            if (tv.value instanceof String) {
                                int revisionNumber = FormatUtils.tryParseInt((String) tv.value);
                                if (revisionNumber != Integer.MIN_VALUE) {
                                    setPropertyOfKind("RevisionNumber", revisionNumber, 3);
                                } else {
                                    ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Invalid revision number.");
                                }
                            }
                            break;
                        }
                        // Время редактирования хранится как дата; переводится в минуты.
                        case 0x000a: {
                            if (tv.value instanceof CalendarSource) {
                                CalendarSource dt = (CalendarSource) tv.value;
                                int minutes = 0;
                                if (!CalendarSource.isEqualTo(dt, CalendarSource.ZERO)) {
                                    long delta = CalendarSource.diff(dt, epoch).value;
                                    double ticksPerMinute = (double) delta * 1.6666666666666667e-09;
                                    minutes = (ticksPerMinute > 0 && ticksPerMinute < Integer.MAX_VALUE) ? (int) ticksPerMinute : 0;
                                }
                                setPropertyOfKind("TotalEditingTime", minutes, 3);
                            } else {
                                ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Invalid DateTime property, ignored.");
                            }
                            break;
                        }
                        default:
                            ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Unsupported document property 0x{0:x4}, ignored.", tv.code);
                            break;
                    }
                }
            }
        }

        if (docSummaryInfo != null && docSummaryInfo.size() != 0) {
            FontSetReader se = new FontSetReader(docSummaryInfo, 2);

            mainLoop:
            for (FontTable sectionFont : (ArrayList<FontTable>) se.items) {
                if (sectionFont.fmtid.equals(FontTable.DOC_TYPE)) {
                    AttributeList attrs = sectionFont.attributes;
                    for (int i = 0; i < attrs.count(); i++) {
                        TaggedValue tv = attrs.itemAt(i);
                        String name;
                        int kind;
                        Object value;
                        switch (tv.code) {
                            // Пропускаются.
                            case 0x0001:
                            case 0x0014:
                                continue;
                            // Строковые свойства
                            case 0x000e:
                            case 0x000f:
                            case 0x0002:
                            case 0x001a:
                            case 0x001b:
                                setPropertyOfKind(documentInfoIds.getString(tv.code), tv.value, 4);
                                break;
                            // Целые числа
                            case 0x0004:
                            case 0x0005:
                            case 0x0006:
                            case 0x0011:
                            case 0x0017:
                                setPropertyOfKind(documentInfoIds.getString(tv.code), tv.value, 3);
                                break;
                            // Булев флаг
                            case 0x0010:
                                setPropertyOfKind("LinksUpToDate", tv.value, 0);
                                break;
                            case 0x000c:
                                name = "HeadingPairs";
                                value = tv.value;
                                kind = 6;
                                setPropertyOfKind(name, value, kind);
                                break;
                            case 0x000d:
                                name = "TitlesOfParts";
                                value = tv.value;
                                kind = 5;
                                setPropertyOfKind(name, value, kind);
                                break;
                            // Не поддерживаются
                            case 0x0009:
                            case 0x000b:
                            case 0x0008:
                            case 0x0007:
                            case 0x0003:
                                ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Unsupported PowerPoint property 0x{0:x4}, ignored.", tv.code);
                                break;
                            // Признак сохранения гиперссылок.
                            case 0x0016:
                                this.keepHyperlinks = (Boolean) tv.value;
                                break;
                            default:
                                ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Unsupported document property 0x{0:x4}, ignored.", tv.code);
                                break;
                        }
                    }
                } else {
                    AttributeList attrs = sectionFont.attributes;
                    IntHashMap2 docPropIds = new IntHashMap2(0);
                    IntHashMap2 docPropDescriptions = new IntHashMap2(0);

                    for (int i = 0; i < attrs.count(); i++) {
                        TaggedValue tv = attrs.itemAt(i);
                        if ("_PID_LINKBASE".equals(tv.name)) {
                            if (tv.value instanceof byte[]) {
                                byte[] bytes = (byte[]) tv.value;
                                this.properties.setHyperlinkBase(CodePageEncoding.getUnicodeEncoding().getString(bytes, 0, bytes.length - 2));
                            } else if (tv.value instanceof String) {
                                this.properties.setHyperlinkBase((String) tv.value);
                            }
                            continue;
                        }

                        // Описание пользовательского свойства.
                        if ((tv.code & 0x01000000) != 0) {
                            int id = tv.code & ~0x01000000;
                            docPropDescriptions.addEntry(id, tv.value, false);
                            continue;
                        }

                        if (!StringUtil.hasText(tv.name)) {
                            ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Document property without name found, ignored.");
                            continue;
                        }

                        if ("_PID_HLINKS".equals(tv.name)) {
                            byte[] namesTable = tv.value instanceof byte[] ? (byte[]) tv.value : null;
                            if (namesTable != null) {
                                this.properties.hyperlinks = new NameTable(namesTable);
                            } else {
                                ChartWriter.logFormatted(this.diagnostics, 0x01000000, 11, "Invalid _PID_HLINKS property, ignored.");
                            }
                            continue;
                        }
                        // Пользовательское свойство.
                        DocProperty docProp = customProperties.putAttribute(tv.name, tv.value);
                        docPropIds.addEntry(tv.code, docProp, false);
                    }

                    // Сшиваем пользовательские свойства и описания
                    int version = docPropDescriptions.modCount;
                    int index = -1;
                    while (version == docPropDescriptions.modCount) {
                        boolean hasNext;
                        while (true) {
                            index++;
                            if (index >= docPropDescriptions.usedSlots) {
                                index = -1;
                                hasNext = false;
                                break;
                            }
                            if (docPropDescriptions.hashes[index] >= 0) {
                                hasNext = true;
                                break;
                            }
                        }
                        if (!hasNext) {
                            continue mainLoop;
                        }
                        if (index == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        DocProperty docProp = (DocProperty) docPropIds.get(docPropDescriptions.keys[index]);
                        if (docProp != null) {
                            if (index == -1) {
                                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                            }
                            docProp.setDescription((String) docPropDescriptions.values[index]);
                        }
                    }
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }
            }

            // Заголовок берётся из первого элемента TitlesOfParts.
            boolean hasTitle = this.properties.entries.indexOf("Title") >= 0;
            if (hasTitle && MessageFormatter.matches(this.properties.getHeadingPairs(), FontTable.TITLE_TYPE)
                    && this.properties.getTitlesOfParts().length > 0) {
                this.properties.setTitle(this.properties.getTitlesOfParts()[0]);
            }
            if (!this.keepHyperlinks) {
                this.properties.hyperlinks = null;
            }
        }
    }

    public final void setPropertyOfKind(String name, Object value, int kind) {
        if (DocProperty.typeOf(value) == kind) {
            properties.putAttribute(name, value);
        }
    }

    public ElementHandler diagnostics;
    public DocumentInfo properties;
    public CopyableRun customProperties;
    public static CalendarSource epoch = new CalendarSource(1601, 1, 1);

    //
    // ## Запись OLE2 `\x05SummaryInformation` и `\x05DocumentSummaryInformation`
    //

    public final void write(DocumentInfo properties, CopyableRun customProperties, ElementSink patcher) {
        this.properties = properties;
        this.customProperties = customProperties;

        FontSetReader si = new FontSetReader();
        this.summarySection = new FontTable(FontTable.SUMMARY_TYPE, (byte) 0);
        Strings.addItem(si.items, this.summarySection);

        FontSetReader dsi = new FontSetReader();
        this.docSummarySection = new FontTable(FontTable.DOC_TYPE, (byte) 0);
        Strings.addItem(dsi.items, docSummarySection);
        this.customSection = new FontTable(FontTable.CUSTOM_TYPE, (byte) 0);
        Strings.addItem(dsi.items, customSection);

        nextPropertyId = 2;
        for (DocProperty prop : properties) {
            switch (builtInNames.indexOf(prop.name)) {
                // Свойства `\x05SummaryInformation`.
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    addSectionProperty(summaryInfoIds.getInt(prop.name), prop.value);
                    break;
                case 15:
                    addSectionProperty(9, prop.value.toString());
                    break;
                case 16:
                    int minutes = (Integer) prop.value;
                    CalendarSource dt = minutes == 0 ? CalendarSource.ZERO : epoch.addTicks(TimeOffset.of(minutes, 60000).value);
                    addSectionProperty(10, dt);
                    break;
                // Свойства `\x05DocumentSummaryInformation`.
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29: {
                    int propId = documentInfoIds.getInt(prop.name);
                    Strings.addItem(docSummarySection.attributes.items, new TaggedValue(propId, null, prop.value));
                    break;
                }
                // Базовый адрес гиперссылок пишется как пользовательское свойство.
                case 30: {
                    String linkBase = prop.value.toString();
                    if (StringUtil.hasText(linkBase)) {
                        byte[] linkBuf = new byte[linkBase.length() * 2 + 2];
                        CodePageEncoding.getUnicodeEncoding().encodeInto(linkBase, linkBase.length(), linkBuf, 0);
                        int propId = nextPropertyId++;
                        Strings.addItem(customSection.attributes.items, new TaggedValue(propId, "_PID_LINKBASE", linkBuf));
                    }
                    break;
                }
                // Thumbnail не поддерживается в DOC.
                case 31:
                    ChartWriter.logFormatted(this.diagnostics, 1, 11, "Thumbnail property is not supported in DOC format by Paperline.");
                    break;
                default:
                    throw new IllegalStateException("Unknown built-in property encountered.");
            }
        }

        // Пользовательские свойства пишутся после стандартных.
        for (DocProperty prop : customProperties) {
            String name = prop.name;
            Object value = prop.value;
            int propId = nextPropertyId++;
            Strings.addItem(customSection.attributes.items, new TaggedValue(propId, name, value));
            if (StringUtil.hasText(prop.description)) {
                Strings.addItem(customSection.attributes.items, new TaggedValue(propId | 0x01000000, null, prop.description));
            }
        }
        if (customSection.attributes.count() == 0) {
            dsi.items.remove(customSection);
        }

        ByteBuffer2 buf = new ByteBuffer2(0);
        si.write(buf);
        patcher.writeStream("\u0005SummaryInformation", buf);

        buf = new ByteBuffer2(0);
        dsi.write(buf);
        patcher.writeStream("\u0005DocumentSummaryInformation", buf);
    }

    public final void addSectionProperty(int id, Object value) {
        Strings.addItem(summarySection.attributes.items, new TaggedValue(id, null, value));
    }

    public FontTable summarySection;
    public FontTable docSummarySection;
    public FontTable customSection;

    // Следующий идентификатор свойства в пользовательской секции.
    public int nextPropertyId;
    public static PropertyMap documentInfoIds = new PropertyMap(true);
    public static PropertyMap summaryInfoIds = new PropertyMap(true);

    // Имена встроенных свойств; индекс имени определяет, куда пишется свойство.
    public static final AttributeSet2 builtInNames;

    // Сохранять ли гиперссылки, прочитанные из `_PID_HLINKS`.
    public boolean keepHyperlinks;

    public DocumentProperties(ElementHandler diagnostics) {
        this.diagnostics = diagnostics;
    }

    static {
        // Идентификаторы свойств `\x05DocumentSummaryInformation`.
        documentInfoIds.putString(23, "Version");
        documentInfoIds.putString(17, "CharactersWithSpaces");
        documentInfoIds.putString(2, "Category");
        documentInfoIds.putString(4, "Bytes");
        documentInfoIds.putString(5, "Lines");
        documentInfoIds.putString(6, "Paragraphs");
        documentInfoIds.putString(12, "HeadingPairs");
        documentInfoIds.putString(13, "TitlesOfParts");
        documentInfoIds.putString(14, "Manager");
        documentInfoIds.putString(15, "Company");
        documentInfoIds.putString(16, "LinksUpToDate");
        documentInfoIds.putString(27, "ContentStatus");
        documentInfoIds.putString(26, "ContentType");

        // Идентификаторы свойств `\x05SummaryInformation`.
        summaryInfoIds.putString(2, "Title");
        summaryInfoIds.putString(3, "Subject");
        summaryInfoIds.putString(4, "Author");
        summaryInfoIds.putString(5, "Keywords");
        summaryInfoIds.putString(6, "Comments");
        summaryInfoIds.putString(7, "Template");
        summaryInfoIds.putString(8, "LastSavedBy");
        summaryInfoIds.putString(11, "LastPrinted");
        summaryInfoIds.putString(12, "CreateTime");
        summaryInfoIds.putString(13, "LastSavedTime");
        summaryInfoIds.putString(14, "Pages");
        summaryInfoIds.putString(15, "Words");
        summaryInfoIds.putString(16, "Characters");
        summaryInfoIds.putString(19, "Security");
        summaryInfoIds.putString(18, "NameOfApplication");

        builtInNames = new AttributeSet2("Title", "Subject", "Author", "Keywords", "Comments", "Template", "LastSavedBy", "LastPrinted",
                "CreateTime", "LastSavedTime", "Pages", "Words", "Characters", "Security", "NameOfApplication",
                "RevisionNumber", "TotalEditingTime", "Category", "Bytes", "Lines", "Paragraphs", "HeadingPairs",
                "TitlesOfParts", "Manager", "Company", "LinksUpToDate", "CharactersWithSpaces", "Version",
                "ContentStatus", "ContentType", "HyperlinkBase", "Thumbnail");
    }
}
