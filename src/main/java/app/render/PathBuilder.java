/*
 * Builds the outline of a ContainerNode2 as a PathList by visiting it as a renderer. reset gives
 * fresh points and indices, addPoints and addSegments fill them, and removeSpikes prunes the list
 * and adds it to result, so reset must run before the add methods for each path. buildOutline
 * first offsets a styled node by half its stroke width on one or both sides. It then visits the
 * node and unites the next sibling's outline into the result. Last, it applies the node's
 * transform and normalizes every path.
 */
package app.render;

import doc.util.Strings;

public final class PathBuilder extends app.core.AbstractRenderer
{
   public PathList                result;
   public NodeCopier      helper  = new app.render.NodeCopier();
   /**
    * Holds the positions in points of each curve segment's second point; removeSpikes checks each
    * one, with its neighbours on both sides, for a spike.
    */
   public PointList       points;
   public app.core.IntList indices;

   @Override
   public final void addPoints(app.core.PathShape shape)
   {
      PointList target = this.points;
      app.core.LongList2 source = shape.points;

      for (int i = 0; i < source.size; i++)
      {
         target.addPoint(source.get(i));
      }
   }

   @Override
   public final void addSegments(app.core.PackedVector4 shape)
   {
      app.core.CurvePath curve = shape.toMatrix();

      // A curve of n segments adds 2n+1 points; two segments give start0, p0, start1, p1 and the
      // end point, with indices 1 and 3.
      for (int i = 0; i < curve.size(); i++)
      {
         this.points.addPoint(curve.getStartPoint(i));
         this.points.addPoint(curve.getPoint(i, 1));
         this.indices.add(this.points.size() - 1);
      }

      this.points.addPoint(curve.getEndPoint(curve.size() - 1));
   }

   /**
    * Builds outline for node and relevant sibling
    *
    * @param node
    *           The node whose outline to build.
    *
    * @return Outline of node.
    */
   public static PathList buildOutline(app.core.ContainerNode2 node)
   {
      PathBuilder builder = new PathBuilder();
      builder.result = new PathList();
      app.core.ContainerNode2 source = null;

      // A node without properties is visited as it is. Otherwise a copy with a black stroke of
      // width 1 and opacity 1 may be offset instead.
      if (node.properties == null)
      {
         source = node;
      }
      else
      {
         source = builder.helper.copyNode(node, false, false);
         source.properties = new app.core.StrokeStyle2(
            app.core.DrColor.black, 1.0f);
         source.properties.opacity = 1.0f;

         float strokeWidth;
         boolean hasBounds = node.payload != null || node.hasFlag();

         // The node's opacity acts as the stroke width, or 0.75 when it is 0; 2.0 gives offsets of
         // -1.0 and +1.0.
         if (node.properties.opacity != 0.0f)
         {
            strokeWidth = node.properties.opacity;
         }
         else
         {
            strokeWidth = 0.75f;
         }

         // With bounds and an opacity of 0, no offset is made and the styled copy is visited.
         if (!hasBounds || node.properties.opacity != 0)
         {
            float xMargin = -(strokeWidth * 0.5f);
            app.core.ContainerNode2 leftNode = new app.render.EdgeSmoother()
               .smooth(source, new app.render.PointF2(1.0f, xMargin));

            // Without bounds the other side is offset as well. Its curves are reversed with
            // BoxVisitor and appended to leftNode, except the last reversed curve: its points
            // overwrite the leading points of leftNode's first curve.
            if (!hasBounds)
            {
               float xMargin2 = (strokeWidth * 0.5f);
               app.core.ContainerNode2 rightNode = new app.render.EdgeSmoother()
                  .smooth(source, new app.render.PointF2(1.0f, xMargin2));
               app.render.BoxVisitor reverser = new app.render.BoxVisitor();
               app.core.Drawable reverseList = rightNode.copy(false);

               if (rightNode.size() != 0)
               {
                  for (int i = rightNode.size() - 1; i >= 0; i--)
                  {
                     app.core.PathBuilder curve = (app.core.PathBuilder) rightNode
                        .get(i);
                     // A new cache for each curve keeps the reversed curves apart, and each keeps
                     // its original's closed flag.
                     reverser.cache = new app.core.PathBuilder();
                     reverser.cache.closed = curve.closed;
                     curve.accept(reverser);
                     reverseList.add(reverser.cache);
                  }
               }

               for (int i = 0; i < reverseList.size(); i++)
               {
                  if (i != reverseList.size() - 1)
                  {
                     leftNode.add(reverseList.get(i));
                  }
                  else
                  {
                     app.core.PathBuilder endPts = (app.core.PathBuilder) reverseList
                        .get(i);
                     app.core.PathBuilder startPts = (app.core.PathBuilder) leftNode
                        .get(0);

                     for (int ptInd = 0; ptInd < endPts.size(); ptInd++)
                     {
                        startPts.setChild(ptInd, endPts.get(ptInd));
                     }
                  }
               }
            }

            source = leftNode;
         }
      }

      app.core.ContainerNode2 temp = source;

      // The ternary binds last: (properties null or brush empty) ? attributes empty : false. So an
      // empty result holding one empty PointList comes back only when neither the brush nor the
      // attributes have content.
      if (temp.properties == null
         || !app.render.PathBuilder
            .hasContent(temp.properties.brush)
            ? !app.render.PathBuilder.hasContent(temp.attributes)
            : false)
      {
         PathList emptyResult = new PathList();
         Strings.addTo(emptyResult.paths, new PointList());
         return emptyResult;
      }

      source.accept(builder);
      // The sibling's outline is built recursively, so the whole chain of next siblings is walked.
      // Only its first path is united into this result.
      app.core.ContainerNode2 sibling = node.nextSibling;

      if (sibling != null)
      {
         PathList sibCurve = app.render.PathBuilder.buildOutline(sibling);
         PointList firstPath = null;

         if (sibCurve.size() > 0)
         {
            firstPath = sibCurve.getPath(0);
         }

         if (firstPath != null)
         {
            builder.result.unionWith(firstPath);
         }
      }

      // The transform is applied after the union, so the sibling's path also gets this node's
      // transform on top of its own.
      if (node.transform != null)
      {
         for (Object path : builder.result.paths)
         {
            ((PointList) path).transform(node.transform);
         }
      }

      builder.result.normalizeAll();
      return builder.result;
   }

