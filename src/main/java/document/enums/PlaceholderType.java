package document.enums;

/**
 * Placeholder roles on a slide, read from key 2101 by PlaceholderPropertiesGetter.
 */
public enum PlaceholderType 
{
    None,

    Title,

    Body,

    CenteredTitle,

    Subtitle,

    DateTime,

    SlideNumber,

    Footer,

    Header,

    Object,

    Chart,

    Table,

    ClipArt,

    Diagram,

    Media,

    SlideImage,

    Picture
}
