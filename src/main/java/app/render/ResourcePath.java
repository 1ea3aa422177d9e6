/*
 * Derives a base directory, a relative prefix and a namespace from a document's paths, then builds
 * file paths from them. combine resolves against basePath, resolve joins onto relativeBase, and
 * validate requires a non-empty basePath and creates that directory if missing. When a settings
 * ItemBuffer is given, all three strings are empty.
 */
package app.render;

import app.core.FilePaths;
import app.core.PathUtil;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.core.DirectoryUtil;
import app.core.MessageFormatter;
import app.core.ByteStream;

public class ResourcePath
{
	public static RegexPattern relativePattern = new RegexPattern("^\\.($|[/\\\\])", 0);

	public String namespace;

	public String errorMessage;

	public String basePath;

	public String relativeBase;

	public ItemBuffer loader;

	public ResourcePath(String resourceSource, ItemBuffer settings, String documentPath, String relativePath, String missingResourceMessage, boolean fixRelativePath, boolean fixBasePath)
	{
		loader = settings;
		errorMessage = missingResourceMessage;
		if (settings != null)
		{
			basePath = "";
			relativeBase = "";
			namespace = "";
		}
		else
		{
			boolean isR1OK = StringUtil.isNotEmpty(resourceSource);
			boolean isR2OK = StringUtil.isNotEmpty(documentPath);
			boolean isR3OK = StringUtil.isNotEmpty(relativePath);
			// documentPath takes priority for basePath; a relative one is resolved against
			// resourceSource's directory only when fixBasePath is set. Without documentPath,
			// basePath is resourceSource's directory, or empty when that is missing too.
			if (isR2OK)
			{
				basePath = documentPath;
				if (!FilePaths.isAbsolutePath(basePath) && fixBasePath)
				{
					basePath = FilePaths.canonicalPath(resourceSource);
					basePath = FilePaths.parentPath(basePath);
					basePath = FilePaths.resolvePath(basePath, documentPath);
				}
			}
			else if (!isR1OK)
			{
				basePath = "";
			}
			else
			{
				basePath = FilePaths.canonicalPath(resourceSource);
				basePath = FilePaths.parentPath(basePath);
			}

			// When relativePath is present and fixRelativePath is off, relativeBase is
			// relativePath minus a leading "." segment, so "./img" becomes "img". Otherwise it is
			// documentPath when fixRelativePath is off, else empty.
			if (fixRelativePath || !isR3OK)
			{
				if (isR2OK && !fixRelativePath)
				{
					relativeBase = documentPath;
				}
				else
				{
					relativeBase = "";
				}
			}
			else
			{
				RegexPattern regexp = relativePattern;
				relativeBase = regexp.pattern.matcher(relativePath).replaceAll("");
			}

			if (isR1OK)
			{
				namespace = FilePaths.baseName(resourceSource);
			}
			else
			{
				namespace = MessageFormatter.format("Aspose.Words.{0}", ByteStream.newId());
			}
		}
	}

	public final String resolve(String fileName)
	{
		// Names with a drive letter pass through unchanged. Other names keep only
		// FilePaths.fileName of themselves, joined to relativeBase.
		if (PathUtil.hasDriveLetter(fileName))
			return fileName;

		return PathUtil.joinPath(relativeBase, FilePaths.fileName(fileName));
	}

	public final String combine(String resource)
	{
		return FilePaths.resolvePath(basePath, resource);
	}

	public final void validate()
	{
		if (!StringUtil.isNotEmpty(basePath))
		{
			throw new IllegalStateException(errorMessage);
		}
		if (!DirectoryUtil.exists(basePath))
		{
			DirectoryUtil.create(basePath);
		}
	}
}
