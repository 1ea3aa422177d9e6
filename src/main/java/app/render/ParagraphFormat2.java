/*
 * Exposes paragraph formatting as typed getters and setters over a keyed property store, using a
 * style collection to resolve the paragraph's style. Lengths are stored as integer twips and read
 * back as points by dividing by 20; the setters convert with pointsToTwips. Compound values such
 * as borders, shading and the left-indent pair are created on first use and stored back, so later
 * reads return the same object. The format also serves as its own text buffer and brush source.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.SortedArrayMap;

/** 
 Specifies paragraph formatting attributes of a formatting object.
*/
public class ParagraphFormat2 implements IndexedSource, IndexedStore5, ITextBuffer, Brushes
{
	   public EntryVisitor properties;

	   public StyleCollection document;

	   public BorderSet2 tabFormat;

	   /**
	    * The paragraph's text buffer as the shape writers see it: the format itself, whose
	    * shading and borders are the brushes they hand to the render device.
	    */
	   public ITextBuffer getBuffer()
	   {
	        return this;
	   }

	   @Override
	   public Brushes getBrushes()
	   {
	        return this;
	   }

	    public ParagraphFormat2(EntryVisitor properties, StyleCollection document)
	   {
	        this.properties = properties;
	        this.document = document;
	   }

	   public RangeInfo getBorders()
	   {
	        // Only a directly set value is read. When there is none, a new RangeInfo bound to this
	        // format is stored under key 1460, so edits made through it persist.
	        RangeInfo border1 = (RangeInfo)this.properties.getValueAt(1460);
	        if (border1 == null)
	        {
	            border1 = new RangeInfo(this, 1460);
	            this.properties.setValue(1460, border1);
	        }

	        return border1;
	    }

	   
	   public BorderSet2 getTabFormat()
	    {
	        // Created lazily and cached in the field rather than in the property store.
	        if (this.tabFormat == null)
	            this.tabFormat = new BorderSet2(this);

	        return this.tabFormat;
	    }

	  
	    public TabStops getShading()
	   {
	        // Uses the same create-and-store pattern as getBorders, under key 1140.
	        TabStops shading1 = (TabStops)this.properties.getValueAt(1140);
	        if (shading1 == null)
	        {
	            shading1 = new TabStops();
	            this.properties.setValue(1140, shading1);
	        }

	        return shading1;
	    }

	   
	    public boolean isWidowControl()
	    {
	        // The stored value is a boxed Integer, and any nonzero value counts as true.
	        return ((Integer)this.properties.getValue3(1120)).intValue() != 0;
	    }

	    public int getStyleId()
	    {
	        return (Integer)this.properties.getValue3(1020);
	    }

	    public void setStyleId(int value)
	    {
	        this.properties.setValue(1020, value);
	    }

	    public boolean isHidden()
	   {
	        return (Boolean)this.properties.getValue3(1560);
	   }

	    public void setHidden(boolean value)
	    {
	        this.properties.setValue(1560, value);
	    }

	    public double getLeftIndent()
	    {
	        // The width part of the pair at key 1650 holds twips; for example, 720 twips read back
	        // as 36.0 points.
	        return ((IntPair)this.properties.getValue3(1650)).width / 20.0;
	    }

	    public void setLeftIndent(double value)
	    {
	        // getOrCreateProperty ensures a directly stored pair, so the write below changes this
	        // paragraph and not the shared default.
	        IntPair val = (IntPair)this.getOrCreateProperty(1650);
	        int twips = DateParseHelper.pointsToTwips(value);
	        val.release();
	        val.width = twips;
	    }

	    public double getRightIndent()
	    {
	        return ((Integer)this.properties.getValue3(1220)).intValue() / 20.0;
	    }

	    public void setRightIndent(double value)
	     {
	        // Key 1225 is cleared before the twips value goes to key 1220; for example, 12.5
	        // points is stored as 250.
	        properties.remove5(1225);
	        properties.setValue(1220, DateParseHelper.pointsToTwips(value));
	    }

	    public double getFirstLineIndent()
	    {
	        return ((Integer)this.properties.getValue3(1200)).intValue() / 20.0;
	    }

	    public void setFirstLineIndent(double value)
	     {
	        // Same clear-then-set pattern, with keys 1205 and 1200.
	        properties.remove5(1205);
	        properties.setValue(1200, DateParseHelper.pointsToTwips(value));
	    }


	    public double getSpaceBefore()
	    {
	        return ((Integer)this.properties.getValue3(1160)).intValue() / 20.0;
	    }

