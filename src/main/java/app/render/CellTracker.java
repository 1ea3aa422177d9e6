/*
 * Accumulates entries for one FontTable: addEntry adds the info to the owning table, then maps its
 * role to the info's name in df and its type in ds.
 */
package app.render;

import app.core.EncodingTable;
import app.core.StringUtil;

public final class CellTracker {
    public EncodingTable df;
    public EncodingTable ds;
    public int index;
    public FontTable target;

    public CellTracker(FontTable owner, int index) {
        this.df = new EncodingTable();
        this.ds = new EncodingTable();
        this.target = owner;
        this.index = index;
    }

    public final void addEntry(int role, ContentInfo info) {
        if (role >= 0) {
            if (info != null) {
                StringUtil.isNotEmpty(info.name);
            }
        }
        // Both lookups below read from info, so a null info fails here.
        this.target.add(info);
        this.df.put(role, info.name);
        this.ds.put(role, info.getType());
    }
}
