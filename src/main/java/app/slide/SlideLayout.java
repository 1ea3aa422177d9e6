/*
 * Lists the slide layout types a slide can declare; ordinals follow declaration order, so
 * inserting a constant shifts every later one.
 */
package app.slide;

public enum SlideLayout
{
    None, Title, Text, TwoColumnText, Table, TextAndChar, CharAndText, Diagram, 
    Chart, TextAndClipArt, ClipArtAndText, TitleOnly, Blank, 
    TextAndObject, ObjectAndText, Object, TitleAndObject, TextAndMedia, MediaAndText, 
    ObjectOverText, TextOverObject, TextAndTwoObjects, TwoObjectsAndText, TwoObjectsOverText, FourObjects, 
    VerticalText, ClipArtAndVerticalText, VerticalTitleAndText, VerticalTitleAndTextOverChart, 
    TwoObjects, ObjectAndTwoObject, TwoObjectsAndObject, Custom, SectionHeader, TwoTextAndTwoObjects, TitleAndObjectAndCaption, PictureAndCaption;
}
