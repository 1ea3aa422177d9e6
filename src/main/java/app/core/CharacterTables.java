/*
 * Builds two bit tables over char values 0 to 12607 and answers membership questions about single
 * chars. The static block fills letterBits through setRange and setBit, copies it into
 * letterOrMarkBits and then adds further values only to the copy, so every value in letterBits is
 * also in letterOrMarkBits. isLetterCharacter and isLetterOrMarkCharacter read those tables for
 * values up to 12588 and use fixed ranges above that. isNameStartCharacter and isNamePartCharacter
 * use only range comparisons and never read the tables. The tables are complete once class
 * initialisation finishes, so callers need no particular call order.
 */
package app.core;

/**
 * Holds only static members. The arrays are public and final, so the references cannot change, but
 * their contents can still be written through the public setRange and setBit.
 */
public final class CharacterTables {
    //region Fields

    public final static int[] letterBits;

    /**
     * Same layout as letterBits: bit (c & 31) of word (c >> 5) is set when char c is in the set.
     * It holds all of letterBits plus the values added after the copy.
     */
    public final static int[] letterOrMarkBits;

    //endregion

    static {
        // 394 words hold 394 * 32 = 12608 bits, indices 0 to 12607. The largest value set anywhere
        // is 12588, which lands in word 393, the last one. The lookup methods only index the
        // tables for c <= 12588.
        letterBits = new int[394];
        // Ranges are inclusive at both ends; for 192 to 214 both ends fall in word 6 (192 >> 5),
        // so bits 0 to 22 of that word are set.
        setRange(letterBits, 192, 214);
        setRange(letterBits, 216, 246);
        setRange(letterBits, 248, 255);
        setRange(letterBits, 256, 305);
        setRange(letterBits, 308, 318);
        setRange(letterBits, 321, 328);
        setRange(letterBits, 330, 382);
        setRange(letterBits, 384, 451);
        setRange(letterBits, 461, 496);
        setRange(letterBits, 500, 501);
        setRange(letterBits, 506, 535);
        setRange(letterBits, 592, 680);
        setRange(letterBits, 699, 705);
        // A single value: 902 goes to word 28 (902 >> 5), bit 6 (902 & 31), since 28 * 32 + 6 =
        // 902.
        setBit(letterBits, 902);
        setRange(letterBits, 904, 906);
        setBit(letterBits, 908);
        setRange(letterBits, 910, 929);
        setRange(letterBits, 931, 974);
        setRange(letterBits, 976, 982);
        setBit(letterBits, 986);
        setBit(letterBits, 988);
        setBit(letterBits, 990);
        setBit(letterBits, 992);
        setRange(letterBits, 994, 1011);
        setRange(letterBits, 1025, 1036);
        setRange(letterBits, 1038, 1103);
        setRange(letterBits, 1105, 1116);
        setRange(letterBits, 1118, 1153);
        setRange(letterBits, 1168, 1220);
        setRange(letterBits, 1223, 1224);
        setRange(letterBits, 1227, 1228);
        setRange(letterBits, 1232, 1259);
        setRange(letterBits, 1262, 1269);
        setRange(letterBits, 1272, 1273);
        setRange(letterBits, 1329, 1366);
        setBit(letterBits, 1369);
        setRange(letterBits, 1377, 1414);
        setRange(letterBits, 1488, 1514);
        setRange(letterBits, 1520, 1522);
        setRange(letterBits, 1569, 1594);
        setRange(letterBits, 1601, 1610);
        setRange(letterBits, 1649, 1719);
        setRange(letterBits, 1722, 1726);
        setRange(letterBits, 1728, 1742);
        setRange(letterBits, 1744, 1747);
        setBit(letterBits, 1749);
        setRange(letterBits, 1765, 1766);
        setRange(letterBits, 2309, 2361);
        setBit(letterBits, 2365);
        setRange(letterBits, 2392, 2401);
        setRange(letterBits, 2437, 2444);
        setRange(letterBits, 2447, 2448);
        setRange(letterBits, 2451, 2472);
        setRange(letterBits, 2474, 2480);
        setBit(letterBits, 2482);
        setRange(letterBits, 2486, 2489);
        setBit(letterBits, 2524);
        setBit(letterBits, 2525);
        setRange(letterBits, 2527, 2529);
        setBit(letterBits, 2544);
        setBit(letterBits, 2545);
        setRange(letterBits, 2565, 2570);
        setBit(letterBits, 2575);
        setBit(letterBits, 2576);
        setRange(letterBits, 2579, 2600);
        setRange(letterBits, 2602, 2608);
        setBit(letterBits, 2610);
        setBit(letterBits, 2611);
        setBit(letterBits, 2613);
        setBit(letterBits, 2614);
        setBit(letterBits, 2616);
        setBit(letterBits, 2617);
        setRange(letterBits, 2649, 2652);
        setBit(letterBits, 2654);
        setRange(letterBits, 2674, 2676);
        setRange(letterBits, 2693, 2699);
        setBit(letterBits, 2701);
        setRange(letterBits, 2703, 2705);
        setRange(letterBits, 2707, 2728);
        setRange(letterBits, 2730, 2736);
        setRange(letterBits, 2738, 2739);
        setRange(letterBits, 2741, 2745);
        setBit(letterBits, 2749);
        setBit(letterBits, 2784);
        setRange(letterBits, 2821, 2828);
        setBit(letterBits, 2831);
        setBit(letterBits, 2832);
        setRange(letterBits, 2835, 2856);
        setRange(letterBits, 2858, 2864);
        setBit(letterBits, 2866);
        setBit(letterBits, 2867);
        setRange(letterBits, 2870, 2873);
        setBit(letterBits, 2877);
        setBit(letterBits, 2908);
        setBit(letterBits, 2909);
        setRange(letterBits, 2911, 2913);
        setRange(letterBits, 2949, 2954);
        setRange(letterBits, 2958, 2960);
        setRange(letterBits, 2962, 2965);
        setRange(letterBits, 2969, 2970);
        setBit(letterBits, 2972);
        setBit(letterBits, 2974);
        setBit(letterBits, 2975);
        setBit(letterBits, 2979);
        setBit(letterBits, 2980);
        setRange(letterBits, 2984, 2986);
        setRange(letterBits, 2990, 2997);
        setRange(letterBits, 2999, 3001);
        setRange(letterBits, 3077, 3084);
        setRange(letterBits, 3086, 3088);
        setRange(letterBits, 3090, 3112);
        setRange(letterBits, 3114, 3123);
        setRange(letterBits, 3125, 3129);
        setBit(letterBits, 3168);
        setBit(letterBits, 3169);
        setRange(letterBits, 3205, 3212);
        setRange(letterBits, 3214, 3216);
        setRange(letterBits, 3218, 3240);
        setRange(letterBits, 3242, 3251);
        setRange(letterBits, 3253, 3257);
        setBit(letterBits, 3294);
        setBit(letterBits, 3296);
        setBit(letterBits, 3297);
        setRange(letterBits, 3333, 3340);
        setRange(letterBits, 3342, 3344);
        setRange(letterBits, 3346, 3368);
        setRange(letterBits, 3370, 3385);
        setBit(letterBits, 3424);
        setBit(letterBits, 3425);
        setRange(letterBits, 3585, 3630);
        setBit(letterBits, 3632);
        setBit(letterBits, 3634);
        setBit(letterBits, 3635);
        setRange(letterBits, 3648, 3653);
        setBit(letterBits, 3713);
        setBit(letterBits, 3714);
        setBit(letterBits, 3716);
        setBit(letterBits, 3719);
        setBit(letterBits, 3720);
        setBit(letterBits, 3722);
        setBit(letterBits, 3725);
        setRange(letterBits, 3732, 3735);
        setRange(letterBits, 3737, 3743);
        setRange(letterBits, 3745, 3747);
        setBit(letterBits, 3749);
        setBit(letterBits, 3751);
        setBit(letterBits, 3754);
        setBit(letterBits, 3755);
        setBit(letterBits, 3757);
        setBit(letterBits, 3758);
        setBit(letterBits, 3760);
        setBit(letterBits, 3762);
        setBit(letterBits, 3763);
        setBit(letterBits, 3773);
        setRange(letterBits, 3776, 3780);
        setRange(letterBits, 3904, 3911);
        setRange(letterBits, 3913, 3945);
        setRange(letterBits, 4256, 4293);
        setRange(letterBits, 4304, 4342);
        setBit(letterBits, 4352);
        setRange(letterBits, 4354, 4355);
        setRange(letterBits, 4357, 4359);
        setBit(letterBits, 4361);
        setRange(letterBits, 4363, 4364);
        setRange(letterBits, 4366, 4370);
        setBit(letterBits, 4412);
        setBit(letterBits, 4414);
        setBit(letterBits, 4416);
        setBit(letterBits, 4428);
        setBit(letterBits, 4430);
        setBit(letterBits, 4432);
        setRange(letterBits, 4436, 4437);
        setBit(letterBits, 4441);
        setRange(letterBits, 4447, 4449);
        setBit(letterBits, 4451);
        setBit(letterBits, 4453);
        setBit(letterBits, 4455);
        setBit(letterBits, 4457);
        setRange(letterBits, 4461, 4462);
        setRange(letterBits, 4466, 4467);
        setBit(letterBits, 4469);
        setBit(letterBits, 4510);
        setBit(letterBits, 4520);
        setBit(letterBits, 4523);
        setRange(letterBits, 4526, 4527);
        setRange(letterBits, 4535, 4536);
        setBit(letterBits, 4538);
        setRange(letterBits, 4540, 4546);
        setBit(letterBits, 4587);
        setBit(letterBits, 4592);
        setBit(letterBits, 4601);
        setRange(letterBits, 7680, 7835);
        setRange(letterBits, 7840, 7929);
        setRange(letterBits, 7936, 7957);
        setRange(letterBits, 7960, 7965);
        setRange(letterBits, 7968, 8005);
        setRange(letterBits, 8008, 8013);
        setRange(letterBits, 8016, 8023);
        setBit(letterBits, 8025);
        setBit(letterBits, 8027);
        setBit(letterBits, 8029);
        setRange(letterBits, 8031, 8061);
        setRange(letterBits, 8064, 8116);
        setRange(letterBits, 8118, 8124);
        setBit(letterBits, 8126);
        setRange(letterBits, 8130, 8132);
        setRange(letterBits, 8134, 8140);
        setRange(letterBits, 8144, 8147);
        setRange(letterBits, 8150, 8155);
        setRange(letterBits, 8160, 8172);
        setRange(letterBits, 8178, 8180);
        setRange(letterBits, 8182, 8188);
        setBit(letterBits, 8486);
        setRange(letterBits, 8490, 8491);
        setBit(letterBits, 8494);
        setRange(letterBits, 8576, 8578);
        setRange(letterBits, 12353, 12436);
        setRange(letterBits, 12449, 12538);
        setRange(letterBits, 12549, 12588);
        // Calls need not be in ascending order because each one only ORs bits in, so setting 12295
        // after the 12549 range gives the same table. Overlapping or repeated calls are also
        // harmless.
        setBit(letterBits, 12295);
        setRange(letterBits, 12321, 12329);
        letterOrMarkBits = new int[394];
        // Must run after the last letterBits call, or values set later would be missing from the
        // copy. The copy is a separate array, so the calls below change letterOrMarkBits only.
        System.arraycopy(letterBits, 0, letterOrMarkBits, 0, 394);
        setRange(letterOrMarkBits, 768, 837);
        setRange(letterOrMarkBits, 864, 865);
        setRange(letterOrMarkBits, 1155, 1158);
        setRange(letterOrMarkBits, 1425, 1441);
        setRange(letterOrMarkBits, 1443, 1465);
        setRange(letterOrMarkBits, 1467, 1469);
        setBit(letterOrMarkBits, 1471);
        setRange(letterOrMarkBits, 1473, 1474);
        setBit(letterOrMarkBits, 1476);
        setRange(letterOrMarkBits, 1611, 1618);
        setBit(letterOrMarkBits, 1648);
        setRange(letterOrMarkBits, 1750, 1756);
        setRange(letterOrMarkBits, 1757, 1759);
        setRange(letterOrMarkBits, 1760, 1764);
        setRange(letterOrMarkBits, 1767, 1768);
        setRange(letterOrMarkBits, 1770, 1773);
        setRange(letterOrMarkBits, 2305, 2307);
        setBit(letterOrMarkBits, 2364);
        setRange(letterOrMarkBits, 2366, 2380);
        setBit(letterOrMarkBits, 2381);
        setRange(letterOrMarkBits, 2385, 2388);
        setBit(letterOrMarkBits, 2402);
        setBit(letterOrMarkBits, 2403);
        setRange(letterOrMarkBits, 2433, 2435);
        setBit(letterOrMarkBits, 2492);
        setBit(letterOrMarkBits, 2494);
        setBit(letterOrMarkBits, 2495);
        setRange(letterOrMarkBits, 2496, 2500);
        setBit(letterOrMarkBits, 2503);
        setBit(letterOrMarkBits, 2504);
        setRange(letterOrMarkBits, 2507, 2509);
        setBit(letterOrMarkBits, 2519);
        setBit(letterOrMarkBits, 2530);
        setBit(letterOrMarkBits, 2531);
        setBit(letterOrMarkBits, 2562);
        setBit(letterOrMarkBits, 2620);
        setBit(letterOrMarkBits, 2622);
        setBit(letterOrMarkBits, 2623);
        setRange(letterOrMarkBits, 2624, 2626);
        setBit(letterOrMarkBits, 2631);
        setBit(letterOrMarkBits, 2632);
        setRange(letterOrMarkBits, 2635, 2637);
        setBit(letterOrMarkBits, 2672);
        setBit(letterOrMarkBits, 2673);
        setRange(letterOrMarkBits, 2689, 2691);
        setBit(letterOrMarkBits, 2748);
        setRange(letterOrMarkBits, 2750, 2757);
        setRange(letterOrMarkBits, 2759, 2761);
        setRange(letterOrMarkBits, 2763, 2765);
        setRange(letterOrMarkBits, 2817, 2819);
        setBit(letterOrMarkBits, 2876);
        setRange(letterOrMarkBits, 2878, 2883);
        setBit(letterOrMarkBits, 2887);
        setBit(letterOrMarkBits, 2888);
        setRange(letterOrMarkBits, 2891, 2893);
        setBit(letterOrMarkBits, 2902);
        setBit(letterOrMarkBits, 2903);
        setBit(letterOrMarkBits, 2946);
        setBit(letterOrMarkBits, 2947);
        setRange(letterOrMarkBits, 3006, 3010);
        setRange(letterOrMarkBits, 3014, 3016);
        setRange(letterOrMarkBits, 3018, 3021);
        setBit(letterOrMarkBits, 3031);
        setRange(letterOrMarkBits, 3073, 3075);
        setRange(letterOrMarkBits, 3134, 3140);
        setRange(letterOrMarkBits, 3142, 3144);
        setRange(letterOrMarkBits, 3146, 3149);
        setRange(letterOrMarkBits, 3157, 3158);
        setRange(letterOrMarkBits, 3202, 3203);
        setRange(letterOrMarkBits, 3262, 3268);
        setRange(letterOrMarkBits, 3270, 3272);
        setRange(letterOrMarkBits, 3274, 3277);
        setRange(letterOrMarkBits, 3285, 3286);
        setRange(letterOrMarkBits, 3330, 3331);
        setRange(letterOrMarkBits, 3390, 3395);
        setRange(letterOrMarkBits, 3398, 3400);
        setRange(letterOrMarkBits, 3402, 3405);
        setBit(letterOrMarkBits, 3415);
        setBit(letterOrMarkBits, 3633);
        setRange(letterOrMarkBits, 3636, 3642);
        setRange(letterOrMarkBits, 3655, 3662);
        setBit(letterOrMarkBits, 3761);
        setRange(letterOrMarkBits, 3764, 3769);
        setRange(letterOrMarkBits, 3771, 3772);
        setRange(letterOrMarkBits, 3784, 3789);
        setRange(letterOrMarkBits, 3864, 3865);
        setBit(letterOrMarkBits, 3893);
        setBit(letterOrMarkBits, 3895);
        setBit(letterOrMarkBits, 3897);
        setBit(letterOrMarkBits, 3902);
        setBit(letterOrMarkBits, 3903);
        setRange(letterOrMarkBits, 3953, 3972);
        setRange(letterOrMarkBits, 3974, 3979);
        setRange(letterOrMarkBits, 3984, 3989);
        setBit(letterOrMarkBits, 3991);
        setRange(letterOrMarkBits, 3993, 4013);
        setRange(letterOrMarkBits, 4017, 4023);
        setBit(letterOrMarkBits, 4025);
        setRange(letterOrMarkBits, 8400, 8412);
        setBit(letterOrMarkBits, 8417);
        setRange(letterOrMarkBits, 12330, 12335);
        setBit(letterOrMarkBits, 12441);
        setBit(letterOrMarkBits, 12442);
        // These ranges go into letterOrMarkBits alone. For example, 1632 gives true from
        // isLetterOrMarkCharacter but false from isLetterCharacter, as no letterBits range covers
        // it.
        setRange(letterOrMarkBits, 1632, 1641);
        setRange(letterOrMarkBits, 1776, 1785);
        setRange(letterOrMarkBits, 2406, 2415);
        setRange(letterOrMarkBits, 2534, 2543);
        setRange(letterOrMarkBits, 2662, 2671);
        setRange(letterOrMarkBits, 2790, 2799);
        setRange(letterOrMarkBits, 2918, 2927);
        setRange(letterOrMarkBits, 3047, 3055);
        setRange(letterOrMarkBits, 3174, 3183);
        setRange(letterOrMarkBits, 3302, 3311);
        setRange(letterOrMarkBits, 3430, 3439);
        setRange(letterOrMarkBits, 3664, 3673);
        setRange(letterOrMarkBits, 3792, 3801);
        setRange(letterOrMarkBits, 3872, 3881);
        // 183 is the only value below 192 set in either table, and it is set only here, so
        // isLetterCharacter(183) stays false.
        setBit(letterOrMarkBits, 183);
        setBit(letterOrMarkBits, 720);
        setBit(letterOrMarkBits, 721);
        setBit(letterOrMarkBits, 903);
        setBit(letterOrMarkBits, 1600);
        setBit(letterOrMarkBits, 3654);
        setBit(letterOrMarkBits, 3782);
        setBit(letterOrMarkBits, 12293);
        setRange(letterOrMarkBits, 12337, 12341);
        setRange(letterOrMarkBits, 12445, 12446);
        setRange(letterOrMarkBits, 12540, 12542);
    }