	    public void setSpaceBefore(double value)
	     {
	        // Same clear-then-set pattern, with keys 1165 and 1160.
	        properties.remove5(1165);
	        properties.setValue(1160, DateParseHelper.pointsToTwips(value));
	    }
	    
	    public double getSpaceAfter()
	    {
	        return ((Integer)this.properties.getValue3(1170)).intValue() / 20.0;
	    }

	    public void setSpaceAfter(double value)
	    {
	        // Same clear-then-set pattern, with keys 1175 and 1170.
	        properties.remove5(1175);
	        properties.setValue(1170, DateParseHelper.pointsToTwips(value));
	    }
	    
	    public boolean isKeepWithNext()
	    {
	        return ((Boolean)this.properties.getValue3(1060)).booleanValue();
	    }

	    public void setKeepTogether(boolean value)
	    {
	        this.properties.setValue(1050, value);
	    }

	    public double getLineSpacing()
	    {
	        return ((Integer)this.properties.getValue3(1150)).intValue() / 20.0;
	    }

	    
	    public void setLineRule(int value)
	     {
	        // The value goes into the height part of the pair at key 1650, after a direct copy of
	        // the pair is created if needed.
	        IntPair pair = (IntPair)this.getOrCreateProperty(1650);
	        pair.release();
	        pair.height = value;
	    }
	    
	    public int getOutlineLevel()
	    {
	        return ((Integer)this.properties.getValue3(1280)).intValue();
	    }
	    
	    public StyleNode4 getParagraphStyle()
	    {
	        // Without a style collection there is nothing to resolve against, so null is returned.
	        // Otherwise the stored style index is looked up with 0 as the second argument.
	        if (this.document != null)
	            return this.document.getStyleOrFallback(this.getStyleIndex(), 0);

	        return null;
	    }

	    /**
	     * True when the paragraph style is one of the built-in headings, identifiers 1 to 9.
	     */
	    public boolean isHeading()
	    {
	        StyleNode4 style = this.getParagraphStyle();
	        return style != null && style.styleType >= 1 && style.styleType <= 9;
	    }

	    public void applyStyleById(int styleIdentifier)
	    {
	    	 // A null lookup result becomes an IllegalStateException before any property is
	    	 // changed.
	    	 StyleNode4 style = this.document.fetchStyleByIdentifier(styleIdentifier,  true);

	        if (style == null)
	            throw new IllegalStateException("Cannot find a style with this style identifier.");

	        this.applyParagraphStyle(style);
	    }

	    public void applyParagraphStyle(StyleNode4 value)
	    {
	        if (value == null)
	            throw new NullPointerException("value");

	        // Ownership is checked by identity against the owner of this format's style
	        // collection.
	        if (value.getDocument() != document.owner)
	            throw new IllegalArgumentException("This style belongs to a different document.");

	        if (value.kind != 1)
	            throw new IllegalArgumentException("This style is not a paragraph style.");

	        // What is stored under key 1000 is the style's primary id, not the identifier used to
	        // find it.
	        int styleIndex = value.primaryId;
	        this.properties.setValue(1000, styleIndex);
	    }

	    public final int getStyleIndex()
	    {
	        // A missing direct value falls back to the default for key 1000 without storing it,
	        // unlike getOrCreateProperty.
	        Object obj = this.properties.getValueAt(1000);

	        return obj == null ? (Integer)KeyWriter.getDefault3(1000) : (Integer)obj;	    
	    }

	    // Returns the directly set property, or stores and returns a copy of its default.
	    public final Object getOrCreateProperty(int id)
	    {
	        Object obj = this.properties.getValueAt(id);

	        if (obj != null)
	            return obj;

	        // The default is copied before it is stored, so the shared default object itself is
	        // never placed in this paragraph's store.
	        Copyable2 property = ((Copyable2)KeyWriter.getDefault3(id)).copy();
	        this.properties.setValue(id, property);

	        return property;
	    }

	    @Override
	    @Deprecated
	    public Object getValue(int key)
	   {
	        return this.properties.getKey2(key);
	   }
	   
	    @Override
	    @Deprecated
	    public Object get(int key)
	   {
	        return this.properties.getKey2(key);
	   }
	   
	    @Override
	    @Deprecated
	    public SortedArrayMap getLock()
	   {
	        return KeyWriter.keyMap;
	   }
	   
	    @Override
	    @Deprecated
	    public void setValue(int key, Object value)
	    {
	        this.properties.setValue(key, value);
	    }
	    
	    @Override
	    @Deprecated
	    public Object removeValue(int key)
	   {
	        return this.properties.getValueAt(key);
	   }
	}
