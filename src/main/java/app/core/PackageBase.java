/*
 * Holds package parts in partStore, keyed by part name. Relationships are kept per part, plus one
 * root set. Static helpers convert between relative relationship targets and absolute part names.
 * loadAllRelationships fills the relationship sets from the parts stored in the "_rels" folders,
 * so it must run after the parts are in partStore. addPart registers a new part and records a
 * relationship to it from its parent or from the root.
 */
package app.core;

import doc.util.Strings;

public abstract class PackageBase {
	public static String relsFolderName = "rels";
	public static String slash = "/";
	/**
	 * These helpers give ".rels", "/_rels" and "_rels/". For example, "/word/document.xml" has its
	 * relationships in "/word/_rels/document.xml.rels".
	 */
	public static String relsSuffix = MessageFormatter.format(".{0}", new Object[] { "rels" });

	public static String relsPrefix = MessageFormatter.format("{0}_{1}", new Object[] { slash, relsFolderName });

	public static String relsSuffixPath = MessageFormatter.format("_{0}{1}", new Object[] { relsFolderName, slash });

	public static final AttributeSet2 relationshipColumns = new AttributeSet2("Relationship", "Id", "Type", "Target", "TargetMode");

	public Relationships rootRelationships = new Relationships("/");

	public NameTree partStore = new NameTree();

	public abstract void writeContent(OutputSink sink);

	/**
	 * Returns the folder that holds the path, ending in a slash, such as "/a/b.xml" to "/a/".
	 * Null, empty and "/" come back unchanged, and a path with no slash gives "".
	 */
	public static String parentFolder(String path) {
		if (!StringUtil.hasText(path))
			return path;
		if (MessageFormatter.equalsText(path, "/"))
			return path;
		// a trailing slash is skipped, so "/a/b/" yields "/a/"
		for (int i = path.length() - 1, j = i; i >= 0; i--) {
			if (path.charAt(i) == '/' && i < j)
				return path.substring(0, i + 0 + 1);
		}
		return "";
	}

	/**
	 * Each "../" moves the folder up one level, and the remaining target is joined onto it.
	 * Absolute targets are returned as they are, and "NULL" in any case maps to "". Starting from
	 * "/word/document.xml", "../media/a.png" climbs from "/word/" to "/" and then gives
	 * "/media/a.png".
	 */
	public static String resolvePartName(String partName, String target) {
		if (target.startsWith("/"))
			return target;
		if (Strings.equalsIgnoreCase(target, "NULL"))
			return "";
		String folder = parentFolder(partName);
		for (int i = 0;;) {
			int j = target.indexOf("../", i);
			if (j < i)
				return MessageFormatter.join(folder, target.substring(i, i - i + target.length()));
			if (j > i)
				folder = MessageFormatter.join(folder, target.substring(i, i - i + j));
			folder = parentFolder(folder);
			i = j + 3;
		}
	}

	/**
	 * Keeps the prefix up to the last slash both paths share. It adds "../" for each slash left in
	 * the base, then appends the rest of the target. Base "/word/document.xml" and target
	 * "/media/a.png" give "../media/a.png". Targets that are not absolute come back as given.
	 */
	public static String makeRelativeName(String basePath, String targetPath) {
		if (!targetPath.startsWith("/"))
			return targetPath;
		int j = Math.min(basePath.length(), targetPath.length());
		int i = 0;
		for (int k = 0; k < j; k++) {
			if (basePath.charAt(k) != targetPath.charAt(k))
				break;
			if (basePath.charAt(k) == '/')
				i = k;
		}
		i++;
		StringBuilder stringBuilder = new StringBuilder();
		for (int k = i; k < basePath.length(); k++) {
			if (basePath.charAt(k) == '/')
				stringBuilder.append("../");
		}
		return stringBuilder.append(targetPath, i, i - i + targetPath.length()).toString();
	}

