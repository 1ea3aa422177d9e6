/*
 * Reads a group, canvas or graphic-frame element from the parser's current tag into a new Anchor2
 * node and its container, walking each child tag. readGroup and readCanvas filter by root tag name
 * and return null for any other tag. Both delegate to readShapeTree, which appends the anchor
 * under context.currentNode, makes it the current node, then dispatches each child by its position
 * in SHAPE_TAGS. Nested groups and frames recurse through the same context, so parsing state is
 * shared. Tags that are unlisted or out of place are reported and skipped.
 */
package app.render;

import app.core.AttributeSet2;

public final class GroupShapeReader extends TagMapper {
   public WordBodyParser context;
   /**
    * Child tag names; each name's position is the case number used in readShapeTree, so inserting
    * or reordering names shifts every case.
    */
   public static final AttributeSet2 SHAPE_TAGS;

   public static Anchor2 readGroup(WordBodyParser context) {
      String tag = context.currentContext.currentTag();
      // Only grpSp, wgp and spTree start a group; any other current tag yields null and consumes
      // nothing.
      if (!"grpSp".equals(tag) && !"wgp".equals(tag) && !"spTree".equals(tag)) {
         return null;
      } else {
         Anchor2 anchor2 = readShapeTree(context, tag);
         // A word-processing group (node type 9) is an Office 2010 element.
         if (anchor2.parentElement.getKind() == 9) {
            // The pinned mark is set after the whole tree, nested content included, has been read.
            context.sink.markPinned();
         }

         return anchor2;
      }
   }

   /**
    * Same filter as readGroup but for lockedCanvas and wpc; unlike readGroup it never marks the
    * sink pinned.
    */
   public static Anchor2 readCanvas(WordBodyParser context) {
      String tagName = context.currentContext.currentTag();
      return !"lockedCanvas".equals(tagName) && !"wpc".equals(tagName) ? null : readShapeTree(context, tagName);
   }

