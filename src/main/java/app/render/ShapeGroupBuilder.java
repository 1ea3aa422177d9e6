/*
 * Collects paragraph runs and at most one table under a shared BoxPadding, and in reset pushes
 * that padding down to them. visitRun records each run with its padding and replaces an earlier
 * entry for the same run. visitParagraph keeps the first table and sets hasConflict when a
 * different one appears. reset handles a lone table, a single run, or several runs whose paddings
 * form a regular pattern.
 */
package app.render;

import java.util.ArrayList;
import app.core.MathUtil;
import doc.util.Strings;

public final class ShapeGroupBuilder extends Renderer
{

    @Override
    public final void reset()
    {
        // Nothing was visited, so there is nothing to apply.
        if (table == null && entries.size() == 0)
            return;
        // The table path runs only when a single distinct table was seen. With a conflict, control
        // moves on to the run branches.
        if (table != null && !hasConflict)
        {
            // All of these must hold: shared padding present, table columns exactly 100% wide, no
            // first run with a row element, and no padding of the table's own. Each column helper
            // then receives the shared padding.
            if (borders.hasPadding() && table.getColumnsProperties().equals(CssWidth.ofPercent(100D)) && (entries.size() <= 0 || getRun(0).getRowElement() == null) && !tableFormat.hasPadding())
            {
                for (int i = 0; i < table.getColumns().getCount(); i++)
                    borders.setPadding(table.getColumns().getRow(i).getCache().getHelper());

            }
        } else
        if (entries.size() == 1)
        {
            StyledBox par = getRun(0);
            // The shared padding is copied only when the run has none of its own. Each valid side
            // then sets spacing on a border: top on the fourth, right on the third, bottom on the
            // first and left on the second.
            if (!getBorders(0).hasPadding())
            {
                borders.setPadding(par.getLineState().getTabFormat());
                BorderSet2 border = par.getLineState().getTabFormat();
                MeasuredValue top = borders.topPadding;
                BorderFormat topBorder = border.getFourthBorder();
                if (top.isValid())
                    topBorder.setSpacing(top.size, false);
                MeasuredValue right = borders.rightPadding;
                BorderFormat rightBorder = border.getThirdBorder();
                if (right.isValid())
                    rightBorder.setSpacing(right.size, false);
                MeasuredValue bottom = borders.bottomPadding;
                BorderFormat bottomBorder = border.getFirstBorder();
                if (bottom.isValid())
                    bottomBorder.setSpacing(bottom.size, false);
                MeasuredValue left = borders.leftPadding;
                BorderFormat leftBorder = border.getSecondBorder();
                if (left.isValid())
                    leftBorder.setSpacing(left.size, false);
            }
            // The run is forwarded with the shared padding, so an enclosing builder records it
            // too.
            if (parent != null)
                parent.visitRun(par, borders);
        } else
        if (borders.hasPadding())
        {
            StyledBox startPar = getRun(0);
            BoxPadding startPadding = getBorders(0);
            BoxPadding endPadding = getBorders(entries.size() - 1);
            // When the first run's bottom is set, innerPadding becomes the excess over the top.
            // For top 6 and bottom 10, innerPadding is 4, so middle runs must show top 6 and
            // bottom 10.
            boolean hasConstantInnerPadding = startPadding.bottomPadding.isSet();
            double outerPadding = startPadding.topPadding.getValue();
            double endPaddingValue = endPadding.bottomPadding.getValue();
            double innerPadding = startPadding.bottomPadding.getValue();
            if (hasConstantInnerPadding)
                innerPadding -= outerPadding;
            MeasuredValue constantPadding;
            if (hasConstantInnerPadding)
                constantPadding = startPadding.bottomPadding;
            else
                constantPadding = null;
            // Each entry's previous sibling must be the next entry, so the runs form an unbroken
            // sibling chain listed from last to first.
            boolean allVisitBefore = true;
            for (int i = 0; i < entries.size(); i++)
            {
                if (i == entries.size() - 1 || getRun(i).getPreviousSibling() == getRun(i + 1))
                    continue;
                allVisitBefore = false;
                break;
            }

            if (allVisitBefore)
            {
                // Every run must share the first run's list id and level.
                for (int i = 1; i < entries.size(); i++)
                {
                    StyledBox curPar = getRun(i);
                    if (curPar.getParagraphState().getListId() == startPar.getParagraphState().getListId() && curPar.getParagraphState().getLevel() == startPar.getParagraphState().getLevel())
                        continue;
                    allVisitBefore = false;
                    break;
                }

                // No run may set top, right or left. Middle runs must share the constant bottom
                // padding's layout node, when there is one. The last run must match outerPadding
                // on top (only with a constant) and endPaddingValue on bottom. Any mismatch
                // abandons the write.
                for (int i = 0; i < entries.size(); i++)
                {
                    BoxPadding curPadding = getBorders(i);
                    if (curPadding.topPadding.isSet() || curPadding.rightPadding.isSet() || curPadding.leftPadding.isSet())
                    {
                        allVisitBefore = false;
                        break;
                    }
                    if (i == 0)
                        continue;
                    if (i != entries.size() - 1)
                    {
                        boolean curSetConstantPadding;
                        if (!hasConstantInnerPadding)
                            curSetConstantPadding = true;
                        else
                        if (curPadding.bottomPadding.isSet())
                            curSetConstantPadding = constantPadding.layoutNode.getId() == curPadding.bottomPadding.layoutNode.getId();
                        else
                            curSetConstantPadding = false;
                        if (!curSetConstantPadding)
                        {
                            allVisitBefore = false;
                            break;
                        }
                    }
                    double currentMargin = curPadding.topPadding.getValue();
                    double currentBottom = curPadding.bottomPadding.getValue();
                    if (i == entries.size() - 1)
                    {
                        if (hasConstantInnerPadding && !MathUtil.isEqualDouble(currentMargin, outerPadding))
                        {
                            allVisitBefore = false;
                            break;
                        }
                        if (!MathUtil.isEqualDouble(currentBottom, endPaddingValue))
                        {
                            allVisitBefore = false;
                            break;
                        }
                        continue;
                    }
                    if (!hasConstantInnerPadding)
                    {
                        if (!MathUtil.isEqualDouble(currentBottom, innerPadding))
                        {
                            allVisitBefore = false;
                            break;
                        }
                        continue;
                    }
                    if (!MathUtil.isEqualDouble(currentMargin, outerPadding))
                    {
                        allVisitBefore = false;
                        break;
                    }
                    if (!MathUtil.isEqualDouble(currentBottom, outerPadding + innerPadding))
                    {
                        allVisitBefore = false;
                        break;
                    }
                }

                // Every run gets the same spacing: top takes outerPadding and bottom takes the
                // last run's bottom. When there is a constant, the fifth border first receives
                // that padding with outerPadding spacing.
                if (allVisitBefore == true)
                {
                    for (int i = 0; i < entries.size(); i++)
                    {
                        ParagraphFormat2 parFormat = getRun(i).getLineState();
                        if (hasConstantInnerPadding)
                        {
                            constantPadding.copyTo(parFormat.getTabFormat().getFifthBorder());
                            parFormat.getTabFormat().getFifthBorder().setSpacing(outerPadding, true);
                        }
                        borders.setPadding(parFormat.getTabFormat());
                        parFormat.getTabFormat().getFourthBorder().setSpacing(outerPadding, true);
                        parFormat.getTabFormat().getFirstBorder().setSpacing(endPaddingValue, true);
                    }

                }
            }
        }
    }

