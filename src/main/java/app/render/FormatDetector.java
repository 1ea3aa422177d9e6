package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.ByteTextReader;
import app.core.CodePageEncoding;
import app.core.ByteSource;
import app.core.CompoundFile;
import app.core.DataReader;
import app.core.DirectoryEntry;
import app.core.FlatOpcPackage;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.PackagePart2;
import app.core.ZipEntryReader;
import doc.util.Strings;

/**
 * Sniffs an openable file to determine what type of document it is.
 */
public final class FormatDetector
{
  /**
   * Element names and main document content types of flat OPC packages.
   */
  public static final AttributeSet2 contentTypeNames = new AttributeSet2("Default", "Override", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", "application/vnd.ms-word.document.macroEnabled.main+xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml");
  /**
   * Compound file reader for detecting legacy file formats.
   */
  public CompoundFile compoundFile;
  /**
   * Text reader used to analyze the contents.
   */
  public ByteTextReader input;
  /**
   * Detected format.
   */
  public RenderSettings result;


  /**
   * Detects the format of an input stream.
   *
   * @param stream   binary input stream.
   * @param encoding ANSI code page.
   * @return format descriptor.
   */
  public final RenderSettings detect(OutputSink stream, CodePageEncoding encoding)
  {
    try
    {
      input = new ByteTextReader(stream, encoding);
      result = new RenderSettings();
      try
      {
        RenderSettings renderSettings;

        // detect compound file formats
        input.reset();
        byte[] signature = CompoundFile.SIGNATURE;
        boolean isCompoundFile = false;
        if (input.count >= signature.length)
        {
          isCompoundFile = true;
          for (int i = 0; i < signature.length; i++)
            if (input.buffer[i] != signature[i])
            {
              isCompoundFile = false;
              break;
            }
        }
        if (processCompoundFile(isCompoundFile ? new CompoundFile(input.source) : null))
          return result;

        // detect ZIP format
        if (detectZipFormat())
          return result;

        // RTF format
        if (input.startsWith("{\\rtf"))
        {
          result.opacity = 30;
          return result;
        }

        // MOBI
        MobiHeaderReader headerReader = new MobiHeaderReader();
        if (headerReader.isValidHeader(new ByteSource(input.source)))
        {
          result.opacity = 52;
          return result;
        }

        // detect MHT
        if ((renderSettings = ChartWriter.parseMimeHeader(input)) != null)
        {
          result = renderSettings;
          return result;
        }

        // detect PDF
        if (input.startsWith("%PDF"))
          return result;

        // decode the text
        input.reset();
        input.text = input.decoder.getString(input.buffer, input.prefixLength, input.count - input.prefixLength);

        // detect Word XML
        if (input.contains("<w:wordDocument"))
        {
          result.opacity = 31;
          return result;
        }

        // detect flat OPC packages
        boolean flatOpc = input.contains("<pkg:package") && input.contains("Word.Document");
        if (flatOpc)
        {
          input.reset();
          PackagePart2 mainPart = new FlatOpcPackage(input.source).getRelatedPart(null, RelationshipTypes.getUri(0, false));
          switch (contentTypeNames.indexOf(mainPart.contentType))
          {
            case 2:
              result.opacity = 24;
              break;
            case 3:
              result.opacity = 25;
              break;
            case 4:
              result.opacity = 26;
              break;
            case 5:
              result.opacity = 27;
              break;
            default:
              flatOpc = false;
          }
        }
        if (flatOpc)
          return result;

        if ((renderSettings = HtmlCharsetSniffer.sniff(input)) != null)
        {
          result = renderSettings;
          return result;
        }

        // detect TXT file format
        input.pos = 0;
        input.fresh = true;
        input.resetLimit();
        int lineBreaks = 0, words = 0, characters = 0, validCharacters = 0, emptyCharacters = 0;
        int totalWordLength = 0, currentWordLength = 0;
        int empty = 0, maxEmpty = 0;
        while (input.hasNext())
        {
          char chr = input.nextChar();

          // detect control characters
          if (chr <= 31 || chr == 127 || chr >= 128 && chr <= 159)
            if (chr != 9 && chr != 10 && chr != 11 && chr != 12 && chr != 13 && chr != 7 && chr != 133)
              ++emptyCharacters;

          // detect zero's
          if (chr == 0)
            ++empty;
          else
          {
            empty = 0;
          }
          if (empty > maxEmpty)
            maxEmpty = empty;

          ++characters;

          if (Strings.isWhitespace(chr) || chr == 10 || chr == 133 || chr == 44 || chr == 59 || chr == 124 || chr == 12 || chr == 7)
          {
            if (currentWordLength != 0)
            {
              ++words;
              totalWordLength += currentWordLength;
              currentWordLength = 0;
            }
            if (chr == 10 || chr == 133)
              ++lineBreaks;
          } else
          {
            ++currentWordLength;
            if (Character.isLetterOrDigit(chr))
              ++validCharacters;
          }
        }
        if (currentWordLength != 0)
        {
          ++words;
          totalWordLength += currentWordLength;
        }
        if (characters <= 0)
          return result;

        double validCharactersRatio = (double) validCharacters / (double) characters;

        int confidence = 0;
        if (validCharactersRatio >= 0.3D)
          confidence += 2;

        if (lineBreaks > 0)
        {
          int avg = characters / lineBreaks;
          if (avg < 200)
            ++confidence;
        }
        if (words > 0)
        {
          int avg = totalWordLength / words;
          if (avg < 50)
            ++confidence;
        }
        if (maxEmpty > 2)
          confidence -= 2;

        if (emptyCharacters > 2)
        {
          int contribution = emptyCharacters * 100 / characters;
          confidence -= contribution;
        } else
        {
          ++confidence;
        }
        if (confidence >= 2)
        {
          RenderSettings text = new RenderSettings();
          text.opacity = 62;
          text.source = input.decoder;
          result = text;
        }
      } finally
      {
        input.source.seek(input.position + input.matchLength);
      }
      return result;
    } catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }


  /**
   * Detects the format stored in a compound file.
   *
   * @param compoundFile compound file, or <code>null</code> if the input is no compound file.
   * @return <code>true</code> if the detection succeeded; <code>false</code> if the detection failed.
   */
  private boolean processCompoundFile(CompoundFile compoundFile)
  {
    if (compoundFile != null)
    {
      if (compoundFile.hasEntry("\u0006DataSpaces"))
      {
        result.opacity = 20;
        result.enabled = true;
      } else if (compoundFile.hasEntry("WordDocument"))
      {
        DirectoryEntry wordDocument = compoundFile.directory.findEntry("WordDocument");
        if (wordDocument == null)
          throw new IllegalStateException(MessageFormatter.format("Cannot find directory entry {0}.", "WordDocument"));

        ByteBuffer2 buf = compoundFile.readStream(wordDocument.size, (int) wordDocument.reserved, 512, false);
        DataReader reader = new DataReader(buf);
        Fib header = new Fib(reader, null, 0);
        result.opacity = header.isLegacyFormat() ? 12 : (header.fDot ? 11 : 10);
        result.enabled = header.fEncrypted;

        boolean hasXmlSignatures = compoundFile.hasEntry("_xmlsignatures");
        boolean hasSignatures = compoundFile.hasEntry("_signatures");

        if (result == null)
          throw null;

        if (hasXmlSignatures)
        {
          if (result == null)
            throw null;
        } else
        {
          if (hasSignatures)
          {
            if (result == null)
              throw null;
          }

          if (result == null)
            throw null;
        }
      }
      this.compoundFile = (result.opacity != 255) ? compoundFile : null;
      return result.opacity != 255;
    }
    return false;
  }

  /**
   * Detects the type of a ZIP archive.
   *
   * @return <code>true</code> if the detection succeeded; <code>false</code> if the detection failed.
   */
  public final boolean detectZipFormat()
  {
    input.reset();
    ZipEntryReader zipReader = null;
    if (input.startsWith("PK"))
      zipReader = new ZipEntryReader(input.source);
    if (zipReader != null)
    {
      try
      {
        while (zipReader.hasNextEntry())
        {
          if (Strings.textEquals(zipReader.getName(), "[Content_Types].xml"))
            result.opacity = MeasureUtil.detectContentType(zipReader.getContent());
          else if (Strings.textEquals(zipReader.getName(), "_rels/.rels"))
          {
            if (result == null)
              throw null;

            MeasureUtil.hasDigitalSignatureOrigin(zipReader.getContent());
          } else if (Strings.textEquals(zipReader.getName(), "mimetype"))
            result.opacity = FieldContext.readMimetypeFormat(zipReader.getContent());
          else if (Strings.textEquals(zipReader.getName(), "META-INF/manifest.xml"))
          {
            ByteBuffer2 content = zipReader.getContent();
            boolean enabled = FieldContext.hasEncryption(content);
            result.enabled = enabled;
            if (!enabled)
              result.opacity = FieldContext.readManifestFormat(content);
          } else if (Strings.textEquals(zipReader.getName(), "META-INF/documentsignatures.xml"))
          {
            if (result == null)
              throw null;

            FieldContext.hasSignature(zipReader.getContent());
          }
        }
      } finally
      {
        zipReader.close();
      }
    }
    return (zipReader != null) && (result.opacity != 255);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
