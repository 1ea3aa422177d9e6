/*
 * Tracks state while tables are exported: a stack whose top may be the current TableLayout5, a
 * level, an integer stack and a StyleConverter sharing the ConvertContext. The name generators
 * each bump a different context counter, and canHandle decides from the context's mode whether a
 * table is processed.
 */
package app.render;

import app.core.IntStack;
import app.core.MessageFormatter;
import app.core.ReverseStack;

/**
 * Per-export parse state. Its name generators increment the counters held on the shared
 * ConvertContext.
 */
public final class ParserState
{
  public ParserState(ConvertContext context)
  {
    properties = new IntStack();
    stack = new ReverseStack();
    this.context = context;
    layout = new StyleConverter(this.context);
  }

  public int level;
  public IntStack properties;
  public ConvertContext context;
  public ReverseStack stack;
  public StyleConverter layout;

  public final TableLayout5 currentContainer()
  {
    Object state = stack.peek();
    return ((state instanceof TableLayout5)) ? (TableLayout5) state : null;
  }

  /**
   * Uses lineCount: at 2 it becomes 3 and the result is "Cell3". Column, row and table names use
   * wordCount, characterCount and paragraphCount the same way.
   */
  public final String nextCellName()
  {
    context.lineCount += 1;
    return MessageFormatter.format("Cell{0}", new Object[]
            {
                    context.lineCount
            });
  }

  public final String nextColumnName()
  {
    context.wordCount += 1;
    return MessageFormatter.format("Column{0}", new Object[]
            {
                    context.wordCount
            });
  }

  public final String nextRowName()
  {
    context.characterCount += 1;
    return MessageFormatter.format("Row{0}", new Object[]
            {
                    context.characterCount
            });
  }

  public final String nextTableName()
  {
    context.paragraphCount += 1;
    return MessageFormatter.format("Table{0}", new Object[]
            {
                    context.paragraphCount
            });
  }

  /**
   * Returns true at once for a field start outside layout mode, or for any other table when the
   * export mode is neither 3 nor 4. Otherwise a complex picture parent, comment context or mode 6
   * decides; a plain table in mode 3 reaches those checks.
   */
  public final boolean canHandle(Table table)
  {
    boolean isField = ConvertContext.isFieldBegin(table);

    if (!context.isLayoutMode() || !isField)
    {
      int mode = context.exportMode;
      if (((mode != 3) && (mode != 4)) || isField)
      {
        return true;
      }
    }

    if (((table.getParentNode() instanceof PictureShape2)) && (DrawWriter.isComplexShape((PictureShape2) table.getParentNode())))
    {
      return true;
    }
    return (context.inComment) || (context.exportMode == 6);
  }
}
