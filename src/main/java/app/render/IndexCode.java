/*
 * Splits an integer into a category code and an offset so that getValue restores the integer. 0, 1
 * and 2 become codes 1 to 3, 3 to 132 become code 4 with offset from 3, and all other values
 * become code 5 with offset from 256.
 */
package app.render;

public final class IndexCode {
    public int code;
    public int offset;

    public IndexCode(int code) {
        this.offset = 0;
        // Example: 10 gives code 4, offset 7. 300 gives code 5, offset 44. 133 gives code 5,
        // offset −123, which getValue still restores to 133.
        if (code != 0) {
            if (code != 1) {
                if (code != 2) {
                    if (code >= 3 && code <= 132) {
                        this.code = 4;
                        this.offset = code - 3;
                    } else {
                        this.code = 5;
                        this.offset = code - 256;
                    }
                } else {
                    this.code = 3;
                }
            } else {
                this.code = 2;
            }
        } else {
            this.code = 1;
        }

    }

    public IndexCode(int code, int offset) {
        this.code = code;
        this.offset = offset;
    }

    public final int getValue() {
        switch (this.code) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return this.offset + 3;
            case 5:
                return this.offset + 256;
            default:
                // Codes outside 1 to 5 can arise only through the two-argument constructor, and
                // they return the offset itself.
                return this.offset;
        }
    }
}
