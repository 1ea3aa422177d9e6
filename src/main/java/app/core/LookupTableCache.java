package app.core;

/**
 * The kernel of a blur that reaches size pixels to each side: squares[k] is the weight of tap k
 * (k = size being the pixel itself), the square of its distance from the far end of the kernel,
 * so weights fall off like a Gaussian; products[k][v] is that weight times the channel value v.
 */
public final class LookupTableCache {
	public final int size;
	public final int[] squares;
	public final int[][] products;

	public LookupTableCache(int radius) {
		this.size = radius;
		int taps = 2 * radius + 1;
		this.squares = new int[taps];
		this.products = new int[taps][256];
		for (int k = 0; k < taps; k++) {
			int reach = radius + 1 - Math.abs(k - radius);
			int weight = reach * reach;
			this.squares[k] = weight;
			for (int v = 0; v < 256; v++) {
				this.products[k][v] = weight * v;
			}
		}
	}
}