    //region Methods

    public static void setRange(int[] bits, int from, int to) {
        // Sets every bit from "from" through "to" inclusive. The low five bits of a value give its
        // position in a word and the rest give the word. Requires from <= to and to below
        // bits.length * 32; an index past the end throws ArrayIndexOutOfBoundsException.
        int bi1 = from & 31;
        int bi2 = to & 31;
        int idx1 = from >> 5;
        int idx2 = to >> 5;

        // Both ends fall in one word, so only bits bi1 to bi2 of that word are ORed in.
        if (idx1 == idx2) {
            for (int i = bi1; i <= bi2; i++) bits[idx1] |= 1 << i;
        } else {
            // The ends fall in different words: the first word gets bits bi1 to 31, whole words
            // between are filled, and the last gets bits 0 to bi2. For 256 to 305 that is all of
            // word 8 and bits 0 to 17 of word 9, with no middle word. 1 << 31 gives a negative
            // int, which still sets the top bit.
            for (int i = bi1; i <= 31; i++) bits[idx1] |= 1 << i;
            // Assigning -1 sets all 32 bits at once. Overwriting rather than ORing is fine because
            // every bit of a middle word lies inside the range.
            for (int i = idx1 + 1; i < idx2; i++) bits[i] = -1;
            for (int i = 0; i <= bi2; i++) bits[idx2] |= 1 << i;
        }
    }