   public static Anchor2 readShapeTree(WordBodyParser context, String rootTag) {
      Anchor2 anchor2 = new Anchor2(context.getStyleSheet(), (byte)0);
      // Root tag ids 10 and 5 get a CloneableCanvas container, every other id a GroupShape.
      int nodeType = tagIdOf(rootTag);
      boolean isCanvas;
      if (nodeType != 10 && nodeType != 5) {
         isCanvas = false;
      } else {
         isCanvas = true;
      }

      // The anchor is attached before children are read and becomes the current node, so nested
      // readers append beneath it.
      context.currentNode.appendChild(anchor2);
      context.currentNode = anchor2;
      anchor2.setContainer(isCanvas ? new CloneableCanvas(nodeType) : new GroupShape(nodeType));
      GroupShapeReader reader = new GroupShapeReader(context);
      String currTag = reader.context.currentContext.currentTag();
      // From here nodeType holds the container's kind, which the bg, whole, xfrm, graphic and
      // extLst branches test, not the root tag id.
      nodeType = anchor2.parentElement.getKind();

      // Iterates direct children until the end of currTag; each branch must consume its child
      // element, which is why unhandled cases call skipElement.
      while(reader.context.currentContext.nextChild(currTag)) {
         int shapeId = SHAPE_TAGS.indexOf(reader.context.currentContext.currentTag());
         switch(shapeId) {
         case 0:
            ShapeReader2.parseGroupShapeProperties(reader.context, (CompoundNode)anchor2.parentElement);
            continue;
         case 1:
         case 2:
         case 3:
            // sp, cxnSp and wsp are parsed alike, then registered with the context.
            PictureShape2 shapeElement = ShapeReader.parseShape(reader.context);
            reader.context.registerNode(shapeElement);
            continue;
         case 4:
         case 5:
            // A grpSp or wgp child recurses; the returned anchor is not needed because
            // readShapeTree has already appended it.
            readGroup(reader.context);
            continue;
         case 6:
            PictureReader.readPicture(reader.context);
            continue;
         case 7:
            if (anchor2.parentElement instanceof GroupShape) {
               ((GroupShape)anchor2.parentElement).childShape = TextBodyReader.readTextShape(reader.context);
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         case 8:
            // For nvGrpSpPr a missing holder always becomes a TextCanvas, unlike ensureGroupProps,
            // which picks by kind.
            if (anchor2.parentElement.styleHolder == null) {
               anchor2.parentElement.styleHolder = new TextCanvas();
            }

            ShapeReader2.parseShapeExtras(anchor2.parentElement.styleHolder, reader.context);
            continue;
         case 9:
            ensureGroupProps(anchor2.parentElement);
            anchor2.parentElement.styleHolder.owner = ShapeReader2.parseNonVisualDrawingProps(reader.context);
            continue;
         case 10:
         case 11:
            ensureGroupProps(anchor2.parentElement);
            anchor2.parentElement.styleHolder.extraData = ShapeReader2.parseConnectorProperties(reader.context);
            continue;
         case 12:
            ChartData fill;
            // Background fill applies only to kind 10; among fill children the last one parsed
            // wins, and metrics becomes null if none appear.
            if (nodeType == 10) {
               CloneableCanvas canvas = (CloneableCanvas)anchor2.parentElement;
               fill = null;

               while(reader.context.currentContext.nextChildWithin("bg", 0)) {
                  switch(SHAPE_TAGS.indexOf(reader.context.currentContext.currentTag())) {
                  case 20:
                  case 21:
                  case 22:
                  case 23:
                  case 24:
                  case 25:
                     fill = FillParser.parseFillProperties(reader.context);
                     break;
                  default:
                     reportUnexpectedTag(reader.context.currentContext);
                     reader.context.currentContext.skipElement();
                  }
               }

               canvas.metrics = fill;
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         case 13:
            if (nodeType == 10) {
               CloneableCanvas canvas = (CloneableCanvas)anchor2.parentElement;
               ChartStyle border = null;

               while(reader.context.currentContext.nextChildWithin("whole", 0)) {
                  // Only ln, index 19, is accepted inside whole; clip stays null without one.
                  if (SHAPE_TAGS.indexOf(reader.context.currentContext.currentTag()) == 19) {
                     border = LineProperties.parse(reader.context);
                  } else {
                     reportUnexpectedTag(reader.context.currentContext);
                     reader.context.currentContext.skipElement();
                  }
               }

               canvas.clip = border;
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         case 14:
            // graphicFrame recurses with its own tag as root, building a nested anchor.
            readShapeTree(reader.context, reader.context.currentContext.currentTag());
            continue;
         case 15:
            ContentPartReader.readContentPart(reader.context);
            continue;
         case 16:
            // xfrm, graphic and extLst are accepted only when the container kind is 12; otherwise
            // they are reported and skipped.
            if (nodeType == 12) {
               anchor2.parentElement.setShape(TransformReader.readTransform(reader.context.currentContext, reader.context.sink));
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         case 17:
            if (nodeType == 12) {
               GraphicFrameReader.readGraphic(reader.context);
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         case 18:
            if (nodeType == 12) {
               ((GroupShape)anchor2.parentElement).extensionList = DrawingReader2.readDrawings(reader.context);
            } else {
               reportUnexpectedTag(reader.context.currentContext);
               reader.context.currentContext.skipElement();
            }
            continue;
         default:
            reportUnexpectedTag(reader.context.currentContext);
            reader.context.currentContext.skipElement();
         }
      }

      // Runs once every child is consumed, closing via closeNode(17) before the anchor created
      // above is returned.
      context.closeNode(17);
      return anchor2;
   }

   /**
    * Creates a style holder only when none exists: kind 12 gets a FixedUnitIndex, any other kind a
    * TextCanvas; an existing holder is kept.
    */
   public static void ensureGroupProps(BaseElement object) {
      boolean isGroup = object.getKind() == 12;
      if (object.styleHolder == null) {
         object.styleHolder = isGroup ? new FixedUnitIndex() : new TextCanvas();
      }

   }

   public GroupShapeReader(WordBodyParser context) {
      this.context = context;
   }

   static {
      SHAPE_TAGS = new AttributeSet2("grpSpPr", "sp", "cxnSp", "wsp", "grpSp", "wgp", "pic", "txSp", "nvGrpSpPr", "cNvPr", "cNvFrPr", "cNvGrpSpPr", "bg", "whole", "graphicFrame", "contentPart", "xfrm", "graphic", "extLst", "ln", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill");
   }
}
