/*
 * Replaces a named part inside the host field, but only when a name and a source are both present.
 * Any existing bookmark with that name is removed first. Plain text is inserted through an
 * AnchorFinder; a source with a frame is laid out into the field after the field's result mode is
 * set and the field is locked. Finally, new start and end markers carrying the name are placed at
 * the field's start and end markers.
 */
package app.render;

import app.core.StringUtil;

/** 
 Inserts the content of a tracked source into the host field and marks it with a named range.
*/
public final class PartInsertTask extends DocumentTask
{
     public String fieldName;	 

     public ResolvedText source;	

	
	public PartInsertTask(FieldBase host, String documentPartName, ResolvedText source)
	 {
	        super(host);

	        this.fieldName = documentPartName;
	        this.source = source;
	 }

	@Override
	public final void run()
	{
	        if (StringUtil.hasText(this.fieldName) && this.source != null)
	        {	
	        	// Both ends of an older bookmark with this name are removed first, so the new
	        	// markers do not duplicate it.
	        	BookmarkRange bookmark = ReferenceLookup2.findBookmark(this.host, this.fieldName);

            		if (bookmark != null)
            		{
                		bookmark.resolveEnd().removeFromParent();
                		bookmark.start.removeFromParent();
            		}

	            	ElementRange range = this.source.getFrame();

	            if (range ==  null)
	            {
	                String content = this.source.getText();
	                AnchorFinder rangeInserter = new AnchorFinder(this.host, content, false);
	                rangeInserter.executeWithLock();
	            }
	            else
	            {
	                this.host.setResultMode(1);
	                this.host.setLocked(true);

	                LineBreaker2.layoutBlock(range, this.host.context.endMarker, new Unescaper(range), null, true);
	            }

	            NamedNode commentsBookmark =  new NamedNode(this.getDocument(), this.fieldName, 0);
	            // The start marker is inserted beside the field's start marker and the end marker
	            // beside its end marker, with opposite flags.
	            this.host.context.startMarker.getParentNode().insertNode(commentsBookmark, this.host.context.startMarker, true);

	            NamedElement bookmark1 = new NamedElement(this.getDocument(), this.fieldName);
	            this.host.context.endMarker.getParentNode().insertNode(bookmark1, this.host.context.endMarker, false);
	        }
	    }

}
