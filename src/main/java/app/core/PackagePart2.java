/*
 * Package part holding its content in an OutputSink, along with a part name, a content type and
 * its relationships. Helpers copy the part, read its content and turn a relationship id into a
 * target path or URI.
 */
package app.core;

import doc.util.Strings;

public final class PackagePart2 implements Cloneable
{
	public Object lock = new Object();

	public OutputSink content;
	public String partName;
	public String contentType;

	public Relationships relationships;

	public final PackagePart2 copy()
	{
		try
		{
			PackagePart2 part;

			try
			{
				// clone copies fields shallowly, so the copy shares the lock and relationships but
				// gets its own content buffer below.
				part = (PackagePart2) this.clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new IllegalStateException(e);
			}

			synchronized (lock)
			{
				part.content = new ByteBuffer2(0);
				// The source is rewound so the whole content is copied, whatever position earlier
				// reads left it at.
				content.seek(0L);
				Strings.copy(content, part.content);
			}
			return part;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public final String resolveTarget(LinkTarget2 link)
	{
		if (link.isExternal)
			throw new IllegalStateException("An internal target is expected here.");

		return PackageBase.resolvePartName(this.partName, link.target);
	}

	public final String resolveRelationship(String id)
	{
		if (!StringUtil.isNotEmpty(id))
			return "";

		LinkTarget2 link = (LinkTarget2) relationships.byId.get(id);
		if (link == null)
			return "";
		if (link.isExternal)
		{
			String uri;

			uri = link.target;
			if (uri.startsWith("file:///"))
			{
				uri = uri.substring(8);
				if (uri.length() > 1 && uri.charAt(0) == '\\' && uri.charAt(1) != '\\')
				{
					uri = MessageFormatter.insert(uri, 0, "\\");
				}
				uri = PathUtil.unescape(uri);
			}

			return uri;
		}

		// Fragment-only targets are returned unchanged; others are resolved against this part's
		// name.
		if (PathUtil.isFragmentOnly(link.target))
			return link.target;

		return resolveTarget(link);
	}

	public final ByteBuffer2 getContent()
	{
		// Returns the live buffer itself when the content already is one; other sinks are copied
		// into a new buffer.
		if (content instanceof ByteBuffer2)
			return (ByteBuffer2) content;

		ByteBuffer2 buf = new ByteBuffer2((int) content.length());
		Strings.copy(content, buf);
		return buf;
	}

	public final String getName()
	{
		String extension = FilePaths.extension(partName);
		return MessageFormatter.trimStart(extension, '.');
	}

	public PackagePart2(String partName, String contentType)
	{
		Strings.checkNotNull(partName, "partName");

		this.partName = partName;
		this.contentType = contentType;
		this.content = new ByteBuffer2(0);
		this.relationships = new Relationships(partName);
	}
}