	public static void parseRelationships(PackagePart2 part, Relationships relationships) {
		XmlReaderWrapper2 reader = new XmlReaderWrapper2(part.content);
		while (reader.searchElement("Relationships", 0)) {
			// Only elements matching the first column name, Relationship, are read; anything else
			// is skipped.
			if (relationshipColumns.indexOf(reader.getName()) != 0) {
				reader.skipElement();
				continue;
			}
			String id = null, type = null, target = null;
			boolean isExternal = false;
			while (reader.skipXmlns()) {
				switch (relationshipColumns.indexOf(reader.getName())) {
				case 1:
					id = reader.getValue();
					break;
				case 2:
					type = reader.getValue();
					break;
				case 3:
					target = reader.getValue();
					break;
				case 4:
					// Only the exact value "External" marks an external target.
					isExternal = "External".equals(reader.getValue());
					break;
				}
			}
			// Entries without a Target are dropped, while a missing Id or Type is passed on as
			// null.
			if (StringUtil.hasText(target))
				relationships.addRelationship(id, type, target, isExternal);
		}
	}

	public final void loadAllRelationships() {
		for (PackagePart2 part : (Iterable<PackagePart2>) partStore) {
			String fileName = FilePaths.fileName(part.partName);
			// Among rels parts, only the one that reduces to "/" after stripping "/_rels" and
			// ".rels" feeds the root set. That part is "/_rels/.rels". Other rels parts are only
			// read as siblings of their source part.
			if (MessageFormatter.equalsText(part.getName(), "rels")) {
				if (MessageFormatter.equalsText(part.partName.replace(relsPrefix, "").replace(relsSuffix, ""), "/"))
					parseRelationships(part, rootRelationships);
				continue;
			}
			if (!StringUtil.hasText(fileName))
				continue;
			// The rels part name is built by putting "_rels/" before the file name and ".rels"
			// after it.
			String relsName = part.partName.replace(fileName, relsSuffixPath + fileName + relsSuffix);
			if (partStore.map.indexOfKey(relsName) >= 0)
				parseRelationships(getPartOrThrow(relsName), part.relationships);
		}
	}

	/**
	 * A null part means the package root, resolved against "/". It returns null if the id is
	 * unknown or the resolved target is not in partStore.
	 */
	public final PackagePart2 getRelatedPart(PackagePart2 part, String id) {
		Relationships relationships;
		String basePath;
		if (part == null) {
			relationships = rootRelationships;
			basePath = "/";
		} else {
			relationships = part.relationships;
			basePath = part.partName;
		}
		LinkTarget2 linkTarget = relationships.findRelationship(id);
		if (linkTarget != null)
			return findPart(resolvePartName(basePath, linkTarget.target));
		return null;
	}

	public final PackagePart2 addPart(PackagePart2 part, String partName, String contentType, String relationshipType, String[] relationshipId) {
		// A name under a parent part is resolved relative to that part's folder; at the root it is
		// used as given.
		String name = (part != null) ? resolvePartName(part.partName, partName) : partName;
		PackagePart2 packagePart = new PackagePart2(name, contentType);
		partStore.map.insert(packagePart.partName, packagePart);
		// relationshipId is an out parameter: its first element receives the id the relationship
		// set returns for this type and target.
		relationshipId[0] = ((part != null) ? part.relationships : this.rootRelationships).getOrAddId(relationshipType, packagePart.partName, false);
		return packagePart;
	}

	public final PackagePart2 addPartSimple(PackagePart2 parent, String partName, String contentType, String relationshipType) {
		return addPart(parent, partName, contentType, relationshipType, new String[] { null });
	}

	public final PackagePart2 getPartOrThrow(String partName) {
		PackagePart2 part = (PackagePart2) partStore.map.tryGetValue(partName);
		if (part == null)
			throw new IllegalStateException(MessageFormatter.format("Cannot find part '{0}'.", new Object[] { partName }));
		return part;
	}

	public final PackagePart2 getRelatedPartOrThrow(String id) {
		PackagePart2 part = getRelatedPart(null, id);
		if (part == null)
			throw new IllegalStateException(MessageFormatter.format("Cannot find target of relationship '{0}'", new Object[] { id }));
		return part;
	}

	public final PackagePart2 findPart(String partName) {
		return (PackagePart2) partStore.map.tryGetValue(partName);
	}
}
