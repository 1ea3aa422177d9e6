package app.render;

import common.base.internal.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class Table implements Cloneable, Iterable<TableCell> {
	public Table() {
		items = new ArrayList<>();
	}

	/**
	 * Creates listSize(m) cells, indexed 0 to c-1, so the count is 1 or 9.
	 */
	public Table(Context4 context, int m) {
		var c = listSize(m);
		items = new ArrayList<>(c);

		for (int i = 0; i < c; i++)
			Strings.append(items, new TableCell(context, i));
	}

	public final Table copyFor(Context4 context) {
		Table t;
		try {
			t = (Table)clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		// The clone shares items, so the list is replaced with per-cell copies bound to the new
		// context.
		t.items = new ArrayList<>(items.size());
		for (var item : items)
			Strings.append(t.items, item.copyFor(context));
		return t;
	}

	public final TableCell itemAt(int index) {
		// The index is only clamped from above. A negative index passes through, and an empty
		// table gives -1.
		index = Math.min(index, getCount() - 1);
		return getItem(index);
	}

	public final int clampIndex(int index) {
		return Math.min(index, getCount() - 1);
	}

	public int getCount() {
		return items.size();
	}

	public TableCell getItem(int i) {
		return items.get(i);
	}

	@Override
	public Iterator<TableCell> iterator() {
		return items.iterator();
	}

	/**
	 * Type 0 has one level and types 1 and 2 have nine. Any other type throws.
	 */
	public static int listSize(int listType) {
		switch (listType) {
		case 0x0:
			return 1;
		case 0x1:
		case 0x2:
			return 9;
		default:
			throw new IllegalStateException("Unknown list type.");
		}
	}

	public ArrayList<TableCell> items;
}
