package app.document.util;

import android.content.Context;

import jaltalio.allfilesviewer.R;

public class ResourceStrings {
    public Context context;

    public ResourceStrings(Context context2) {
        this.context = context2;
    }

    /**
     * Codes 101 to 103 return fixed text, and any other code a fixed text for an unknown error.
     */
    public String getErrorMessage(int i) {
        if (i == 101) {
            return "文件不存在";
        }
        if (i != 102) {
            return i != 103 ? "未知错误" : "文件格式不正确";
        }
        return "文件读取失败";
    }
}
