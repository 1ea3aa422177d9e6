/*
 * Parses a glossary document part into a tree of NamedEntry nodes, one per docPart. Each entry's
 * fields are filled from its docPartPr properties, and its docPartBody is parsed as section
 * content. initHandlers descends through nested element loops, one per level of the markup, and
 * dispatches every element and attribute by its position in glossaryTags. currentPart is the entry
 * being filled and currentNode is the position in the tree; both move to a new entry at each
 * docPart, and that entry is closed when its children run out.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteStream;
import app.core.PackageBase;
import app.core.PackagePart2;
import app.core.StringUtil;
import doc.util.Strings;

public final class GlossaryParser extends WordBodyParser {
    public GlossaryParser(PackageBase packageBase, PackagePart2 part,
                          SheetObject root, StyleState2 state, NamespaceContext2 flags) {
        super(packageBase, part, root, state, flags);
        // The root is kept so that each new NamedEntry and each body parse receive it.
        context5 = root;
    }

    @Override
    public final void initHandlers() {
        // Each while (searchElement(parent, 0)) loop visits the child elements of that parent one
        // by one; unrecognised children go to skipElement in the default branches.
        while (currentContext.searchElement("glossaryDocument", 0)) {
            // Case numbers are positions in glossaryTags, so one lookup serves every level; a
            // known name that appears at the wrong level falls to the default skip.
            switch (glossaryTags.indexOf(currentContext.getName())) {
                case 0:
                    // background is handed to AlternateContentReader together with this parser.
                    AlternateContentReader.readDrawingProps(this);
                    break;
                case 1:
                    while (currentContext.searchElement("docParts", 0)) {
                        switch (glossaryTags.indexOf(currentContext.getName())) {
                            case 2:
                                // Each docPart gets a new NamedEntry that is appended under the
                                // current node and made both currentNode and currentPart before
                                // its children are read.
                                currentPart = new NamedEntry(context5);
                                currentNode.appendNode(currentPart);
                                currentNode = currentPart;
                                while (currentContext.searchElement("docPart", 0)) {
                                    switch (glossaryTags.indexOf(currentContext.getName())) {
                                        case 3:
                                            // docPartPr children fill fields of currentPart;
                                            // repeated elements overwrite earlier ones, so the
                                            // last one wins.
                                            while (currentContext.searchElement("docPartPr", 0)) {
                                                switch (glossaryTags.indexOf(currentContext.getName())) {
                                                    case 5:
                                                        while (currentContext.searchElement("behaviors", 0)) {
                                                            switch (glossaryTags.indexOf(currentContext.getName())) {
                                                                case 12:
                                                                    // Mapped through JcValues.behaviors; a missing val
                                                                    // gives 0.
                                                                    currentPart.flags = JcValues.behaviors.getIntOrDefault(currentContext.getAttribute("val", null), 0);
                                                                    break;
                                                                default:
                                                                    currentContext.skipElement();
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                    case 6:
                                                        while (currentContext.searchElement("category", 0)) {
                                                            switch (glossaryTags.indexOf(currentContext.getName())) {
                                                                // Inside category, a name child sets categoryName
                                                                // only when its val is non-empty, and a gallery
                                                                // child sets sequence through JcValues.galleries,
                                                                // defaulting to 0.
                                                                case 9: {
                                                                    String categoryName = currentContext.getAttribute("val", null);
                                                                    if (StringUtil.isNonEmpty(categoryName)) {
                                                                        currentPart.categoryName = categoryName;
                                                                    }
                                                                    break;
                                                                }
                                                                case 13:
                                                                    currentPart.sequence = JcValues.galleries.getIntOrDefault(currentContext.getAttribute("val", null), 0);
                                                                    break;
                                                                default:
                                                                    currentContext.skipElement();
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                    case 7: {
                                                        String description = currentContext.getAttribute("val", null);
                                                        // The description val is passed through
                                                        // Strings.checkNotNull with a label before it is
                                                        // stored.
                                                        Strings.checkNotNull(description, "description");
                                                        currentPart.description = description;
                                                        break;
                                                    }
                                                    case 8:
                                                        // The guid val is wrapped in a ByteStream and kept
                                                        // in the category field.
                                                        currentPart.category = new ByteStream(currentContext.getAttribute("val", null));
                                                        break;
                                                    // For the name element its attributes are read, not
                                                    // child elements: decorated sets hasValue, and val
                                                    // sets name only when non-empty.
                                                    case 9:
                                                        while (currentContext.hasNextAttribute()) {
                                                            // Attribute names are looked up in the same table,
                                                            // so decorated is 14 and val is 15; other attributes
                                                            // match no case and are ignored.
                                                            switch (glossaryTags.indexOf(currentContext.getName())) {
                                                                case 14:
                                                                    currentPart.hasValue = currentContext.readBoolean();
                                                                    break;
                                                                case 15: {
                                                                    String label = currentContext.getValue();
                                                                    if (StringUtil.isNonEmpty(label)) {
                                                                        currentPart.name = label;
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case 10: {
                                                        String styleName = currentContext.getAttribute("val", null);
                                                        // The style val gets the same check as description
                                                        // and is stored in label.
                                                        Strings.checkNotNull(styleName, "style");
                                                        currentPart.label = styleName;
                                                        break;
                                                    }
                                                    case 11:
                                                        // isGallery is read from the all attribute before
                                                        // the type children, and it applies only to this
                                                        // types element.
                                                        boolean isGallery = false;
                                                        while (currentContext.hasNextAttribute()) {
                                                            switch (glossaryTags.indexOf(currentContext.getName())) {
                                                                case 16:
                                                                    isGallery = currentContext.readBoolean();
                                                                    break;
                                                            }
                                                        }
                                                        while (currentContext.searchElement("types", 0)) {
                                                            switch (glossaryTags.indexOf(currentContext.getName())) {
                                                                case 17:
                                                                    // Each type child overwrites index through
                                                                    // JcValues.types, defaulting to 0.
                                                                    currentPart.index = JcValues.types.getIntOrDefault(currentContext.getAttribute("val", null), 0);
                                                                    break;
                                                                default:
                                                                    currentContext.skipElement();
                                                                    break;
                                                            }
                                                        }
                                                        // When all is true, index becomes 7 after the
                                                        // children are read, overriding any type value.
                                                        if (isGallery) {
                                                            currentPart.index = 7;
                                                        }
                                                        break;
                                                    default:
                                                        currentContext.skipElement();
                                                        break;
                                                }
                                            }
                                            break;
                                        case 4:
                                            // The body is parsed against the root object; if
                                            // parsing leaves a type-3 node current, the type-3
                                            // node and then a type-2 node are closed here.
                                            parseSectionBody(context5);
                                            if (currentNode.getNodeType() == 3) {
                                                closeNode(3);
                                                closeNode(2);
                                            }
                                            break;
                                        default:
                                            currentContext.skipElement();
                                            break;
                                    }
                                }
                                // closeNode(30) is called once the docPart has no more children,
                                // balancing the entry made current at its start.
                                closeNode(30);
                                break;
                            default:
                                currentContext.skipElement();
                                break;
                        }
                    }
                    break;
                default:
                    currentContext.skipElement();
                    break;
            }
        }
    }

    @Override
    public final boolean isStreaming() {
        // Reports that this parser does not stream.
        return false;
    }

    /**
     * Entry whose fields the docPartPr cases fill; it is replaced at every docPart.
     */
    public NamedEntry currentPart;
    /**
     * Root object from the constructor, passed to each NamedEntry and to parseSectionBody.
     */
    public SheetObject context5;

    /**
     * A name's position here is its case number in every switch of initHandlers, e.g. docPart is 2
     * and val is 15, so inserting or reordering names changes which branch runs.
     */
    public static final AttributeSet2 glossaryTags = new AttributeSet2(
            "background",
            "docParts",
            "docPart",
            "docPartPr",
            "docPartBody",
            "behaviors",
            "category",
            "description",
            "guid",
            "name",
            "style",
            "types", "behavior", "gallery",
            "decorated", "val", "all", "type");
}
