package app.render;

import app.core.ByteBuffer2;
import java.nio.charset.StandardCharsets;

/**
 * Writes a math block as MathML, the content.xml of an ODF formula object (ConvertContext). It is
 * the counterpart of FormulaReader: a fraction becomes mfrac, a radical msqrt or mroot, the
 * scripts msub, msup and msubsup, the lower and upper limits munder and mover, a delimiter
 * mfenced and a matrix mtable; text runs become mn (digits), mo (operators) or mi. Other math
 * objects keep their arguments in an mrow.
 */
public final class MathWriter {
    public StringBuilder out = new StringBuilder();

    /**
     * The MathML of math, UTF-8. With declaration the XML declaration comes first; with root the
     * content is wrapped in a math element with the MathML namespace.
     */
    public static ByteBuffer2 write(MathBlock math, boolean declaration, boolean root) {
        MathWriter writer = new MathWriter();
        if (declaration) {
            writer.out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        }
        if (root) {
            writer.out.append("<math xmlns=\"http://www.w3.org/1998/Math/MathML\"><semantics>");
        }
        writer.out.append("<mrow>");
        writer.writeChildren(math);
        writer.out.append("</mrow>");
        if (root) {
            writer.out.append("</semantics></math>");
        }
        return new ByteBuffer2(writer.out.toString().getBytes(StandardCharsets.UTF_8));
    }

    public final void writeChildren(ParentNode parent) {
        NodeCollection2 children = parent.getChildNodes();
        for (int i = 0; i < children.size(); i++) {
            writeNode(children.itemAt(i));
        }
    }

    public final void writeNode(Node2 node) {
        if (node instanceof MathBlock) {
            writeBlock((MathBlock) node);
        } else if (node instanceof TextSpan) {
            writeText(((TextSpan) node).getText());
        }
    }

    /** The argument of block at index as one mrow; an empty mrow when there is none. */
    public final void writeArgument(MathBlock block, int index) {
        NodeCollection2 children = block.getChildNodes();
        out.append("<mrow>");
        if (index < children.size()) {
            Node2 argument = children.itemAt(index);
            if (argument instanceof MathBlock) {
                writeChildren((MathBlock) argument);
            } else {
                writeNode(argument);
            }
        }
        out.append("</mrow>");
    }

    public final void writeElement(String name, MathBlock block, int... arguments) {
        out.append('<').append(name).append('>');
        for (int index : arguments) {
            writeArgument(block, index);
        }
        out.append("</").append(name).append('>');
    }

    public final void writeBlock(MathBlock block) {
        DefaultProperties3 object = block.mathObject;
        switch (object.getType()) {
            case 10:
                writeElement("mfrac", block, 0, 1);
                break;
            case 23: {
                // Degree first, then the base; a hidden or empty degree gives a square root.
                NodeCollection2 children = block.getChildNodes();
                Node2 degree = children.size() > 0 ? children.itemAt(0) : null;
                boolean noDegree = Boolean.TRUE.equals(object.getOwn(15540))
                        || !(degree instanceof ParentNode) || ((ParentNode) degree).getChildNodes().size() == 0;
                if (noDegree) {
                    writeElement("msqrt", block, 1);
                } else {
                    writeElement("mroot", block, 1, 0);
                }
                break;
            }
            case 27:
                writeElement("msub", block, 0, 1);
                break;
            case 29:
                writeElement("msup", block, 0, 1);
                break;
            case 28:
                writeElement("msubsup", block, 0, 1, 2);
                break;
            case 17:
                writeElement("munder", block, 0, 1);
                break;
            case 18:
                writeElement("mover", block, 0, 1);
                break;
            case 6: {
                out.append("<mfenced open=\"").append(escape(String.valueOf(object.getOrDefault(15180))))
                        .append("\" close=\"").append(escape(String.valueOf(object.getOrDefault(15190))))
                        .append("\" separators=\"").append(escape(String.valueOf(object.getOrDefault(15200))))
                        .append("\">");
                NodeCollection2 children = block.getChildNodes();
                for (int i = 0; i < children.size(); i++) {
                    writeArgument(block, i);
                }
                out.append("</mfenced>");
                break;
            }
            case 19: {
                out.append("<mtable>");
                NodeCollection2 rows = block.getChildNodes();
                for (int i = 0; i < rows.size(); i++) {
                    Node2 row = rows.itemAt(i);
                    if (!(row instanceof MathBlock)) {
                        continue;
                    }
                    out.append("<mtr>");
                    NodeCollection2 cells = ((MathBlock) row).getChildNodes();
                    for (int j = 0; j < cells.size(); j++) {
                        out.append("<mtd>");
                        writeArgument((MathBlock) row, j);
                        out.append("</mtd>");
                    }
                    out.append("</mtr>");
                }
                out.append("</mtable>");
                break;
            }
            default:
                out.append("<mrow>");
                writeChildren(block);
                out.append("</mrow>");
                break;
        }
    }

    /**
     * A run of digits (with decimal points) is one mn, a letter run one mi; every other character
     * is an mo of its own.
     */
    public final void writeText(String text) {
        if (text == null) {
            return;
        }
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = i + 1;
            String name;
            if (Character.isDigit(c)) {
                while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
                    end++;
                }
                name = "mn";
            } else if (Character.isLetter(c)) {
                while (end < text.length() && Character.isLetter(text.charAt(end))) {
                    end++;
                }
                name = "mi";
            } else if (Character.isWhitespace(c)) {
                i = end;
                continue;
            } else {
                name = "mo";
            }
            out.append('<').append(name).append('>').append(escape(text.substring(i, end)))
                    .append("</").append(name).append('>');
            i = end;
        }
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
