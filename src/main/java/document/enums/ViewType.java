package document.enums;

// / <summary>
// / Specifies the available presentation views for a PPT document.
// / </summary>
public enum ViewType 
{

	/**
	 * SlideView has ordinal 0, and the eight views keep declaration order.
	 */
	SlideView,

	SlideMasterView,

	NotesView,

	HandoutView,

	NotesMasterView,

	OutlineView,

	SlideSorterView,

	SlideThumbnailView
}