    /**
     * Sets one bit without clearing others, so repeating a value or overlapping a range changes
     * nothing. The value must be below bits.length * 32.
     */
    public static void setBit(int[] bits, int i) {
        int idx = i >> 5;
        int bi = i & 31;
        bits[idx] |= 1 << bi;
    }

    //endregion

    //region Validation

    public final static boolean isNamePartCharacter(char c) {
        // Decides by fixed bounds only. Below 8192 it accepts every value from 192 up except 894,
        // plus 183. So all values below 192 other than 183, ASCII letters and digits included,
        // give false; for example, 233 gives true and 894 gives false.
        if (c <= 12271)
        {
            if (c < 8192) return (c >= 192 && c != 894) || c == 183;

            // Reached for 8192 to 12271; everything from 11264 up is accepted.
            if (c >= 11264) return true;
            // In 8204 to 8591, values from 8304 up are accepted, and below that only 8204, 8205,
            // 8255 and 8256. The rest of 8192 to 11263 falls through to false.
            if (c >= 8204 && c <= 8591) {
                if (c >= 8304) return true;
                return c == 8204 || c == 8205 || c == 8255 || c == 8256;
            }
            return false;
        } else if (c >= 12289) {
            // 12272 to 12288 fail both outer tests and reach the final false. From 12289,
            // everything up to 57343 is accepted.
            if (c <= 57343) return true;
            // Above 57343 only 63744 to 65533 can pass, minus the gap 64976 to 65007. 57344 to
            // 63743, 65534 and 65535 give false.
            if (c >= 63744 && c <= 65533) return c <= 64975 || c >= 65008;
        }

        return false;
    }

