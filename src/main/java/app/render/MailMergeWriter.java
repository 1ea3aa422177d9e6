package app.render;

import app.core.StringUtil;

/**
 * Writes mail merge settings, datasource, etc. into the odso structure.
 *
 * Corresponds to Office element: <w:mailMerge>
 */
public abstract class MailMergeWriter
{
    // Settings for the current mail merge.
    public MailMergeSettings settings;

    // Context data for the mail merge writing.
    public StyleHost context;


    /**
     * Writes mail merge settings, datasource, etc into the odso structure.
     */
    public final void mailMerge(MailMergeSettings mailMergeSettings, StyleHost writerContext)
    {
        if (mailMergeSettings.isUnset()) {
            return;
        }

        this.settings = mailMergeSettings;
        this.context = writerContext;
        ElementWriter writer = writerContext.getWriter();
        writer.startElement("w:mailMerge");
        String tag = MailMergeNames.mainDocumentTypeName(this.settings.revision, this.context.isOpenXml());
        if (!StringUtil.isNotEmpty(tag)) {
            throw new IllegalStateException("Attempted to write a null or empty value, but it is required according to the schema.");
        } else {
            writer.writeNonEmptyVal("w:mainDocumentType", tag);
            writer.writeIfTrue("w:linkToQuery", this.settings.readOnly);
            int sourceType = this.settings.pageCount;
            boolean openXml = writerContext.isOpenXml();
            String dataType;
            switch(sourceType) {
                case 0:
                    if (openXml) {
                        dataType = "textFile";
                    } else {
                        dataType = "file";
                    }
                    break;
                case 1:
                    if (openXml) {
                        dataType = "database";
                    } else {
                        dataType = "Access";
                    }
                    break;
                case 2:
                    if (openXml) {
                        dataType = "spreadsheet";
                    } else {
                        dataType = "Excel";
                    }
                    break;
                case 3:
                    if (openXml) {
                        dataType = "query";
                    } else {
                        dataType = "QT";
                    }
                    break;
                case 4:
                    if (openXml) {
                        dataType = "odbc";
                    } else {
                        dataType = "ODBC";
                    }
                    break;
                case 5:
                    if (openXml) {
                        dataType = "native";
                    } else {
                        dataType = "ODSO";
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown mail merge data source type.");
            }

            if (!StringUtil.isNotEmpty(dataType)) {
                throw new IllegalStateException("Attempted to write a null or empty value, but it is required according to the schema.");
            } else {
                writer.writeNonEmptyVal("w:dataType", dataType);
                writer.writeValIfNotNull("w:connectString", this.settings.author);
                writer.writeNonEmptyVal("w:query", this.settings.category);
                this.writeDataSourceName(this.settings.keywords);
                this.writeRecipientFilter(this.settings.subject);
                writer.writeIfTrue("w:doNotSuppressBlankLines", this.settings.hidden);
                int destination = this.settings.index;
                boolean openXmlDestination = writerContext.isOpenXml();
                String destinationValue;
                // The default destination is written as an empty value.
                if (destination != 0) {
                    switch(destination) {
                        case 0:
                            if (openXmlDestination) {
                                destinationValue = "newDocument";
                            } else {
                                destinationValue = "new-document";
                            }
                            break;
                        case 1:
                            destinationValue = "printer";
                            break;
                        case 2:
                            destinationValue = "email";
                            break;
                        case 3:
                        default:
                            destinationValue = "";
                            break;
                        case 4:
                            destinationValue = "fax";
                    }
                } else {
                    destinationValue = "";
                }

                writer.writeNonEmptyVal("w:destination", destinationValue);
                writer.writeNonEmptyVal("w:addressFieldName", this.settings.title);
                writer.writeNonEmptyVal("w:mailSubject", this.settings.comments);
                writer.writeIfTrue("w:mailAsAttachment", this.settings.locked);
                writer.writeIfTrue("w:viewMergedData", this.settings.trusted);
                int activeRecord = this.settings.majorVersion;
                if (activeRecord != 0) {
                    writer.writeIntVal("w:activeRecord", activeRecord);
                }

                int checkErrors = this.settings.minorVersion;
                if (checkErrors != 2) {
                    writer.writeIntVal("w:checkErrors", checkErrors);
                }

                ElementWriter odsoWriter = this.context.getWriter();
                odsoWriter.startElement("w:odso");
                StyleProperties odso = this.settings.properties;
                odsoWriter.writeNonEmptyVal("w:udl", odso.alias);
                odsoWriter.writeNonEmptyVal("w:table", odso.description);
                this.writeSourceFile(odso.title);
                char delimiter = odso.textChar;
                if (delimiter != '\u0000') {
                    odsoWriter.writeIntVal("w:colDelim", delimiter);
                }

                this.writeFieldMappings(odso);

                for (FormatSettings fieldMap : odso.charProps) {
                    odsoWriter.startElement("w:fieldMapData");
                    int type = fieldMap.version;
                    boolean openXmlType = this.context.isOpenXml();
                    String typeValue;
                    // The default type is written as an empty value.
                    if (type != 1) {
                        switch(type) {
                            case 0:
                                if (openXmlType) {
                                    typeValue = "dbColumn";
                                } else {
                                    typeValue = "db-column";
                                }
                                break;
                            case 1:
                                typeValue = "null";
                                break;
                            default:
                                typeValue = "";
                        }
                    } else {
                        typeValue = "";
                    }

                    odsoWriter.writeNonEmptyVal("w:type", typeValue);
                    odsoWriter.writeNonEmptyVal("w:name", fieldMap.suffix);
                    odsoWriter.writeNonEmptyVal("w:mappedName", fieldMap.prefix);
                    if (!this.context.isOpenXml() || StringUtil.isNotEmpty(fieldMap.suffix)) {
                        odsoWriter.writeIntVal("w:column", fieldMap.index);
                    }

                    odsoWriter.writeNonEmptyVal("w:lid", LocaleUtil.formatLanguageId(fieldMap.languageId, this.context.isOpenXml()));
                    odsoWriter.writeIfTrue("w:dynamicAddress", fieldMap.enabled);
                    odsoWriter.endElement(false);
                }

                this.writeOdsoEnd(odso);
                odsoWriter.endElement(false);
                writer.endElement(false);
            }
        }
    }

    public abstract void writeSourceFile(String p0);

    public abstract void writeDataSourceName(String p0);

    public abstract void writeRecipientFilter(String p0);

    public abstract void writeFieldMappings(StyleProperties p0);

    public abstract void writeOdsoEnd(StyleProperties p0);
}
