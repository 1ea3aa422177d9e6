package app.core;

/**
 * The filters of an image mask stream: compress deflates the data, predictor applies the PNG
 * predictor to rows of columns bytes first, and binary off adds ASCII85 on top.
 */
public final class FilterData extends PdfAction {
    public int columns = 1;
    public boolean predictor;
    public boolean compress;
    public boolean binary;

    @Override
    public final String getType() {
        return this.compress && this.predictor ? (this.binary ? "" : "[null ") + "<</Predictor 15 /Columns " + this.columns + ">>" + (this.binary ? "" : "]") : null;
    }

    @Override
    public final String getValue() {
        if (this.compress) {
            return this.binary ? "/FlateDecode" : "[/ASCII85Decode /FlateDecode]";
        }
        return this.binary ? null : "/ASCII85Decode";
    }

    @Override
    public final OutputSink apply(OutputSink sink) {
        OutputSink result = this.binary ? sink : new Ascii85Filter().apply(sink);
        if (this.compress) {
            result = new DeflaterFilter(result);
            if (this.predictor) {
                result = new FlateFilter.PngUpSink(result, this.columns);
            }
        }
        return result;
    }
}