    /**
     * Same bound layout as isNamePartCharacter but narrower. 183, 768 to 879, 8255 and 8256 are
     * rejected here while that method accepts them, and the upper block stops at 56319 instead of
     * 57343.
     */
    public final static boolean isNameStartCharacter(char c) {
        if (c <= 12271)
        {
            if (c < 768) {
                if (c < 192) return false;
                // 192 to 767 pass except 215 and 247; anything below 192 is false.
                return c != 215 && c != 247;
            }

            if (c >= 11264) return true;

            // 768 to 879 skip this block and return false. Inside it, 880 to 8191 pass except 894,
            // 8304 to 8591 pass, and between those only 8204 and 8205 pass.
            if (c >= 880 && c <= 8591) {
                if (c < 8192) return c != 894;
                if (c >= 8304) return c <= 8591;
                return c == 8204 || c == 8205;
            }
            return false;
        } else if (c >= 12289) {
            // From 12289 up to 56319 everything passes; 56320 to 63743 fall through to false.
            if (c <= 56319) return true;
            if (c >= 63744 && c <= 65533) return c <= 64975 || c >= 65008;
        }

        // Reached for 12272 to 12288, and for values from 56320 up that lie outside 63744 to 65533
        // or inside 64976 to 65007.
        return false;
    }

    //endregion

    //region Public methods

    public final static boolean isLetterOrMarkCharacter(char c) {
        // Uses a table lookup for c up to 12588, the last value set in the tables. Above that,
        // fixed ranges decide: 19968 to 40869, 44032 to 55203 and 55296 to 57343 give true, and
        // 12589 to 19967 give false without reading the table.
        if (c > 12588) {
            if (c < 44032) return c >= 19968 && c <= 40869;
            if (c <= 55203) return true;
            return c >= 55296 && c <= 57343;
        }
        // Tests bit c & 31 of word c >> 5; for 902 that is bit 6 of word 28, which both tables
        // have set.
        return ((1 << (c & 31)) & letterOrMarkBits[c >> 5]) != 0;
    }

    /**
     * Same as isLetterOrMarkCharacter except that it reads letterBits and its top range ends at
     * 56319, so 56320 to 57343 give false here but true there.
     */
    public final static boolean isLetterCharacter(char c) {
        if (c > 12588) {
            if (c < 44032) return c >= 19968 && c <= 40869;
            if (c <= 55203) return true;
            return c <= 56319 && c >= 55296;
        }
        return ((1 << (c & 31)) & letterBits[c >> 5]) != 0;
    }

    //endregion
}
