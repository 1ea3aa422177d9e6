/*
 * Writes a tree of frame entries as nested HTML frameset and frame elements. writeFrameset opens a
 * frameset, then walks the child entries, building a comma-separated list of their sizes. Locked
 * children become nested framesets through recursion; other children become frame elements, with
 * the source path obtained from urlResolver. After the loop, the size list becomes a rows or cols
 * attribute on the frameset, chosen by endSector.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.FilePaths;

public final class FramesetWriter 
{
   public DocumentBuilder2 writer;

   public FrameFileWriter urlResolver;

   public final void writeFrameset (StorageEntry frames)
   {
      String str;
      String text;
      
      frames.isLocked();
      writer.openNode("frameset", 0);
      // The frameset node is kept here because rows or cols is added only after the children have
      // been written.
      StyledElement2 node = writer.currentNode;

      text = "";
      for (StorageEntry child : (Iterable<StorageEntry>)frames.locks)
      {
         // Example: a child with version 1 and flags 200 gives "200px", and one with version 2 and
         // flags 30 gives "30%". Together they form "200px,30%".
         switch (child.version)
         {
         case 0:
            str = FormatUtils.formatPlainInt(child.flags);
            break;
         case 1:
            str = FormatUtils.formatPlainInt(child.flags) + "px";
            break;
         case 2:
            str = FormatUtils.formatPlainInt(child.flags) + "%";
            break;
         default:
            str = "*";
            break;
         }
         if (text.length() != 0)
            text = MessageFormatter.concat(text, ",");
         text = MessageFormatter.concat(text, str);
         
         // A nested frameset's size has already been appended to this list before the recursion.
         if (child.isLocked())
         {
            writeFrameset(child);
            continue;
         }
         
         writer.openNode("frame", 1);
         if (StringUtil.isNotEmpty(child.title))
            writer.addAttribute("title", child.title);
         if (StringUtil.isNotEmpty(child.getName()))
            writer.addAttribute("name", child.getName());
         if (StringUtil.isNotEmpty(child.getSubject()))
         {
            String path = urlResolver.writeFrame(child);
            // Only the file-name part of the written frame's path goes into src.
            writer.addAttribute("src", FilePaths.fileName(path));
         }
         if (child.size > 0)
            writer.addNumericAttribute("marginwidth", child.size);
         if (child.offset > 0)
            writer.addNumericAttribute("marginheight", child.offset);
         if (child.priority != 0 && child.entryCount > 0)
            writer.addNumericAttribute("frameborder", 1);
         if (child.encrypted)
            writer.addAttribute("noresize", "noresize");
         switch (child.startSector)
         {
         case 0:
            break;
         case 1:
            writer.addAttribute("scrolling", "yes");
            break;
         case 2:
            writer.addAttribute("scrolling", "no");
            break;
         }
         
         // Each frame must still be the current node at this point, checking that open and close
         // calls are balanced.
         MessageFormatter.assertEqual(writer.currentNode.tagName, "frame");
         writer.closeNode();
      }
      
      // Any other endSector value leaves the size list unwritten.
      switch (frames.endSector)
      {
      case 0:
         node.attributes.add(new LabeledValue("rows", text));
         break;
      case 1:
         node.attributes.add(new LabeledValue("cols", text));
         break;
      }
      
      MessageFormatter.assertEqual(writer.currentNode.tagName, "frameset");
      writer.closeNode();
   }

   public FramesetWriter (DocumentBuilder2 writer, FrameFileWriter urlResolver)
   {
      this.writer = writer;
      this.urlResolver = urlResolver;
   }
}
