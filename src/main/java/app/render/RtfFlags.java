/*
 * Holds boolean options keyed by small integers in flagMap, plus a layout version that is compared
 * against 15. Keys 67 to 70 default to true in defaultFlags, but getFlag reads those defaults only
 * while flagMap is still empty. The typed setters and getters all go through setFlag and getFlag.
 * applyCoreDefaults, applyBaseDefaults and createDefault each turn on further sets of keys, and
 * each builds on the one before it. copy gives each copy its own control list but shares both flag
 * maps with the original.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

public class RtfFlags implements Cloneable {
    /**
     * Default 0, so a new instance counts as legacy layout until a version of 15 or more is set.
     */
    public int version;
    /**
     * Holds NameTriple entries, and copy duplicates each entry.
     */
    public NameValueList controlList;
    public HashMap defaultFlags;
    /**
     * Holds explicitly set values, stored as boxed Booleans by the setters and cast back by
     * getFlag.
     */
    public HashMap flagMap;

    public RtfFlags() {
        this.version = 0;
        this.controlList = new NameValueList();
        this.flagMap = new HashMap();
        this.defaultFlags = new HashMap();
        this.defaultFlags.put(Integer.valueOf(67), Boolean.TRUE);
        this.defaultFlags.put(Integer.valueOf(68), Boolean.TRUE);
        this.defaultFlags.put(Integer.valueOf(69), Boolean.TRUE);
        this.defaultFlags.put(Integer.valueOf(70), Boolean.TRUE);
    }

    /**
     * Sets 30 keys to true in total: the 14 core keys, the 8 base keys, then 38, 40, 34, 36, 32,
     * 33, 39 and 41. Because flagMap is no longer empty afterwards, keys 67 to 70 read false
     * unless they are set.
     */
    public static RtfFlags createDefault() {
        RtfFlags flags = new RtfFlags();
        applyBaseDefaults(flags);
        flags.setFlag38(true);
        flags.setFlag40(true);
        flags.setFlag34(true);
        flags.setFlag36(true);
        flags.setFlag32(true);
        flags.setFlag33(true);
        flags.setFlag39(true);
        flags.setFlag41(true);
        return flags;
    }

    /**
     * Runs the core defaults first, then turns on keys 42 to 44, 46 to 49 and 57.
     */
    public static void applyBaseDefaults(RtfFlags flags) {
        applyCoreDefaults(flags);
        flags.setFlag49(true);
        flags.setFlag48(true);
        flags.setFlag46(true);
        flags.setFlag42(true);
        flags.setFlag43(true);
        flags.setFlag47(true);
        flags.setFlag44(true);
        flags.setFlag57(true);
    }

    /**
     * Object.clone copies fields shallowly, so flagMap and defaultFlags stay shared and a setter
     * called on the copy also changes the original. Only controlList is rebuilt with copied
     * entries.
     */
    public final RtfFlags copy() {
        RtfFlags copy;
        try {
            copy = (RtfFlags) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        NameValueList items = this.controlList;
        if (items == null) {
            throw new NullPointerException();
        }
        NameValueList copy2 = new NameValueList();
        for (Object obj : items.items) {
            NameTriple triple = (NameTriple) obj;
            Strings.add(copy2.items, triple.copy());
        }
        copy.controlList = copy2;

        return copy;
    }

    // Explicitly set flags win; the defaults apply only while none has been set.
    public final boolean getFlag(Object key) {
        // A key with no stored value reads false, as does a null key.
        if (key == null) {
            return false;
        }

        Object value = flagMap.get(key);
        // For example, on a new instance getFlag(67) is true. After setFlag26(false), getFlag(67)
        // reads false, because flagMap is no longer empty.
        if (value == null && flagMap.size() == 0) {
            value = defaultFlags.get(key);
        }

        return (value != null && (Boolean) value);
    }

    public boolean isFlag21() {
        return getFlag(21);
    }

    public void setFlag26(boolean value) {
        setFlag(26, value);
    }

    public boolean isFlag5() {
        return getFlag(5);
    }

    public void setFlag47(boolean value) {
        setFlag(47, value);
    }

    public boolean isFlag27() {
        return getFlag(27);
    }

    public void setFlag34(boolean value) {
        setFlag(34, value);
    }

    /**
     * Version 15 or more counts; for example, 14 gives false and 15 gives true.
     */
    public final boolean isVersionAtLeast15() {
        return version >= 15;
    }

    /**
     * Documents of a compatibility mode below 15 keep the older layout rules for tables and lines.
     */
    public final boolean isLegacyLayout() {
        return !isVersionAtLeast15();
    }

    /**
     * The header and footer of a page of the legacy layout share it by the older rule: each is
     * held to 40 percent of the page when together they leave the body less than a fifth of it
     * (see LayoutEngine.layoutDmBlock); later modes hold each to half the page.
     */
    public final boolean isBlocked() {
        return isLegacyLayout();
    }

    public boolean isFlag19() {
        return getFlag(19);
    }

    public void setFlag51(boolean value) {
        setFlag(51, value);
    }

    public boolean isFlag1() {
        return getFlag(1);
    }

    public void setFlag60(boolean value) {
        setFlag(60, value);
    }

    public boolean isFlag0() {
        return getFlag(0);
    }

    public void setFlag62(boolean value) {
        setFlag(62, value);
    }

    public boolean isFlag18() {
        return getFlag(18);
    }

    public void setFlag46(boolean value) {
        setFlag(46, value);
    }

    public boolean isFlag4() {
        return getFlag(4);
    }

    public void setFlag33(boolean value) {
        setFlag(33, value);
    }

    /**
     * True after applyBaseDefaults or createDefault, which both set key 44.
     */
    public boolean isFlag44() {
        return getFlag(44);
    }

    public void setFlag36(boolean value) {
        setFlag(36, value);
    }

    /**
     * True after createDefault, which sets key 32; applyBaseDefaults alone leaves it unset.
     */
    public boolean isFlag32() {
        return getFlag(32);
    }

    public void setFlag49(boolean value) {
        setFlag(49, value);
    }

    public boolean isFlag10() {
        return getFlag(10);
    }

    public void setFlag39(boolean value) {
        setFlag(39, value);
    }

    public boolean isFlag20() {
        return getFlag(20);
    }

    public void setFlag40(boolean value) {
        setFlag(40, value);
    }

    public void setFlag25(boolean value) {
        setFlag(25, value);
    }

    public boolean isFlag17() {
        return getFlag(17);
    }

    public void setFlag21(boolean value) {
        setFlag(21, value);
    }

    public boolean isFlag59() {
        return getFlag(59);
    }

    public void setFlag5(boolean value) {
        setFlag(5, value);
    }

    public boolean isFlag24() {
        return getFlag(24);
    }

    public void setFlag27(boolean value) {
        setFlag(27, value);
    }

    public boolean isFlag28() {
        return getFlag(28);
    }

    /**
     * suppressBottomSpacing (flag 28): the space after the last line of a page is left out.
     */
    public final boolean isSuppressed() {
        return isFlag28();
    }

    public void setFlag19(boolean value) {
        setFlag(19, value);
    }

    public void setFlag1(boolean value) {
        setFlag(1, value);
    }

    public boolean isFlag16() {
        return getFlag(16);
    }

    public void setFlag0(boolean value) {
        setFlag(0, value);
    }

    public boolean isFlag7() {
        return getFlag(7);
    }

    public void setFlag18(boolean value) {
        setFlag(18, value);
    }

    public boolean isFlag22() {
        return getFlag(22);
    }

    public void setFlag4(boolean value) {
        setFlag(4, value);
    }

    public boolean isFlag11() {
        return getFlag(11);
    }

    public void setFlag44(boolean value) {
        setFlag(44, value);
    }

    public boolean isFlag9() {
        return getFlag(9);
    }

    public void setFlag32(boolean value) {
        setFlag(32, value);
    }

    public boolean isFlag23() {
        return getFlag(23);
    }

    public void setFlag10(boolean value) {
        setFlag(10, value);
    }

    public boolean isFlag66() {
        return getFlag(66);
    }

    public void setFlag20(boolean value) {
        setFlag(20, value);
    }

    public boolean isFlag14() {
        return getFlag(14);
    }

    public void setFlag17(boolean value) {
        setFlag(17, value);
    }

    public boolean isFlag35() {
        return getFlag(35);
    }

    public boolean isFlag52() {
        return getFlag(52);
    }

    public void setFlag59(boolean value) {
        setFlag(59, value);
    }

    /**
     * True after createDefault, which sets key 38.
     */
    public boolean isFlag38() {
        return getFlag(38);
    }

    public boolean isFlag63() {
        return getFlag(63);
    }

    public void setFlag24(boolean value) {
        setFlag(24, value);
    }

    public boolean isFlag53() {
        return getFlag(53);
    }

    public boolean isFlag31() {
        return getFlag(31);
    }

    public void setFlag28(boolean value) {
        setFlag(28, value);
    }

    public boolean isFlag45() {
        return getFlag(45);
    }

    public boolean isFlag8() {
        return getFlag(8);
    }

    public void setFlag2(boolean value) {
        setFlag(2, value);
    }

    public boolean isFlag37() {
        return getFlag(37);
    }

    /**
     * True after applyBaseDefaults, which sets key 48.
     */
    public boolean isFlag48() {
        return getFlag(48);
    }

    public void setFlag16(boolean value) {
        setFlag(16, value);
    }

    public boolean isFlag56() {
        return getFlag(56);
    }

    public boolean isFlag41() {
        return getFlag(41);
    }

    public void setFlag7(boolean value) {
        setFlag(7, value);
    }

    public boolean isFlag15() {
        return getFlag(15);
    }

    public boolean isFlag30() {
        return getFlag(30);
    }

    public void setFlag22(boolean value) {
        setFlag(22, value);
    }

    public boolean getFrame() {
        return getFlag(6);
    }

    public boolean isFlag29() {
        return getFlag(29);
    }

    public void setFlag11(boolean value) {
        setFlag(11, value);
    }

    /**
     * Reads key 42, which applyBaseDefaults sets to true.
     */
    public boolean getCursor() {
        return getFlag(42);
    }

    public boolean isFlag3() {
        return getFlag(3);
    }

    public void setFlag9(boolean value) {
        setFlag(9, value);
    }

    /**
     * Reads key 13, which none of the default methods set, so it stays false until setFlag13 is
     * called.
     */
    public boolean onReset() {
        return getFlag(13);
    }

    public void setFlag35(boolean value) {
        setFlag(35, value);
    }

    public void setFlag23(boolean value) {
        setFlag(23, value);
    }

    /**
     * Reads key 12, which is likewise outside every default set.
     */
    public boolean onRelease() {
        return getFlag(12);
    }

    public void setFlag38(boolean value) {
        setFlag(38, value);
    }

    public void setFlag66(boolean value) {
        setFlag(66, value);
    }

    /**
     * Reads key 43, which applyBaseDefaults sets to true.
     */
    public boolean isComplete() {
        return getFlag(43);
    }

    public void setFlag53(boolean value) {
        setFlag(53, value);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    /**
     * Reads key 54, which applyCoreDefaults sets to true.
     */
    public boolean onFinish() {
        return getFlag(54);
    }

    public void setFlag45(boolean value) {
        setFlag(45, value);
    }

    public boolean isFlag26() {
        return getFlag(26);
    }

    public void setFlag37(boolean value) {
        setFlag(37, value);
    }

    public void setFlag52(boolean value) {
        setFlag(52, value);
    }

    public boolean isFlag47() {
        return getFlag(47);
    }

    public void setFlag56(boolean value) {
        setFlag(56, value);
    }

    public void setFlag63(boolean value) {
        setFlag(63, value);
    }

    public boolean isFlag34() {
        return getFlag(34);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public boolean isFlag51() {
        return getFlag(51);
    }

    public boolean isFlag60() {
        return getFlag(60);
    }

    public void setFlag6(boolean value) {
        setFlag(6, value);
    }

    public void setFlag31(boolean value) {
        setFlag(31, value);
    }

    public boolean isFlag62() {
        return getFlag(62);
    }

    public void setFlag8(boolean value) {
        setFlag(8, value);
    }

    public boolean isFlag46() {
        return getFlag(46);
    }

    public void setFlag48(boolean value) {
        setFlag(48, value);
    }

    public boolean isFlag33() {
        return getFlag(33);
    }

    public void setFlag41(boolean value) {
        setFlag(41, value);
    }

    public boolean isFlag36() {
        return getFlag(36);
    }

    public void setFlag42(boolean value) {
        setFlag(42, value);
    }

    public void setFlag30(boolean value) {
        setFlag(30, value);
    }

    public boolean isFlag49() {
        return getFlag(49);
    }

    public void setFlag13(boolean value) {
        setFlag(13, value);
    }

    public void setFlag29(boolean value) {
        setFlag(29, value);
    }

    public boolean isFlag39() {
        return getFlag(39);
    }

    public void setFlag12(boolean value) {
        setFlag(12, value);
    }

    public void setFlag3(boolean value) {
        setFlag(3, value);
    }

    public boolean isFlag40() {
        return getFlag(40);
    }

    public void setFlag43(boolean value) {
        setFlag(43, value);
    }

    public boolean isFlag25() {
        return getFlag(25);
    }

    public void setFlag54(boolean value) {
        setFlag(54, value);
    }

    /**
     * Turns on 14 keys: 50 to 56, 58 to 64 and 56. This is the first set that applyBaseDefaults
     * and createDefault build on.
     */
    public static void applyCoreDefaults(RtfFlags f) {
        f.setFlag53(true);
        f.setFlag55(true);
        f.setFlag61(true);
        f.setFlag51(true);
        f.setFlag58(true);
        f.setFlag62(true);
        f.setFlag60(true);
        f.setFlag59(true);
        f.setFlag64(true);
        f.setFlag50(true);
        f.setFlag52(true);
        f.setFlag54(true);
        f.setFlag63(true);
        f.setFlag56(true);
    }

    public boolean isFlag2() {
        return getFlag(2);
    }

    public void setFlag57(boolean value) {
        setFlag(57, value);
    }

    public void setFlag65(boolean value) {
        setFlag(65, value);
    }

    public void setFlag64(boolean value) {
        setFlag(64, value);
    }

    public void setFlag50(boolean value) {
        setFlag(50, value);
    }

    public void setFlag58(boolean value) {
        setFlag(58, value);
    }

    public void setFlag55(boolean value) {
        setFlag(55, value);
    }

    public void setFlag61(boolean value) {
        setFlag(61, value);
    }

    /**
     * A null key is ignored. Any stored key, even one whose value is false, makes flagMap
     * non-empty and so switches off the fallback to defaultFlags.
     */
    public final void setFlag(Object key, Object value) {
        if (key == null) {
            return;
        }
        flagMap.put(key, value);
    }
}
