package app.core;

import java.util.ArrayList;

/**
 * Walks the bytes of a CFF DICT: the read position, the operands gathered for the next operator,
 * and the operator entries made so far.
 */
public final class CffDictReader {
	public byte[] data;
	public int offset;
	public ArrayList<Object> operands = new ArrayList<>();
	/**
	 * Operator number to its list of operands.
	 */
	public IntHashMap2 dict = new IntHashMap2();

	public CffDictReader(byte[] data) {
		this.data = data;
	}

	/**
	 * The byte at the position, which moves on by one; throws past the end.
	 */
	public byte readByte() {
		if (this.offset >= this.data.length) {
			throw new IllegalStateException("Unexpected end of CFF DICT data.");
		}
		return this.data[this.offset++];
	}

	/**
	 * Adds an integer operand for the next operator.
	 */
	public void pushOperand(int value) {
		this.operands.add(value);
	}
}
