/*
 * A growable list of primitive longs: values holds the elements and size counts how many are in
 * use. add and insert grow the array through ensureCapacity, and removeAt shifts later elements
 * down.
 */
package app.core;

import doc.util.Strings;

public final class LongList
{
	/**
	 * Shared zero-length array used by the default constructor, so nothing is allocated until the
	 * first add.
	 */
	public static long[] EMPTY = new long[0];
	
	public int size;
	public long[] values;

	public final long get(int index)
	{
		Strings.checkIndex(index, this.size - 1, "index");
		return this.values[index];
	}

	public LongList()
	{
		this.values = LongList.EMPTY;
	}

	// the argument only selects this overload; the initial capacity is always 4
	public LongList(byte capacity)
	{
		Strings.checkNonNegative(4, "capacity");
		this.values = new long[4];
	}

	public LongList(LongList value)
	{
		Strings.requireNonNull(value, "list");
		this.values = new long[value.size];
		System.arraycopy(value.values, 0, this.values, 0, value.size);
		this.size = value.size;
	}

	public LongList(long[] array)
	{
		Strings.requireNonNull(array, "array");
		this.values = new long[array.length];
		System.arraycopy(array, 0, this.values, 0, array.length);
		this.size = array.length;
	}

	/**
	 * Grows to the larger of value and double the current length, or 4 when the length is 0. A
	 * length of 4 needing 5 gives 8, 0 needing 1 gives 4, and 4 needing 20 gives 20. Only the
	 * first size elements are copied.
	 */
	public final void ensureCapacity(int value)
	{
		if(values.length >= value)
			return;

		int newCapacity;
		if(values.length == 0)
			newCapacity = 0x4;
		else
			newCapacity = 2 * values.length;
		
		if(newCapacity < value)
			newCapacity = value;

		if(newCapacity == values.length)
			return;

		Strings.checkNonNegative(newCapacity, "value");
		if(newCapacity < this.size)
			throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");

		if(newCapacity > 0)
		{
			long[] newArray = new long[newCapacity];
			if(this.size > 0)
				System.arraycopy(values, 0, newArray, 0, this.size);
			this.values = newArray;
		}
		else
			this.values = LongList.EMPTY;
	}

	public final void add(long item)
	{
		this.ensureCapacity(this.size + 1);
		this.values[this.size++] = item;
	}

	public final void insert(int index, long item)
	{
		// The bound here is size, not size - 1, so index == size is accepted and appends without
		// any shift.
		Strings.checkIndex(index, this.size, "index");
		this.ensureCapacity(this.size + 1);
		if(index < this.size)
			System.arraycopy(values, index, values, index + 1, this.size - index);
		
		this.values[index] = item;
		this.size++;
	}

	public final void removeAt(int index)
	{
		Strings.checkIndex(index, this.size - 1, "index");
		--this.size;
		
		if(index < this.size)
			System.arraycopy(values, index + 1, values, index, this.size - index);
		// The vacated last slot is reset to 0 after the shift.
		this.values[this.size] = 0L;
	}

	/**
	 * Joins the elements with single spaces, for example "1 2 3" for three elements; an empty list
	 * gives an empty string.
	 */
	public final String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		for(int index = 0; index < this.size; index++)
		{
			if(index != 0)
				stringBuilder.append(" ");
			Long v = values[index];
			if(v != null)
				stringBuilder.append(Long.toString((long)v));
		}
		return stringBuilder.toString();
	}
}