    @Override
    public final void visitRun(StyledBox run, BoxPadding borders)
    {
        // Once a table is recorded, runs are ignored.
        if (table != null)
            return;
        ListLabelPair instance = new ListLabelPair(run, borders);
        int i;
        for (i = 0; i < entries.size(); i++)
        {
            ListLabelPair e = (ListLabelPair)entries.get(i);
            // Runs are matched by identity; a repeated run is removed and appended again, so it
            // moves to the end.
            if (e.label == instance.label)
                break;
        }

        if (i < entries.size())
            entries.remove(i);
        Strings.addItem(entries, instance);
    }

    @Override
    public final void visitParagraph(Table t, BoxPadding bpa)
    {
        if (table == null)
        {
            table = t;
            // The first table and its padding are kept; later tables only raise hasConflict.
            tableFormat = bpa;
        } else
        if (!hasConflict && t != table)
            hasConflict = true;
    }

    public final StyledBox getRun(int idx)
    {
        return ((ListLabelPair)entries.get(idx)).label;
    }

    public final BoxPadding getBorders(int idx)
    {
        return ((ListLabelPair)entries.get(idx)).style;
    }

    public ShapeGroupBuilder(Renderer r, BoxPadding b)
    {
        super();
        b.isPaddingChanged();
        parent = r;
        borders = b;
        entries = new ArrayList<>();
    }

    public Table table;
    public BoxPadding tableFormat;
    public boolean hasConflict;
    public Renderer parent;
    public BoxPadding borders;
    /**
     * Holds ListLabelPair items: label is the run and style is its padding.
     */
    public ArrayList entries;
}
