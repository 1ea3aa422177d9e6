/*
 * Turns a string into positioned glyph outlines. layoutText splits the text into tokens with
 * FontTableSource and switches to a substitute font for a token the source matches. For each drawn
 * letter, digit or punctuation character it scales the cached outline, moves it to the pen
 * position and attaches the fill and stroke from the constructor. The pen starts at the x packed
 * in point and advances by glyph width, or by font size in rotated mode. It also adds
 * justification space chosen by indentPt and cumulative spacing from cjkScale.
 */
package app.render;

import java.util.ArrayList;

import doc.util.Strings;

public final class TextLayoutBuilder
{
    /**
     * Static, so all builders share one BoundsCalculator.
     */
    public static app.core.BoundsCalculator measurer = new app.core.BoundsCalculator();
    public app.core.ScaledFont style;
    public app.core.ResourceProvider fontRegistry;
    public app.core.GlyphRequest layoutOptions;
    public app.core.StrokeStyle2 fill;
    public app.core.Brush stroke;

    /**
     * point packs x in its low 32 bits as float bits and y in the half read by
     * DateParseHelper.highFloat; the result has one node per drawn glyph.
     */
    public final app.core.ContainerNode2[] layoutText(String text, long point, float cjkScale, int indentPt, float extraSpace, float totalWidth, boolean letterSpace, boolean heightenPunc, boolean lineSpaceHalf)
    {
        float x = Float.intBitsToFloat((int)point);
        int spaces = text.length() - text.replace(" ", "").length();
        int n = text.length();
        int gapCount;
        // indentPt 5 spreads the extra space over the spaces, or over every character gap when
        // there are none; indentPt 4 always uses character gaps; other values add nothing.
        if (indentPt == 5)
        {
            gapCount = spaces;
        }
        else
        {
            gapCount = 0;
        }
        if (indentPt == 4 || indentPt == 5 && gapCount == 0)
        {
            gapCount = n - 1;
        }

        // extra space shared out over the gaps between characters or words.
        float extraSpacePerWord = gapCount > 0 ? (totalWidth - extraSpace) / gapCount : 0.0F;
        // From here n is a 1-based count of characters that moved the pen, used for the
        // charSpacing offset.
        n = 1;
        ArrayList<app.core.ContainerNode2> outText = new ArrayList<app.core.ContainerNode2>();
        app.core.TextRunScanner tokenSource = new app.core.FontTableSource(text, style);
        while (tokenSource.advance())
        {
            app.core.ScaledFont currentFont = style;
            if (tokenSource.matched)
            {
                app.core.Font fontData = fontRegistry.getResources().findFont(style.font, tokenSource.currentToken().charAt(0));
               if (fontData != null)
               {
                    app.core.ScaledFont fontStyle = style;
                    currentFont = new app.core.ScaledFont(fontStyle.size, fontStyle.flags, fontData);
                }
                else
                {
                    currentFont = style;
                }
            }

            String word = tokenSource.currentToken();
            app.core.GlyphRequest layoutOptions = this.layoutOptions;
            app.core.GlyphWidthProvider glyphSet = currentFont.font.createGlyphSource(false);
            // Every character goes through widthOf before createNode builds glyphWidthCache; later
            // lookups use the key widthOf returns for the same character.
            for (int i = 0; i < word.length(); i++)
            {
                char c = word.charAt(i);
                glyphSet.widthOf(c);
            }
            app.core.IntHashMap2 glyphWidthCache = glyphSet.createNode(layoutOptions);
            float fontSize = currentFont.size;
            // Example: cjkScale 1.2 gives about 3, so the third character that advances sits 6
            // further right; cjkScale 1 adds nothing.
            float charSpacing = (cjkScale - 1.0F) * 15F;
            for (int charIndex = 0; charIndex < tokenSource.currentToken().length(); charIndex++)
            {
                char curChar = tokenSource.currentToken().charAt(charIndex);
                float glyphWidth = currentFont.getGlyphAdvance(curChar);
                boolean isComplexWord = Character.isLetterOrDigit(curChar);
                if (!isComplexWord && curChar != '\u00b6')
                {
                    switch(Character.getType(curChar))
                    {
                        case Character.OTHER_PUNCTUATION:
                        case Character.INITIAL_QUOTE_PUNCTUATION:
                        case Character.FINAL_QUOTE_PUNCTUATION:
                        // Dash
                        case Character.DASH_PUNCTUATION:
                        case Character.START_PUNCTUATION:
                        case Character.END_PUNCTUATION:
                        case Character.CONNECTOR_PUNCTUATION:
                            isComplexWord = true;
                            break;
                    }
                }

                if (isComplexWord)
                {
                    int glyphWidthIndex = glyphSet.widthOf(curChar);
                    app.core.ContainerNode2 glyph = null;
                    if (glyphWidthCache.containsKey(glyphWidthIndex))
                    {
                        glyph = app.core.PathBuilder2.buildInvertedPath((app.core.PixelScaleHolder)glyphWidthCache.get(glyphWidthIndex));
                        if (heightenPunc)
                        {
                            glyph = app.core.ContainerFactory.wrap(glyph, false);
                        }
                        if (letterSpace)
                        {
                            PathRecorder ctxTransform = new PathRecorder();
                            ctxTransform.writer = new app.core.ContainerNode2();
                            glyph.accept(ctxTransform);
                            app.core.ContainerNode2 recorded = ctxTransform.writer;
                            recorded.properties = glyph.properties;
                            recorded.attributes = glyph.attributes;
                            glyph = recorded;
                        }
                        app.core.AffineTransform scaledMatrix = new app.core.AffineTransform();
                        // Scaling by fontSize / 20480 on both axes means size 10.24 maps each
                        // outline unit to 0.0005.
                        scaledMatrix.scale(fontSize / 20480F, fontSize / 20480F);
                        glyph.applyAll(scaledMatrix);
                    }
                    app.core.ContainerNode2 glyphGraphic = glyph;
                    if (glyphGraphic != null)
                    {
                        app.core.AffineTransform matTransform = new app.core.AffineTransform();
                        // The -90 degree rotation is bracketed by translations of half the glyph
                        // width and half the font size, and the x offset adds (size - glyphWidth)
                        // / 2.
                        if (lineSpaceHalf)
                        {
                            matTransform.preTranslate(-glyphWidth / 2.0F, -currentFont.size / 2.0F, 1);
                            matTransform.preRotate(-90F, 1);
                            matTransform.preTranslate(glyphWidth / 2.0F, currentFont.size / 2.0F, 1);
                        }
                        // Example: x 50, n 3, charSpacing 3 and no rotation give xOffset 56.
                        float xOffset = (lineSpaceHalf ? (currentFont.size - glyphWidth) / 2.0F : 0.0F) + ((float)(n - 1) * charSpacing + x);
                        float yOffset = currentFont.size - currentFont.getScaleY();
                        matTransform.preTranslate(xOffset, app.core.DateParseHelper.highFloat(point) + yOffset, 1);
                        // The shear uses the bounds of the already scaled glyph, measured with the
                        // shared measurer.
                        if (currentFont.isSyntheticItalic())
                        {
                            app.core.Rect2 bounds = measurer.computeBounds(glyphGraphic);
                            app.core.AffineTransform rotateMatrix = new app.core.AffineTransform();
                            rotateMatrix.preTranslate(-bounds.width / 2.0F, -bounds.height / 2.0F, 1);
                            rotateMatrix.preConcatenate(new app.core.AffineTransform(1.0F, 0.0F, -0.34906584F, 1.0F, 0.0F, 0.0F), 1);
                            rotateMatrix.preTranslate(bounds.width / 2.0F, bounds.height / 2.0F, 1);
                            matTransform.concatenate(rotateMatrix);
                        }
                        glyphGraphic.applyAll(matTransform);
                        glyphGraphic.properties = fill;
                        glyphGraphic.attributes = stroke;
                        outText.add(glyphGraphic);
                        outText.size();
                    }
                    else
                    {
                        // a character without a glyph does not advance the position
                        continue;
                    }
                }
                n++;
                // In rotated mode each character advances by the full font size whatever its
                // width.
                x += lineSpaceHalf ? currentFont.size : glyphWidth;
                // indentPt 5 with spaces adds the share only after code 32; without spaces, or
                // under indentPt 4, it follows every character that moved the pen, the last
                // included.
                if (indentPt == 5 && (spaces == 0 || curChar == 32) || indentPt == 4)
                {
                    x += extraSpacePerWord;
                }
            }

        }

        return Strings.toArray(outText, app.core.ContainerNode2.class);
    }

    public TextLayoutBuilder(app.core.ScaledFont f, app.core.StrokeStyle2 fillBrush, app.core.Brush strokeBrush, app.core.ResourceProvider gc, app.core.GlyphRequest ro)
    {
        style = f;
        fontRegistry = gc;
        layoutOptions = ro;
        fill = fillBrush;
        stroke = strokeBrush;
    }
}
