/*
 * Writes a styled text run as WordprocessingML run elements. `writeRun` either delegates ruby
 * runs, emits one symbol element per character for symbol-attributed letters, or splits the text
 * with `textSplitter` and writes one element per match. The match can be text, note references,
 * separators, tab, break or hyphens. `writeRunProperties` starts a run element and sets
 * `deleted`/`inserted` from the style, and `endRuby` closes it and clears both flags, so each call
 * of the former needs a matching call of the latter. `instruction` and `noteType` select between
 * instruction/text tags and footnote/endnote references.
 */
package app.render;

import app.core.FormatUtils;
import app.core.RegexMatch;
import app.core.StringUtil;
import app.core.TextPattern;

public final class FootnoteTextWriter extends RubyWriter{

	public static TextPattern textSplitter = new TextPattern("", 0);
	
    public boolean deleted;
	public boolean inserted;
	public boolean instruction;
	public RevisionWriter2 writer;
	public WordmlExporter parentContext;
	
	public int noteType = 0;
  
    @Override
    public final void endRuby(CssStyle vw){
        
    	// Closes exactly one element, the one opened by the last `writeRunProperties`.
    	writer.endElement(false);
		
		if(deleted)
		{
			deleted = false;
		}
		
		if(inserted)
		{
			inserted = false;
		}
		
    }

    @Override
    public final void beginRuby(StyledRun2 value){
    	 writeRunProperties(value.runProps, value);
    }

