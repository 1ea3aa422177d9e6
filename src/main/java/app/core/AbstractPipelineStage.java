/*
 * Base for a processing stage that holds a header, a range decoder and several IndexedData slots,
 * all set only by the constructor. Subclasses decide readiness and do the processing. writeTo is
 * shared by every subclass: it wraps the source table's bytes in a one-entry IndexedData and
 * writes that to the sink.
 */
package app.core;

import java.util.ArrayList;

public abstract class AbstractPipelineStage {
	public CffHeader context;

	public IndexedData fallback;

	public RangeDecoder options;

	public IndexedData errorSink;

	public IndexedData sink;

	public MetricsTable2 source;

	public IndexedData writer;
	public static byte[] MARKER = {14};

	public abstract boolean isReady();

	public abstract void process(CffOutput container);

	/**
	 * Only the source table is written, as the single entry of a fresh IndexedData. The other
	 * fields take no part.
	 */
	public final void writeTo(ByteSink out) {
		MetricsTable2 source = this.source;

		byte[] bytes = source.toBytes();
		ArrayList arrayList = new ArrayList();
		arrayList.add(bytes);

		arrayList.size();
		IndexedData data = new IndexedData(arrayList);
		data.write(out);
	}

	public AbstractPipelineStage(CffHeader context, IndexedData writer, MetricsTable2 source, IndexedData sink, IndexedData errorSink, IndexedData fallback, RangeDecoder options) {
		this.context = context;
		this.writer = writer;
		this.source = source;
		this.sink = sink;
		this.errorSink = errorSink;
		this.fallback = fallback;
		this.options = options;
	}
}
