/*
 * Filters an Open Packaging Conventions relationships part. initialize collects SourceId values
 * from RelationshipReference elements and SourceType values from RelationshipsGroupReference
 * elements. transform parses every Relationship in the input, sorts them by Id and writes a new
 * relationships document with only the ones whose Id or Type was collected. The class is its own
 * Comparator for that sort, and initialize has to run first or nothing is kept.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.LinkTarget2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.CaseSensitiveComparator;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class RelationshipsPart extends Transform implements Comparator {
	/**
	 * Index 0 is the element name and indexes 1 to 4 are the attributes, matching the cases in
	 * transform.
	 */
	public static final AttributeSet2 RELATIONSHIP_TAGS = new AttributeSet2("Relationship", "Id", "Type", "Target", "TargetMode");
	public ArrayList sourceIds = new ArrayList();
	public ArrayList sourceTypes = new ArrayList();

	@Override
	public final int compare(Object o1, Object o2)
	{
		LinkTarget2 r1 = (LinkTarget2) o1;
		LinkTarget2 r2 = (LinkTarget2) o2;
		// Only identifiers are compared; type and target play no part in the order.
		Comparator cmp = CaseSensitiveComparator.INSTANCE;
		return ((CaseSensitiveComparator) cmp).compare(r1.identifier, r2.identifier);
	}

	@Override
	public final void initialize(XmlReaderWrapper2 reader)
	{
		// Children of the Transform element are read in turn, and names other than the two
		// reference kinds are ignored.
		while (reader.searchElement("Transform", 0)) {
			if ("RelationshipReference".equals(reader.getName())) {
				String sourceId = reader.findAttribute("SourceId", null);
				Strings.addItem(sourceIds, sourceId);
			} else if ("RelationshipsGroupReference".equals(reader.getName())) {
				String sourceType = reader.findAttribute("SourceType", null);
				Strings.addItem(sourceTypes, sourceType);
			}
		}
	}

	@Override
	public final ByteBuffer2 transform(OutputSink in)
	{
		XmlReaderWrapper2 reader = new XmlReaderWrapper2(in);
		ArrayList tmp = new ArrayList();

		while (reader.searchElement("Relationships", 0)) {
			// Any child of Relationships other than Relationship stops the transform with an
			// IllegalStateException.
			if (RELATIONSHIP_TAGS.indexOf(reader.getName()) != 0){
					throw new IllegalStateException(MessageFormatter.format("Unexpected element '{0}'.", new Object[] { reader.getName() }));
			}
			
            // Attributes that are absent leave empty strings and a non-external target.
            String localIdentifier = "";
            String localTypeName = "";
            String localTargetName = "";
            boolean externalFlag = false;
            
            // Attribute names not in the set give -1 and match no case.
            while (reader.skipXmlns()) {
               int index = RELATIONSHIP_TAGS.indexOf(reader.getName());
                
                switch(index) {
                    case 1: localIdentifier = reader.getValue(); break;
                    case 2: localTypeName = reader.getValue(); break;
                    case 3: localTargetName = reader.getValue(); break;
                    case 4:
                        // Only the exact value External marks the target external.
                        externalFlag = "External".equals(reader.getValue());
                        break;
                }
            }
            
            LinkTarget2 localItem = new LinkTarget2(localIdentifier, localTypeName, localTargetName, externalFlag);
            tmp.add(localItem);
		}
		// Sorting before filtering makes the output follow Id order whatever the input order was.
		Collections.sort(tmp, this);
		ByteBuffer2 rels = new ByteBuffer2(0);
		MarkupWriter relsXmlWriter = new MarkupWriter(rels, false);
		relsXmlWriter.output.writeStartDocument("\"yes\"");
		relsXmlWriter.startElement("Relationships");
		relsXmlWriter.writeOptionalAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
		for (LinkTarget2 r : (ArrayList<LinkTarget2>) tmp) {
			// A relationship is kept if its own Id was referenced or its Type was referenced as a
			// group, so one collected type keeps every relationship of that type.
			if ((sourceIds.contains(r.identifier)) || (sourceTypes.contains(r.type))) {
				relsXmlWriter.startElement("Relationship");
				relsXmlWriter.writeOptionalAttribute("Id", r.identifier);
				relsXmlWriter.writeOptionalAttribute("Type", r.type);
				relsXmlWriter.writeOptionalAttribute("Target", r.target);
				// TargetMode is always written, as Internal when the source had none.
				relsXmlWriter.writeOptionalAttribute("TargetMode", r.isExternal ? "External" : "Internal");
				relsXmlWriter.endElement(false);
			}
		}
		relsXmlWriter.close();
		return rels;
	}
}
