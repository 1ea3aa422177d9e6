package app.render;

import app.core.ObjectHashMap;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.BlockEngine;
import app.core.BufferedCipher;
import app.core.ByteBuffer2;
import app.core.ByteChannel;
import app.core.ByteStream;
import app.core.CalendarSource;
import app.core.CipherKey;
import app.core.CompoundFile;
import app.core.CounterStream;
import app.core.ElementSink;
import app.core.EncryptingStream;
import app.core.FlatOpcPackage;
import app.core.FormatUtils;
import app.core.HashIndex;
import app.core.KeyConverter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.NameTree;
import app.core.OpcPackage;
import app.core.OpcPackageSupport;
import app.core.OrderedCollection;
import app.core.OutputSink;
import app.core.PackageBase;
import app.core.PackagePart2;
import app.core.SecureRandomBytes;
import app.core.SourceStream;
import app.core.StringIntMap;
import app.core.StringUtil;
import app.util.Helpers;

public final class DocumentSaver implements SpanBuilder
{
    public PackageBase packageModel;
    public TempFileManager relationships;
    public ReadFlags partFactory;
    public HashIndex namespaces;
    public RelationshipTypes propsFactory;
    public WriteContext saveContext;
    public StringIntMap root;
    // part names of the images already written, by the hash of their bytes
    public ObjectHashMap imageCache = new ObjectHashMap();

    public DocumentSaver()
    {
        packageModel = new OpcPackage();
        namespaces = new HashIndex();
        root = new StringIntMap(0);
    }

    public final int getFormatVersion()
    {
        return NamespaceContext2.resolveLevel(saveContext.document.revisions, getFormat());
    }

    public final ElementHandler getDocumentOptions()
    {
        return saveContext.document.dataSource;
    }

