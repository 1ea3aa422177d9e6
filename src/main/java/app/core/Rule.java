package app.core;

import java.util.HashMap;

/**
 * The object table of a metafile: the brushes, pens, fonts and palettes that records create, by
 * index. A WMF object takes the lowest free slot; an EMF object comes with its own index (1 and
 * up), and the stock objects of an EMF sit at 0x80000000 + n in the order GDI numbers them.
 */
public final class Rule {
	public static final int STOCK_OBJECT = 0x80000000;

	/**
	 * Whether the stock objects are in the table (EMF playback).
	 */
	public final boolean stockObjects;
	/**
	 * What the fonts of the table are made with.
	 */
	public final ResourceProvider settings;
	public final HashMap<Integer, IntCursor> objects = new HashMap<Integer, IntCursor>();
	/**
	 * The number of slots, free ones included, from 0 up.
	 */
	public int slotCount;
	public int stockCount;

	public Rule(boolean stockObjects, ResourceProvider settings) {
		this.stockObjects = stockObjects;
		this.settings = settings;
	}

	/**
	 * Adds a stock solid brush of the colour.
	 */
	public final void addColor(DrColor color) {
		add(new FunctionWrapper(color));
	}

	/**
	 * Adds a stock pen of the colour; a transparent one draws nothing.
	 */
	public final void addFill(DrColor color) {
		StreamState pen = new StreamState();
		pen.colorSpace = color;
		if (color.isTransparent()) {
			// Pen style 5 is PS_NULL.
			pen.flags = 5;
			pen.updateVisibility();
		}
		add(pen);
	}

	/**
	 * Null reserves the next free slot. An object that has an index of its own (EMF objects are
	 * numbered from 1) goes there; one without takes the next stock index.
	 */
	public final void add(IntCursor object) {
		if (object == null) {
			this.objects.put(this.slotCount++, null);
			return;
		}
		int index = object.getLimit();
		if (index == 0) {
			index = STOCK_OBJECT | this.stockCount++;
			object.setPosition(index);
		}
		this.objects.put(index, object);
	}

	/**
	 * Puts the object in the lowest free slot and gives it that index.
	 */
	public final void addObject(IntCursor object) {
		int index = 0;
		while (index < this.slotCount && this.objects.get(index) != null) {
			index++;
		}
		if (index == this.slotCount) {
			this.slotCount++;
		}
		object.setPosition(index);
		this.objects.put(index, object);
	}

	public final IntCursor getObject(int index) {
		return this.objects.get(index);
	}

	/**
	 * Frees the slot for the next object.
	 */
	public final void deleteObject(int index) {
		if (this.objects.containsKey(index)) {
			this.objects.put(index, null);
		}
	}

	public final void remove(int index) {
		this.objects.remove(index);
	}
}
