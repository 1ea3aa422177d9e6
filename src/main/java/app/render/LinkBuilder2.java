/*
 * Turns the smart tag stored at the given index into a namespaced element in the story being read.
 * It names the element from the tag map and copies each key/value string pair into its attributes.
 * An index without a tag is ignored.
 */
package app.render;

public final class LinkBuilder2 extends PlcfReader
{
    @Override
    public final void handle(DocumentLoader loader, int index)
    {
        SmartTagStore tagStore = loader.smartTagStore;

        IndexTable smartTag = tagStore.getSmartTag(index);
        if (smartTag == null)
        {
            return;
        }

        DocStoryReader layoutEngine = (DocStoryReader) loader.layoutEngine;

        NamespacedElement tag = new NamespacedElement(layoutEngine.document);

        layoutEngine.current.appendNode(tag);
        // The new element becomes the insertion point, so content read after this lands inside the
        // tag.
        layoutEngine.current = tag;
        layoutEngine.flushPending();

        ContentIdentifier tagAttributes = (ContentIdentifier) tagStore.smartTagMap.get(smartTag.count);
        tag.setElement(tagAttributes.tag);
        tag.setUri(tagAttributes.uri);

        for (int i = 0; i < smartTag.keys.length; i++)
        {
            String key = tagStore.getString(smartTag.keys[i]);
            String value = tagStore.getString(smartTag.values[i]);

            RtfRunList specificAttributes = tag.attributes;
            Attribute attribute = new Attribute(key, "", value);
            specificAttributes.runs.put(attribute.name, attribute);
        }
    }


}