    // Saves the context's document as an OOXML package and returns the package content type.
    @Override
			public final ContentTypeHolder create(WriteContext context)
    {
        PackageBase pkg;
        saveContext = context;
        if (context.document.hasPictures())
        {
            switch (saveContext.format.getFormatCode())
            {
                case 20:
                case 22:
                case 24:
                    throw new IllegalStateException("This document contains macros (VBA project) and you are attempting to save it " + "in a Macro-Free format. Such document will be invalid if created. You need to either save it in a " + "Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");
                case 21:
                case 23:
                case 25:
                case 27:
                    // Acceptable formats for documents containing macros
                    break;
                default:
                    throw new IllegalStateException("Unexpected save format.");
            }
        }
        switch (context.format.getFormatCode())
        {
            case 20:
            case 21:
            case 22:
            case 23:
                pkg = new OpcPackage();
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                pkg = new FlatOpcPackage();
                break;
            default:
                throw new IllegalStateException(MessageFormatter.format("Unexpected SaveFormat value {0}.", context.format.getFormatCode()));
        }
        packageModel = pkg;
        relationships = new TempFileManager(context);
        // The pass that readies the document for saving runs before any part is written.
        saveContext.prepare();
        MainDocumentWriter documentWriter = new MainDocumentWriter(this, relationships);
        documentWriter.writeDocumentParts();
        DocumentWriter appWriter = createPart("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml", getRelationshipTypes().getUriForIndex(2));
        appWriter.output.writeStartDocument("\"yes\"");
        appWriter.startElement("Properties");
        String docPropsVTypesNs;
        boolean isStrict = appWriter.docType == 2;
        if (isStrict)
            docPropsVTypesNs = "http://purl.oclc.org/ooxml/officeDocument/extendedProperties";
        else
            docPropsVTypesNs = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
        appWriter.writeAttribute("xmlns", docPropsVTypesNs);
        isStrict = appWriter.docType == 2;
        if (isStrict)
            docPropsVTypesNs = "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes";
        else
            docPropsVTypesNs = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
        appWriter.writeAttribute("xmlns:vt", docPropsVTypesNs);
        DocumentInfo documentInfo = saveContext.document.documentInfo;
        appWriter.writeElement("Template", documentInfo.getTemplate());
        appWriter.writeIntElement("TotalTime", documentInfo.getTotalTime());
        appWriter.writeIntElement("Pages", documentInfo.getPages());
        appWriter.writeIntElement("Words", documentInfo.getWords());
        appWriter.writeIntElement("Characters", documentInfo.getCharacters());
        Helpers.writeTextElement(appWriter, "Application", "Microsoft Office Word", false);
        DocProperty docSecurityProp = documentInfo.get("Security");
        int docSecurity = docSecurityProp.getInt();
        appWriter.writeIntElement("DocSecurity", docSecurity);
        appWriter.writeIntElement("Lines", documentInfo.getLines());
        appWriter.writeIntElement("Paragraphs", documentInfo.getParagraphs());
        appWriter.startElement("ScaleCrop");
        appWriter.writeText("false");
        appWriter.endElement(false);
        DocProperty headingPairsProp = documentInfo.get("HeadingPairs");
        Object[] headingPairs = (Object[])headingPairsProp.value;
        if (headingPairs.length != 0)
        {
            appWriter.startElement("HeadingPairs");
            appWriter.startElement("vt:vector");
            appWriter.writeIntAttribute("size", headingPairs.length);
            appWriter.writeOptionalAttribute("baseType", "variant");
            for (Object headingPair : headingPairs)
            {
                appWriter.startElement("vt:variant");
                if (headingPair instanceof String)
                {
                    String headingPairString = (String)headingPair;
                    Helpers.writeTextElement(appWriter, "vt:lpstr", headingPairString, false);
                }
                else
                {
                    if (!(headingPair instanceof Integer))
                        throw new IllegalStateException("Unexpected value type in heading pairs.");
                    int headingPairInteger = (Integer)headingPair;
                    appWriter.writeIntElement("vt:i4", headingPairInteger);
                }
                appWriter.endElement(false);
            }
            appWriter.endElement(false);
            appWriter.endElement(false);
        }
        String[] titlesOfParts = documentInfo.getTitlesOfParts();
        if (titlesOfParts.length != 0)
        {
            appWriter.startElement("TitlesOfParts");
            appWriter.startElement("vt:vector");
            appWriter.writeIntAttribute("size", titlesOfParts.length);
            appWriter.writeOptionalAttribute("baseType", "lpstr");
            for (String partTitle : titlesOfParts)
            {
                appWriter.startElement("vt:lpstr");
                appWriter.writeText(partTitle);
                appWriter.endElement(false);
            }
            appWriter.endElement(false);
            appWriter.endElement(false);
        }
        appWriter.writeElement("Manager", documentInfo.getManager());
        String departmentName = documentInfo.getCompany();
        appWriter.startElement("Company");
        appWriter.writeText(departmentName);
        appWriter.endElement(false);
        appWriter.startElement("LinksUpToDate");
        appWriter.writeText("false");
        appWriter.endElement(false);
        appWriter.writeIntElement("CharactersWithSpaces", documentInfo.getCharactersWithSpaces());
        appWriter.startElement("SharedDoc");
        appWriter.writeText("false");
        appWriter.endElement(false);
        appWriter.writeElement("HyperlinkBase", documentInfo.getHyperlinkBase());
        appWriter.startElement("HyperlinksChanged");
        appWriter.writeText("false");
        appWriter.endElement(false);
        appWriter.startElement("AppVersion");
        appWriter.writeText("12.0000");
        appWriter.endElement(false);
        appWriter.close();
        DocumentWriter corePropsWriter = createPart("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml", getRelationshipTypes().getUriForIndex(1));
        DocumentInfo documentInfo2 = saveContext.document.documentInfo;
        String documentTitle = documentInfo2.getTitle();
        String documentSubject = documentInfo2.getSubject();
        String documentAuthor = documentInfo2.getAuthor();
        String documentKeywords = documentInfo2.getKeywords();
        String documentComments = documentInfo2.getComments();
        String documentLastAuthor = documentInfo2.getLastSavedBy();
        String documentRevisionString = Integer.toString(documentInfo2.getRevisionNumber());
        CalendarSource documentCreationDate = documentInfo2.getCreatedTime();
        CalendarSource documentSaveDate = documentInfo2.getLastSavedTime();
        CalendarSource documentPrintDate = documentInfo2.getLastPrinted();
        String documentCategory = documentInfo2.getCategory();
        DocProperty documentContentStatusProp = documentInfo2.get("ContentStatus");
        String documentContentStatusString = documentContentStatusProp.toString();
        Strings.writeCoreProperties(corePropsWriter, documentTitle, documentSubject, documentAuthor, documentKeywords, documentComments, documentLastAuthor, documentRevisionString, documentCreationDate, documentSaveDate, documentPrintDate, documentCategory, documentContentStatusString);
        Document2 document = saveContext.document;
        boolean shouldWriteCustomProps = ChartWriter.containsFlagged(document.columns);
        if (shouldWriteCustomProps)
        {
            DocumentWriter customPropsWriter = createPart("/docProps/custom.xml", "application/vnd.openxmlformats-officedocument.custom-properties+xml", getRelationshipTypes().getUriForIndex(3));
            customPropsWriter.output.writeStartDocument("\"yes\"");
            customPropsWriter.startElement("Properties");
            String docPropsVTypesNs2;
            boolean isStrict2 = customPropsWriter.docType == 2;
            if (isStrict2)
                docPropsVTypesNs2 = "http://purl.oclc.org/ooxml/officeDocument/customProperties";
            else
                docPropsVTypesNs2 = "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
            customPropsWriter.writeAttribute("xmlns", docPropsVTypesNs2);
            isStrict2 = customPropsWriter.docType == 2;
            if (isStrict2)
                docPropsVTypesNs2 = "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes";
            else
                docPropsVTypesNs2 = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
            customPropsWriter.writeAttribute("xmlns:vt", docPropsVTypesNs2);
            int pid = 2;
            for (Object item : document.columns)
            {
                DocProperty docProperty = (DocProperty)item;
                if (ChartWriter.isStandardFormat(docProperty))
                {
                    customPropsWriter.startElement("property");
                    customPropsWriter.writeAttribute("fmtid", "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");
                    customPropsWriter.writeAttribute("pid", Integer.toString(pid));
                    customPropsWriter.writeAttribute("name", docProperty.name);
                    customPropsWriter.writeOptionalAttribute("linkTarget", docProperty.description);
                    switch (docProperty.getType())
                    {
                        case 0:
                            customPropsWriter.startElement("vt:bool");
                            String boolValue = docProperty.getBoolean() ? "true" : "false";
                            customPropsWriter.writeText(boolValue);
                            break;
                        case 1:
                            customPropsWriter.startElement("vt:filetime");
                            String fileTimeValue = FormatUtils.formatIsoDateTimeZone((CalendarSource)docProperty.value);
                            customPropsWriter.writeText(fileTimeValue);
                            break;
                        case 2:
                            customPropsWriter.startElement("vt:r8");
                            String doubleValue = FormatUtils.formatSmart((Double)docProperty.value);
                            customPropsWriter.writeText(doubleValue);
                            break;
                        case 3:
                            customPropsWriter.startElement("vt:i4");
                            int intValue = docProperty.getInt();
                            String intString = Integer.toString(intValue);
                            customPropsWriter.writeText(intString);
                            break;
                        case 4:
                            customPropsWriter.startElement("vt:lpwstr");
                            String stringValue = (String)docProperty.getValue();
                            customPropsWriter.writeText(stringValue);
                            break;
                        default:
                            throw new IllegalStateException("Unexpected property type.");
                    }
                    customPropsWriter.endElement(false);
                    customPropsWriter.endElement(false);
                    pid++;
                }
            }
            customPropsWriter.close();
        }
        writeCustomParts("/");
        PackageBase packageBase = packageModel;
        SaveOptions2 format = getFormat();
        if (format == null)
            throw null;
        Strings.preparePackage(packageBase, false);
        int formatCode = context.format.getFormatCode();
        boolean isZipFormat;
        switch (formatCode)
        {
            case 20:
            case 21:
            case 22:
            case 23:
                isZipFormat = true;
                break;
            default:
                isZipFormat = false;
        }
        if (isZipFormat)
        {
            OpcPackage opcPackage = (OpcPackage)packageModel;
            format = getFormat();
            if (format == null)
                throw null;
            OpcPackageSupport.prepare(opcPackage, false);
        }
        // Writes the package encrypted inside a compound file when the save options ask for it.
        boolean isStrongAlg;
        Object formatObj = (SaveOptions2)(SaveOptions2.class.isInstance(context.format) ? context.format : null);
        if (formatObj != null)
        {
            isStrongAlg = StringUtil.notEmpty(((SaveOptions2)formatObj).password);
        }
        else
        {
            isStrongAlg = false;
        }
        if (isStrongAlg)
        {
            ByteBuffer2 connectorCollection = new ByteBuffer2(0);
            packageModel.writeContent(connectorCollection);
            ByteStream cryptInfoStream = new ByteStream("00000000-0000-0000-0000-000000000000");
            CompoundFile compoundFile = new CompoundFile(cryptInfoStream);
            ElementSink cryptInfoWriter = new ElementSink(ByteStream.EMPTY);
            byte[] strongDataSpaceBytes = EncryptionHeaders.transformNameBytes;
            cryptInfoWriter.addStream("StrongEncryptionDataSpace", new ByteBuffer2(strongDataSpaceBytes));
            ElementSink primaryNodeRecord = new ElementSink(ByteStream.EMPTY);
            byte[] encryptionInfoBytes = EncryptionHeaders.encryptionInfoBytes;
            primaryNodeRecord.addStream("\u0006Primary", new ByteBuffer2(encryptionInfoBytes));
            ElementSink strongTransform = new ElementSink(ByteStream.EMPTY);
            strongTransform.addStorage("StrongEncryptionTransform", primaryNodeRecord);
            ElementSink encryptionNode = new ElementSink(ByteStream.EMPTY);
            encryptionNode.addStorage("DataSpaceInfo", cryptInfoWriter);
            byte[] packageHeaderBytes = EncryptionHeaders.packageHeaderBytes;
            encryptionNode.addStream("DataSpaceMap", new ByteBuffer2(packageHeaderBytes));
            byte[] headerBytes = EncryptionHeaders.headerBytes;
            encryptionNode.addStream("Version", new ByteBuffer2(headerBytes));
            encryptionNode.addStorage("TransformInfo", strongTransform);
            ElementSink dataSpacesContext = compoundFile.getRootStorage();
            dataSpacesContext.addStorage("\u0006DataSpaces", encryptionNode);
            ByteChannel digest = KeyConverter.createHashAlgorithm(3);
            CounterStream counterStream = new CounterStream(digest);
            SecureRandomBytes rand = new SecureRandomBytes(counterStream);
            ByteBuffer2 encryptionInfoBuf = new ByteBuffer2(0);
            ByteBuffer2 encryptedPackageBuf = new ByteBuffer2(0);
            BigEndianWriter encryptionWriter = new BigEndianWriter(encryptionInfoBuf);
            encryptionWriter.writeInt(131076);
            encryptionWriter.writeInt(36);
            encryptionWriter.writeInt(140);
            encryptionWriter.writeInt(36);
            encryptionWriter.writeInt(0);
            encryptionWriter.writeInt(26126);
            encryptionWriter.writeInt(32772);
            encryptionWriter.writeInt(128);
            encryptionWriter.writeInt(24);
            encryptionWriter.writeInt(0);
            encryptionWriter.writeInt(0);
            WordStringCodec.writeUnicodeChars("Microsoft Enhanced RSA and AES Cryptographic Provider", encryptionWriter);
            byte[] salt = new byte[16];
            rand.nextBytes(salt);
            byte[] pwdHashKey = OfficeDecryptor.deriveKey(128, KeyConverter.createDigestWrapper(1), ((SaveOptions2)formatObj).password, salt);
            BlockEngine cipherParameters = new BlockEngine(pwdHashKey.length << 3);
            BufferedCipher cipher = new BufferedCipher(cipherParameters);
            CipherKey cipherKey = new CipherKey(pwdHashKey);
            cipher.init(true, cipherKey);
            byte[] secretKey = new byte[16];
            rand.nextBytes(secretKey);
            byte[] verifierHash = Strings.computeHash(1, secretKey, 16);
            byte[] verifierHashBlock = new byte[32];
            System.arraycopy(verifierHash, 0, verifierHashBlock, 0, verifierHash.length);
            byte[] encryptedSecretKey = OfficeDecryptor.runCipher(cipher, secretKey, 16);
            byte[] encryptedVerifierHash = OfficeDecryptor.runCipher(cipher, verifierHashBlock, 32);
            encryptionWriter.writeInt(16);
            encryptionWriter.stream.write(salt, 0, 16);
            encryptionWriter.stream.write(encryptedSecretKey, 0, encryptedSecretKey.length);
            encryptionWriter.writeInt(20);
            encryptionWriter.stream.write(encryptedVerifierHash, 0, encryptedVerifierHash.length);
            connectorCollection.setPosition(0L);
            encryptedPackageBuf.setPosition(0L);
            long decryptedPosition = connectorCollection.getLength();
            long alignedPosition = MathUtil.ceilToMultiple(connectorCollection.getLength(), 16);
            connectorCollection.setLength(alignedPosition);
            BigEndianWriter encryptedPackageWriter = new BigEndianWriter(encryptedPackageBuf);
            encryptedPackageWriter.writeLong(decryptedPosition);
            alignedPosition = MathUtil.ceilToMultiple(decryptedPosition, 16);
            alignedPosition += 8;
            encryptedPackageBuf.setLength(alignedPosition);
            SourceStream cipherStream = new SourceStream(connectorCollection);
            EncryptingStream dataRead = new EncryptingStream(cipherStream, cipher);
            Strings.copy(dataRead, encryptedPackageBuf);
            connectorCollection.setPosition(0L);
            encryptedPackageBuf.setPosition(0L);
            ElementSink encryptionInfoNode = compoundFile.getRootStorage();
            encryptionInfoNode.addStream("EncryptionInfo", encryptionInfoBuf);
            ElementSink encryptedPackageNode = compoundFile.getRootStorage();
            encryptedPackageNode.addStream("EncryptedPackage", encryptedPackageBuf);
            compoundFile.save(context.stream);
        }
        else
        {
            PackageBase finalPackage = packageModel;
            OutputSink outputSink = context.stream;
            finalPackage.writeContent(outputSink);
        }
        relationships.deleteTempFiles();
        String archiveContentType;
        switch (saveContext.format.getFormatCode())
        {
            case 20:
            case 24:
                archiveContentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case 22:
            case 26:
                archiveContentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
                break;
            case 21:
            case 25:
                archiveContentType = "application/vnd.ms-word.document.macroEnabled.12";
                break;
            case 23:
            case 27:
                archiveContentType = "application/vnd.ms-word.template.macroEnabled.12";
                break;
            default:
                throw new IllegalStateException("Unexpected save format.");
        }
        return new ContentTypeHolder(archiveContentType);
    }

