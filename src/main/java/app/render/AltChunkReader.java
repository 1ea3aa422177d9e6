/*
 * Reads an altChunk element, loads the document its relationship id points to and records where
 * that document belongs in the tree being built. The referenced data is wrapped in a stream,
 * checked by a format detector and parsed. Buffered text is moved into the loaded document, a
 * placeholder node is appended at the builder's current node, and a CursorState linking the
 * placeholder to the document is added to the parser's pending chunks for import later. The stream
 * is closed whether or not loading succeeds.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.ByteBuffer2;

/**
 * Reads an altChunk element and queues the referenced document for import.
 */
public final class AltChunkReader {

    /**
     * Positions in this set select the switch cases below: 0 is the id attribute, 1 a nested
     * altChunk, 2 the properties element and 3 the matchSrc flag inside it.
     */
    public static final AttributeSet2 altChunkNames = new AttributeSet2("id", "altChunk", "altChunkPr", "matchSrc");


    public static void readAltChunk(TreeBuilder builder) {

        // A nested altChunk restarts reading with the same reader, so the id and properties of the
        // innermost chunk are the ones loaded; the return at the end ends the loop after one
        // chunk.
        readChunk:
        while (true) {
            String idRel = "";

            // Read attributes of the element (as far as we are interested in them).
            ElementReader reader = builder.getFontTable();
            while (reader.nextAttribute()) {
                switch (altChunkNames.indexOf(reader.getName())) {
                    case 0: // id
                        idRel = reader.getValue();
                        break;
                    default:
                        // Every attribute other than id gets a warning and is otherwise ignored.
                        reader.sendWarning(16777216, 10, reader.getName());
                }
            }

            boolean bMatchSrc = false;
            while (reader.searchElement("altChunk", 0)) {
                switch (altChunkNames.indexOf(reader.getName())) {
                    case 1: // nested altChunk: read it instead
                        continue readChunk;
                    case 2: // altChunkPr
                        while (reader.searchElement("altChunkPr", 0)) {
                            switch (altChunkNames.indexOf(reader.getName())) {
                                case 3: // matchSrc
                                    bMatchSrc = reader.readOnOffValue();
                                    break;
                                default:
                                    reader.sendWarning(16777216, 10, reader.getName());
                            }
                        }
                        break;
                    default:
                        reader.skipElement();
                }
            }


            // Open the data of the referenced part.
            ByteBuffer2 stream2 = new ByteBuffer2(builder.getBinaryData(idRel));
            try {

                // Load foreign document from this stream.
                FormatDetector det = new FormatDetector();
                // With an opacity of 0xFF nothing is appended or queued, and the finally block
                // still closes the stream.
                if (det.detect(stream2, null).opacity == 0xFF) {
                    return;
                }
                Document2 doc2 = new Document2(stream2);

                // This is taken before the placeholder is appended, so the queued state knows
                // which child came before the chunk.
                Node2 nodePoi = builder.currentNode.lastChild;

                // Put pending text preceding this chunk at the start of the first block of the document.
                if (builder.getFontTable().textBuffer.length() != 0) {
                    StyledBox nodeSec = null;
                    Node2 firstNode = doc2.getFirstSection().getTable().getFirstChild();
                    // Only a first child of node type 8 can take the text; otherwise pushSection
                    // is called and the buffer keeps its text.
                    if (firstNode.getNodeType() == 8) {
                        nodeSec = (StyledBox) firstNode;
                    }

                    if (nodeSec != null) {
                        String str = builder.getFontTable().textBuffer.toString();
                        TextSpan nodeRun = new TextSpan(doc2, str, new CssStyle());
                        nodeSec.insertChild(nodeRun, nodeSec.getFirstChild(), false);
                        builder.getFontTable().textBuffer.setLength(0); // empty buffer
                    } else {
                        ((WordBodyParser) builder).pushSection(builder.getStyleSheet());
                    }
                }

                // The current node is split around the placeholder when it has type 8, or type 28
                // directly inside a type 8 node; nTarget tells closeNode which of the two types to
                // close.
                boolean bSaveSec = builder.currentNode.getNodeType() == 8;
                int nTarget=8;
                if(builder.currentNode.getNodeType() == 28) {
                    bSaveSec= ((StructuredDocumentTag)builder.currentNode).getParentNode().getNodeType() == 8;
                    nTarget=28;
                }

                Node2 tagViewNode = builder.currentNode;
                if (bSaveSec) {
                    builder.closeNode(nTarget);
                }

                ParentNode nodeStdSec;
                if (nTarget!=28) {
                    nodeStdSec = new StyledBox(builder.getStyleSheet());
                }
                else{
                    nodeStdSec= new StructuredDocumentTag(builder.getStyleSheet(), 1);
                }

                builder.currentNode.appendNode(nodeStdSec);
                builder.currentNode = nodeStdSec;

                // Closing again and entering a shallow copy of the saved node lets content after
                // the chunk go on in a node like the one that was split.
                if (bSaveSec) {
                    builder.closeNode(nTarget);
                    builder.enterNode((ParentNode) tagViewNode.copy(false));
                }

                if (!bSaveSec) {
                    builder.closeNode(nTarget);
                }

                // Queue the chunk for later import.
                CursorState pending = new CursorState(nodeStdSec, nodePoi, doc2, bMatchSrc ? 1 : 0, bSaveSec);
                Strings.addChunk(((WordBodyParser) builder).pendingChunks, pending);

            } finally {
                // Release the stream.
                stream2.close();
            }
            return;
        }
    }


}
