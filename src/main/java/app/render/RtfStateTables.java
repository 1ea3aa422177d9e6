package app.render;

/**
 * Nineteen separate tables, each created empty with the instance; no two instances share a table.
 */
public final class RtfStateTables {
	public PlcfRef table01 = new PlcfRef();
	public PlcfRef table02 = new PlcfRef();
	public PlcfRef table03 = new PlcfRef();
	public PlcfRef table04 = new PlcfRef();
	public PlcfRef table05 = new PlcfRef();
	public PlcfRef table06 = new PlcfRef();
	public PlcfRef table07 = new PlcfRef();
	public PlcfRef table08 = new PlcfRef();
	public PlcfRef table09 = new PlcfRef();
	public PlcfRef table10 = new PlcfRef();
	public PlcfRef table11 = new PlcfRef();
	public PlcfRef table12 = new PlcfRef();
	public PlcfRef table13 = new PlcfRef();
	public PlcfRef table14 = new PlcfRef();
	public PlcfRef table15 = new PlcfRef();
	public PlcfRef table16 = new PlcfRef();
	public PlcfRef table17 = new PlcfRef();
	public PlcfRef table18 = new PlcfRef();
	public PlcfRef table19 = new PlcfRef();
}
