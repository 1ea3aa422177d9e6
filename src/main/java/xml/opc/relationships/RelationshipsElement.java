/*
 * Builds the relationships list: each "Relationship" child the parser asks for is created,
 * appended to relationships and returned so the parser can fill its attributes. Any other child
 * name throws.
 */
package xml.opc.relationships;

import app.pptx.xml.parse.XmlNode;

import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class RelationshipsElement extends XmlNode {

	/**
	 * Holds RelationshipElement objects in document order. Entries with the same Id are all kept.
	 */
	public List relationships = new ArrayList();

	public RelationshipsElement() {
	}

	@Override
	public final void readAttributes(Attributes attributes) {
	}

	@Override
	public final XmlNode createChild(String name) {
		// The match is exact and case-sensitive, so "relationship" is rejected.
		if ("Relationship".equals(name)) {
			RelationshipElement ret = new RelationshipElement();
			// The node is added before its attributes are read, so the list already holds it while
			// the parser fills it in.
			this.relationships.add(ret);
			return ret;
		}
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Relationships' sholdn't have child element '", name, "'!"));
		}
	}

}
