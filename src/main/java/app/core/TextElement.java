package app.core;

import doc.util.Strings;

/**
 Defines the interface for chunks of texts and texts
 in files.
 */
public abstract class TextElement implements TextMetrics
{
    /**
     * createRun reads cache and parent through owner's shape, so owner must be set.
     */
    public Labeled owner;
    public int index;
    public ScaledFont metrics;
    public double weight;

    /**
     Initializes a new instance of the TextElement class.
     @param owner The parent owner
     @param typedInitial The parent local font.
     @param index The visual index.
     */
    public TextElement(Labeled owner, ScaledFont typedInitial, int index)
    {
        this.owner = owner;
        this.index = index;
        this.metrics = typedInitial;
    }

    /**
     Creates a visual text run.
     @return The underlying text run.
     */
    @Override
    public final CopyableOperation createRun()
    {
        // Width and descent are narrowed to float and packed into one long.
        long num = Strings.packSize((float)this.getWidth(),
            (float)this.getDescent());

        DoubleValue o = this.getContext().cache;
        String text = this.getText();
        double num2 = 0;
        if (StringUtil.hasText(text))
        {
            double num5 = this.owner.getShape().metrics
                .measureWidth(text);
            CharIterator enumerator2 
                = new CharIterator(text);
            int num7 = 0;
            while (enumerator2.hasNext())
            {
                num7++;
            }

            // Extra spacing per character is (cache - 1) × measured width ÷ character count. For
            // example, cache 1.2, width 50 and 10 characters give 1.0. A cache of 1 gives 0.
            num2 = (((o.value - 1)
                * num5))/num7;
        }

        // Weight is packed with a zero second component.
        long num8 = DateParseHelper.packFloats((float)this.weight, 0);

        Brush parent = this.getContext().parent;
        // Only a ValueObject parent supplies the color. Any other brush, or null, gives black.
        DrColor color = (parent instanceof ValueObject)
            ? ((ValueObject)parent).value
            : DrColor.black;

        // The run background is always transparent.
        DrColor background = DrColor.transparent;
        var imageElement = new ImageElement
            (this.metrics, color, background,
                num8, this.getText(),
                num, (float)num2);

        return imageElement;
    }

    /**
     Gets the index.
     @return The index.
     */
    @Override
    public final int getIndex()
    {
        return this.index;
    }

    /**
     Gets the widths.
     @return The widths.
     */
    @Override
    public abstract double getWidth();

    /**
     Gets the ascent.
     @return The ascent.
     */
    @Override
    public final double getAscent()
    {
        return this.metrics.getScaleY();
    }

    /**
     Gets the baseline offset.
     @return The baseline offset.
     */
    @Override
    public final double getDescent()
    {
        return this.metrics.getScaleX();
    }

    /**
     Gets the text spacing.
     @return The spacing.
     */
    @Override
    public final double getSpacing()
    {
        // Throws ClassCastException unless the strike is a TextBoxLayout.
        return ((TextBoxLayout)this.metrics.getStrike()).endX;
    }

    /**
     Sets the weight.
     @param value The weight.
     */
    @Override
    public final void setWeight(double value)
    {
        this.weight = value;
    }

    /**
     Gets the text.
     @return The text.
     */
    public abstract String getText();

    /**
     Gets the context for the current instance.
     @return The context for the current instance.
     */
    public final ShapeItem getContext()
    {
        return this.owner.getShape();
    }

    /**
     Returns a text representation of the current object.
     @return A text representation of the current object.
     */
    @Override
    public String toString()
    {
        return this.getText();
    }
}