    @Override
    public final void writeRun(StyledRun2 styledRun)
    {
    	String text = styledRun.getText();
    	
    	// Runs carrying attribute 885 are written entirely by `writeRuby` and produce nothing else
    	// here.
    	if(styledRun.runProps.hasAttribute(885)) {
    		this.writeRuby(this.parentContext, styledRun);
    		return;
    	} 
    	// Empty text, or text starting with character code 1, writes nothing at all, not even an
    	// empty run.
    	if(!StringUtil.isNotEmpty(text)) return;    	
    	if (text.charAt(0) == 1) {
        	return;
        }
    	boolean hasLetter = StringUtil.isLetter(text.charAt(0));
    	boolean isSymbol = styledRun.runProps.hasAttribute(230);

        // Only the first character is tested for being a letter, but every character of such a run
        // gets its own run with a w:font/w:char symbol element.
        if(hasLetter && isSymbol){
        	
        	 for(int k=0; k < text.length(); k++)
             {
            	 writeRunProperties(styledRun.runProps, styledRun);

                 // The symbol element is closed only when `writeAttributesIfAny` reports that it
                 // wrote one.
                 if(writer.writeAttributesIfAny("", "w:font", styledRun.runProps.getSecondaryFontName(), "w:char", FormatUtils.formatPaddedInt4(text.charAt(k)))) {
                     writer.endElement(false);
                 }                 
                 endRuby(styledRun.runProps);
             }
        	return;
        }
        
    	writeRunProperties(styledRun.runProps, styledRun);

        // For each match, the first non-empty group is written, tested in the order 10, 1, 2, 3,
        // 4, 5, 6, 7, 9, 8.
        RegexMatch runs[] = FootnoteTextWriter.textSplitter.split(text);
        RegexMatch partitions[] = runs;
        RegexMatch item;

        for(int j = 0; j < partitions.length; ++j)
        {
            item = partitions[j];

            
            	if(StringUtil.isNotEmpty(item.group(10).value))
                {
                	 String str = item.group(10).value;
                	  
                		if(StringUtil.isNotEmpty(str))
                        {
	                         String tagName = "";
	                         
	                         // When `inserted` is set, the del variants of the text tags are
	                         // chosen. `instruction` picks instrText over text.
	                         if(this.instruction)
	                         {
		                          if(this.inserted)
		                          {
		                             tagName = "w:delInstrText";
		                          }
		                          else
		                          {
		                        	  tagName = "w:instrText";
		                          }
		                          
		                        
	                         }	                        	
	                         else
	                         {
		                          if(this.inserted)
		                          {
		                           tagName = "w:delText";
		                          }
		                          else
		                          {
		                	          tagName = this.writer.isDeleteMode() ? "" : "";
		                          }
	                         }
	                         
	                        writer.startElement(tagName);
	                        writer.writeText(str);
	                        writer.endElement(false);
                        }
                }
                else if(StringUtil.isNotEmpty(item.group(1).value))
                {
                	// `noteType` 0 gives a footnote reference, and any other value gives an
                	// endnote reference.
                	String tag = noteType == 0 ? "w:footnoteRef" : "w:endnoteRef";
                	writer.startElement(tag);
                    writer.writeText(null);
                    writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(2).value))
                {
             	   writer.startElement("w:separator");
             	   writer.writeText(null);
                   writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(3).value))
                {
                	writer.startElement("w:continuationSeparator");
                	writer.writeText(null);
                    writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(4).value))
                {
                	writer.startElement("w:annotationRef");
                	writer.writeText(null);
                    writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(5).value))
                {
                	writer.startElement("w:tab");
                	writer.writeText(null);
                    writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(6).value))
                {
                	writer.startElement("");
                	writer.writeText(null);
                    writer.endElement(false);
                }
                else if(StringUtil.isNotEmpty(item.group(7).value))
                {
             	   String v3 = item.group(7).value;               	
             	   char br = v3.charAt(0);             	 
             	   int len = styledRun.runProps.getLineSpacing();
             	   // Only a 0x000b character with nonzero line spacing gets a clear value. Every
             	   // other break passes null for it.
             	   String clear = br == 0x000b && len != 0 ? ColorUtil.clearValueFor(len) : null;
             	   
             	   // A line break without a clear value is written as a plain element.
             	   if(br != 0x000b || len != 0)
                    {
                        if(writer.writeAttributesIfAny("", "w:type", ColorUtil.getBreakType(br, false), "w:clear", clear))
                        {
                            writer.endElement(false);
                        }
                    }
             	   else
             	    {
                        writer.startElement("");
                        writer.writeText(null);
                        writer.endElement(false);
             	    }
                
                }
                else if(StringUtil.isNotEmpty(item.group(9).value))
                {
                	// Unless the text starts with the unit separator, the current run is closed
                	// and a new one opened before the soft hyphen, which changes the element
                	// nesting.
                	if(!text.startsWith(ControlChars.unitSeparatorChar)) {
                		endRuby(styledRun.runProps);
	                     writeRunProperties(styledRun.runProps, styledRun);
	                }	                
                	writer.startElement("w:softHyphen");
                	writer.writeText(null);
                    writer.endElement(false);                   
                }                              
                else  if(StringUtil.isNotEmpty(item.group(8).value))
                {
                	// Same run split as for the soft hyphen, keyed on the record separator
                	// instead.
                	if(!text.startsWith(ControlChars.recordSeparatorChar))
	                {
	                     endRuby(styledRun.runProps);
	                     writeRunProperties(styledRun.runProps, styledRun);
	                }         	 
             	   
                	writer.startElement("w:noBreakHyphen");
                	writer.writeText(null);
                    writer.endElement(false);  
                }
            
        
        }

        // Closes the run opened before the split loop.
        this.endRuby(styledRun.runProps);
    }
    
    public final boolean writeRunProperties(CssStyle prevStyle, IndexedStore2 hr)
    {
    	// `deleted` follows the quaternary reference and `inserted` the tertiary one. Both are
    	// overwritten on every call.
    	deleted = prevStyle.hasQuaternaryRef() || prevStyle.hasQuaternaryRef();

       	inserted = prevStyle.hasTertiaryRef() || prevStyle.hasTertiaryRef();
       	
        String t = this.writer.isDeleteMode() ? "" : "";
        
        writer.startElement(t);
            
         // The result of `ChartWriter.writeMathRun` is passed back to the caller.
         return ChartWriter.writeMathRun(prevStyle, hr, false, this.parentContext);
    }
    
    public FootnoteTextWriter(WordmlExporter parentContext)
    {
    	this.parentContext = parentContext;  
        // The writer is captured once, so `parentContext` and its writer must already be set when
        // this is constructed.
        this.writer = parentContext.writer;        
    }

}