   @Override
   public final void removeSpikes(app.core.PathBuilder node)
   {
      app.core.IntList spikesList = new app.core.IntList();

      for (int i = 0; i < this.indices.size(); i++)
      {
         int centralPtInd = this.indices.get(i);
         long p1 = this.points.getPoint(centralPtInd - 1).millis;
         long p2 = this.points.getPoint(centralPtInd).millis;
         long p3 = this.points.getPoint(centralPtInd + 1).millis;
         boolean clockwise = app.core.DateParseHelper
            .isValidField(this.points.toLongArray());
         // Clockwise lists count a spike when aboveLine differs from border, and other lists when
         // they agree. border compares the floats held in the low 32 bits of the two neighbours.
         boolean aboveLine = !new app.core.Line(p1, p3).isAbove(p2);
         boolean border = Float.intBitsToFloat((int) p1)
            - Float.intBitsToFloat((int) p3) > 0.0f;
         boolean isSpike;

         if (clockwise)
         {
            isSpike = aboveLine ^ border;
         }
         else
         {
            isSpike = (border && aboveLine) || (!border && !aboveLine);
         }

         if (isSpike)
         {
            spikesList.add(centralPtInd);
         }
      }

      // Candidates are ascending, and each removal shifts later points down by one, which
      // subtracting i makes up for; spikes at 3 and 7 remove 3, then 6.
      for (int i = 0; i < spikesList.count; i++)
      {
         this.points.removeAt(spikesList.get(i) - i);
      }

      if (this.points.size() >= 2)
      {
         app.core.IntList repetList = new app.core.IntList();

         // Points nearly equal to their predecessor are dropped. The last point is never tested
         // here, so a closing point survives for the check below.
         for (int i = 1, len = this.points.size(); i < len - 1; i++)
         {
            if (app.core.DateParseHelper
               .isNearlyEqual(this.points.getPoint(i - 1).millis, this.points.getPoint(i).millis))
            {
               repetList.add(i);
            }
         }

         for (int i = 0; i < repetList.count; i++)
         {
            this.points.removeAt(repetList.get(i) - i);
         }

         // A closing point that nearly repeats the first is dropped, but only while more than 2
         // points remain.
         if (this.points.size() > 2 && app.core.DateParseHelper
            .isNearlyEqual(this.points.getPoint(0).millis, this.points.getPoint(this.points.size() - 1).millis))
         {
            this.points.removeAt(this.points.size() - 1);
         }
      }

      this.result.addPath(this.points);
   }

   @Override
   public final void reset(app.core.PathBuilder node)
   {
      this.points = new PointList();
      this.indices = new app.core.IntList();
   }

   /**
    * A null brush has no content. Any brush that is not a ValueObject counts as content, and a
    * ValueObject counts only when its alpha is not 0.
    */
   public static boolean hasContent(app.core.Brush item)
   {
      if (item == null)
      {
         return false;
      }
      else
      {
         app.core.ValueObject effect = item instanceof app.core.ValueObject
            ? (app.core.ValueObject) item
            : null;

         if (effect == null || effect.value.alpha() != 0)
         {
            return true;
         }
         else
         {
            return false;
         }
      }
   }
}