    // Adds the document's embedded parts under the given parent part, recursing into their children.
    public final void writeCustomParts(String parentPartName)
    {
        for (EmbeddedObject obj : saveContext.document.charStore)
        {
            String thisParentPartName = obj.mimeType;
            if (!MessageFormatter.stringEquals(thisParentPartName, parentPartName))
                continue;
            NameTree parts = packageModel.partStore;
            OrderedCollection map = parts.map;
            int index = map.indexOfKey(obj.name);
            boolean duplicate = index >= 0;
            if (duplicate)
            {
                String partName = obj.name;
                int stringStartIndex = partName.lastIndexOf(".");
                String newSuffix = "1";
                partName = MessageFormatter.insert(partName, stringStartIndex, newSuffix);
                obj.setName(partName);
            }
            boolean cloned = obj.dirty;
            if (cloned)
            {
                packageModel.rootRelationships.add(obj.className, obj.name, true);
            }
            else
            {
                PackagePart2 parentPart = null;
                if (!MessageFormatter.stringEquals(thisParentPartName, "/"))
                {
                    parentPart = packageModel.getPartOrThrow(thisParentPartName);
                }
                if (parentPart != null)
                {
                    boolean dirty = !obj.dirty;
                    if (dirty)
                    {
                        String relPartName = PackageBase.makeRelativeName(parentPart.partName, obj.name);
                        parentPart.relationships.addRelationship(obj.filePath, obj.className, relPartName, obj.dirty);
                    }
                }
                PackageBase base = packageModel;
                String objName = obj.name;
                String objProgId = obj.progId;
                String objClassName = obj.className;
                PackagePart2 part = base.addPartSimple(parentPart, objName, objProgId, objClassName);
                part.content = new ByteBuffer2(obj.payload);
                String recurseName = part.partName;
                writeCustomParts(recurseName);
            }
        }
    }

    public final ReadFlags getNamespaces()
    {
        if (partFactory == null)
        {
            int formatVersion = getFormatVersion();
            partFactory = new ReadFlags(formatVersion == 2);
        }
        return partFactory;
    }

    public final SaveOptions2 getFormat()
    {
        return (SaveOptions2)saveContext.format;
    }

    public final RelationshipTypes getRelationshipTypes()
    {
        if (propsFactory == null)
        {
            boolean isStrict = getFormatVersion() == 2;
            propsFactory = new RelationshipTypes(isStrict);
        }
        return propsFactory;
    }

    public final DocumentWriter createPart(String partName, String contentType, String relationshipType)
    {
        PackagePart2 otherPart = packageModel.addPartSimple(null, partName, contentType, relationshipType);
        SaveOptions2 format = getFormat();
        if (format == null)
            throw null;
        int formatVersion = getFormatVersion();
        ElementHandler docOptions = getDocumentOptions();
        DocumentWriter invoker = new DocumentWriter(otherPart, false, formatVersion, docOptions);
        return invoker;
    }
}
