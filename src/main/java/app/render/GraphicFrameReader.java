package app.render;

import app.core.AttributeSet2;

/**
 * graphic 요소를 읽어서 graphicData 의 내용에 맞는 그리기 요소를 생성한다.
 */
public final class GraphicFrameReader {
  /**
   * Readers find tags by position in this list, so readGraphic's switch cases depend on the order:
   * 0 graphicData, 1 uri, 2-3 canvas, 4 pic, 5 chart, 6 relIds, 7-8 shapes, 9-10 groups, 11
   * contentPart, 12-14 AlternateContent, Choice, Fallback.
   */
  public static final AttributeSet2 graphicTags = new AttributeSet2(new String[] {
      "graphicData",
      "uri",
      // Canvas
      "lockedCanvas",
      "wpc",
      // Picture
      "pic",
      // Chart
      "chart",
      // Diagram
      "relIds",
      // Word Shape
      "wsp",
      // General Shape
      "sp",
      // Word Group
      "wgp",
      // General Group
      "grpSp",
      // Content Part
      "contentPart",
      // Markup compatibility
      "AlternateContent",
      "Choice",
      "Fallback",
  });

  /**
   * graphic 안의 graphicData 를 찾아 첫 번째로 인식되는 자식 요소를 읽는다.
   * 인식되는 요소가 없으면 null 을 돌려준다.
   */
  public static DrawingElement readGraphic(WordBodyParser reader)
  {
    int tag;
    while (reader.currentContext.searchElement("graphic", 0))
    {
      tag = graphicTags.indexOf(reader.currentContext.getName());
      // Only graphicData (index 0) is read. Every other child of graphic is skipped whole.
      if (tag != 0)
      {
        reader.currentContext.skipElement(); // graphicData 가 아니면 건너뛴다.
        continue;
      }
      while (reader.currentContext.skipXmlns())
      {
        if (graphicTags.indexOf(reader.currentContext.getName()) != 1)
        {
          reader.currentContext.getName();
        }
      }
      // The first recognised child decides the result. Unrecognised children are skipped in the
      // default branch.
      while (reader.currentContext.searchElement("graphicData", 0))
      {
        tag = graphicTags.indexOf(reader.currentContext.getName());
        switch (tag)
        {
          case 2: // lockedCanvas
          case 3: // wpc
            return GroupShapeReader.readCanvas(reader);
          case 4: // pic
            return PictureReader.readPicture(reader);
          case 5: // chart
            return ChartReader3.readChart(reader);
          case 6: // relIds
            return DiagramRelIdsParser.parseRelIds(reader);
          case 7: // wsp
          case 8: // sp
            return ShapeReader.parseShape(reader);
          case 9: // wgp
          case 10: // grpSp
            return GroupShapeReader.readGroup(reader);
          case 11: // contentPart
            return ContentPartReader.readContentPart(reader);
          case 12: // AlternateContent. Choice 안의 contentPart 만 읽는다.
            // Only a contentPart directly inside Choice is read, and a later one replaces an
            // earlier one. Fallback and other children are skipped.
            excRestart: while (true)
            {
              PictureShape2 part = null;
              excRoot: while (reader.currentContext.searchElement("AlternateContent", 0))
              {
                tag = graphicTags.indexOf(reader.currentContext.getName());
                if (tag != 13) // Choice 가 아니면 건너뛴다.
                {
                  if (tag != 14)
                  {
                    reader.currentContext.getName();
                  }
                  reader.currentContext.skipElement();
                  continue;
                }
                String acName = reader.currentContext.getName();
                while (reader.currentContext.seekElement(acName))
                {
                  if (graphicTags.indexOf(reader.currentContext.getName()) == 11)
                  {
                    part = ContentPartReader.readContentPart(reader);
                    continue excRoot;
                  }
                  reader.currentContext.getName();
                  reader.currentContext.skipElement();
                }
                continue excRestart;
              }
              return part;
            }
          default:
            reader.currentContext.skipElement();
        }
      }
      // Once graphicData holds no recognised child, no further graphic children are searched and
      // the method returns null.
      break;
    }
    return null;
  }
}
