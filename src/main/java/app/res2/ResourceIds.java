/*
 * Holds the integer resource ids the app passes to resource lookups, grouped by kind into nested
 * holder classes, plus attribute arrays and index constants for reading styled attributes. Every
 * constant's value equals the number in its name, and every holder has a private constructor, so
 * the classes serve only as namespaces. All fields are static final values set from literals, so
 * the compiler copies them into the classes that use them. A changed value here therefore reaches
 * callers only after those are recompiled too.
 */
package app.res2;

// Resource identifiers; each constant is named after its numeric id.
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Attribute ids, all between 2130903080 and 2130903571. Every one except ID_2130903165
     * reappears as an element of an array in StyleableIds. Renumbering an entry here without
     * changing that array element leaves the two out of agreement.
     */
    public static final class AttrIds {
        public static final int ID_2130903080 = 2130903080;
        public static final int ID_2130903165 = 2130903165;
        public static final int ID_2130903204 = 2130903204;
        public static final int ID_2130903207 = 2130903207;
        public static final int ID_2130903208 = 2130903208;
        public static final int ID_2130903209 = 2130903209;
        public static final int ID_2130903210 = 2130903210;
        public static final int ID_2130903211 = 2130903211;
        public static final int ID_2130903212 = 2130903212;
        public static final int ID_2130903213 = 2130903213;
        public static final int ID_2130903214 = 2130903214;
        public static final int ID_2130903215 = 2130903215;
        public static final int ID_2130903247 = 2130903247;
        public static final int ID_2130903251 = 2130903251;
        public static final int ID_2130903252 = 2130903252;
        public static final int ID_2130903254 = 2130903254;
        public static final int ID_2130903298 = 2130903298;
        public static final int ID_2130903308 = 2130903308;
        public static final int ID_2130903309 = 2130903309;
        public static final int ID_2130903468 = 2130903468;
        public static final int ID_2130903571 = 2130903571;

        private AttrIds() {
        }
    }

    /**
     * Boolean resource ids between 2131034266 and 2131034296; the values are not consecutive, so
     * none can be derived from a neighbour by adding one.
     */
    public static final class BoolIds {
        public static final int ID_2131034266 = 2131034266;
        public static final int ID_2131034267 = 2131034267;
        public static final int ID_2131034294 = 2131034294;
        public static final int ID_2131034296 = 2131034296;

        private BoolIds() {
        }
    }

    /**
     * Color ids in two runs, 2131099729 to 2131099735 and 2131101850 to 2131101864, each run
     * consecutive.
     */
    public static final class ColorIds {
        public static final int ID_2131099729 = 2131099729;
        public static final int ID_2131099730 = 2131099730;
        public static final int ID_2131099731 = 2131099731;
        public static final int ID_2131099732 = 2131099732;
        public static final int ID_2131099733 = 2131099733;
        public static final int ID_2131099734 = 2131099734;
        public static final int ID_2131099735 = 2131099735;
        public static final int ID_2131101850 = 2131101850;
        public static final int ID_2131101851 = 2131101851;
        public static final int ID_2131101852 = 2131101852;
        public static final int ID_2131101853 = 2131101853;
        public static final int ID_2131101854 = 2131101854;
        public static final int ID_2131101855 = 2131101855;
        public static final int ID_2131101856 = 2131101856;
        public static final int ID_2131101857 = 2131101857;
        public static final int ID_2131101858 = 2131101858;
        public static final int ID_2131101859 = 2131101859;
        public static final int ID_2131101860 = 2131101860;
        public static final int ID_2131101861 = 2131101861;
        public static final int ID_2131101862 = 2131101862;
        public static final int ID_2131101863 = 2131101863;
        public static final int ID_2131101864 = 2131101864;

        private ColorIds() {
        }
    }

    /**
     * Dimension ids, twelve values in one unbroken run from 2131165651 to 2131165662.
     */
    public static final class DimenIds {
        public static final int ID_2131165651 = 2131165651;
        public static final int ID_2131165652 = 2131165652;
        public static final int ID_2131165653 = 2131165653;
        public static final int ID_2131165654 = 2131165654;
        public static final int ID_2131165655 = 2131165655;
        public static final int ID_2131165656 = 2131165656;
        public static final int ID_2131165657 = 2131165657;
        public static final int ID_2131165658 = 2131165658;
        public static final int ID_2131165659 = 2131165659;
        public static final int ID_2131165660 = 2131165660;
        public static final int ID_2131165661 = 2131165661;
        public static final int ID_2131165662 = 2131165662;

        private DimenIds() {
        }
    }

    /**
     * Drawable ids, not in numeric order: the first nine lie at or above 2131231347, and the rest
     * restart at 2131230741. Declaration order means nothing for constants, so a new entry can go
     * anywhere.
     */
    public static final class DrawableIds {
        public static final int ID_2131231347 = 2131231347;
        public static final int ID_2131231356 = 2131231356;
        public static final int ID_2131231357 = 2131231357;
        public static final int ID_2131231358 = 2131231358;
        public static final int ID_2131231359 = 2131231359;
        public static final int ID_2131231360 = 2131231360;
        public static final int ID_2131231364 = 2131231364;
        public static final int ID_2131231365 = 2131231365;
        public static final int ID_2131231368 = 2131231368;
        public static final int ID_2131230741 = 2131230741;
        public static final int ID_2131230743 = 2131230743;
        public static final int ID_2131230744 = 2131230744;
        public static final int ID_2131230750 = 2131230750;
        public static final int ID_2131230751 = 2131230751;
        public static final int ID_2131230760 = 2131230760;
        public static final int ID_2131230776 = 2131230776;
        public static final int ID_2131230777 = 2131230777;
        public static final int ID_2131230833 = 2131230833;
        public static final int ID_2131230874 = 2131230874;
        public static final int ID_2131230887 = 2131230887;
        public static final int ID_2131230911 = 2131230911;
        public static final int ID_2131230917 = 2131230917;
        public static final int ID_2131230934 = 2131230934;
        public static final int ID_2131230936 = 2131230936;
        public static final int ID_2131231053 = 2131231053;
        public static final int ID_2131231054 = 2131231054;
        public static final int ID_2131231055 = 2131231055;
        public static final int ID_2131231119 = 2131231119;
        public static final int ID_2131231120 = 2131231120;
        public static final int ID_2131231122 = 2131231122;
        public static final int ID_2131231123 = 2131231123;
        public static final int ID_2131231124 = 2131231124;
        public static final int ID_2131231170 = 2131231170;
        public static final int ID_2131231171 = 2131231171;
        public static final int ID_2131231172 = 2131231172;

        private DrawableIds() {
        }
    }

    /**
     * The only font id; it lies between the drawable and layout ranges, and like every group here
     * it shares its range with no other group.
     */
    public static final class FontIds {
        public static final int ID_2131296265 = 2131296265;

        private FontIds() {
        }
    }

    /**
     * Layout ids in three consecutive pairs: 2131361892–893, 2131361900–901 and 2131361905–906.
     */
    public static final class LayoutIds {
        public static final int ID_2131361892 = 2131361892;
        public static final int ID_2131361893 = 2131361893;
        public static final int ID_2131361900 = 2131361900;
        public static final int ID_2131361901 = 2131361901;
        public static final int ID_2131361905 = 2131361905;
        public static final int ID_2131361906 = 2131361906;

        private LayoutIds() {
        }
    }

    public static final class MenuIds {
        public static final int ID_2131558569 = 2131558569;

        private MenuIds() {
        }
    }

    /**
     * String ids in two clusters, 2131624202 to 2131624210 and 2131624319 to 2131624322, with gaps
     * inside each.
     */
    public static final class StringIds {
        public static final int ID_2131624202 = 2131624202;
        public static final int ID_2131624203 = 2131624203;
        public static final int ID_2131624205 = 2131624205;
        public static final int ID_2131624208 = 2131624208;
        public static final int ID_2131624210 = 2131624210;
        public static final int ID_2131624319 = 2131624319;
        public static final int ID_2131624320 = 2131624320;
        public static final int ID_2131624322 = 2131624322;

        private StringIds() {
        }
    }

    // Attribute sets (named after their last attribute) and the index of each attribute within its set.
    public static final class StyleableIds {
        /**
         * These index constants come before their array, which is harmless for constants. Each
         * holds the position of the named attribute in ATTRS_2130903571 further down: 16844143 is
         * element 3 there, so ATTRS_2130903571_16844143 = 3.
         */
        public static final int ATTRS_2130903571_16844143 = 3;
        public static final int ATTRS_2130903571_16844144 = 4;
        public static final int ATTRS_2130903571_2130903204 = 5;
        public static final int ATTRS_2130903571_2130903213 = 6;
        public static final int ATTRS_2130903571_2130903214 = 7;
        public static final int ATTRS_2130903571_2130903215 = 8;
        public static final int ATTRS_2130903571_2130903571 = 9;
        /**
         * Indexes into ATTRS_16844051, which is declared near the end of the class. The twelve
         * values run from 0 to 11 with no gap, and the second number in each name is the element
         * found at that index.
         */
        public static final int ATTRS_16844051_16843165 = 0;
        public static final int ATTRS_16844051_16843166 = 1;
        public static final int ATTRS_16844051_16843169 = 2;
        public static final int ATTRS_16844051_16843170 = 3;
        public static final int ATTRS_16844051_16843171 = 4;
        public static final int ATTRS_16844051_16843172 = 5;
        public static final int ATTRS_16844051_16843265 = 6;
        public static final int ATTRS_16844051_16843275 = 7;
        public static final int ATTRS_16844051_16844048 = 8;
        public static final int ATTRS_16844051_16844049 = 9;
        public static final int ATTRS_16844051_16844050 = 10;
        public static final int ATTRS_16844051_16844051 = 11;
        /**
         * 16843173 also sits in ATTRS_2130903080. An attribute's index must be read from the
         * constant for the set actually in use, not carried over from another set.
         */
        public static final int ATTRS_16844052_16843173 = 0;
        public static final int ATTRS_16844052_16844052 = 1;
        /**
         * Each array lists its ids in ascending order, and the index constants after it mirror
         * that order. Inserting an id anywhere but the end shifts every later index, so those
         * constants would have to be renumbered in step.
         */
        public static final int[] ATTRS_2130903080 = {16843173, 16843551, 2130903080};
        public static final int ATTRS_2130903080_16843173 = 0;
        public static final int ATTRS_2130903080_16843551 = 1;
        public static final int ATTRS_2130903080_2130903080 = 2;
        public static final int[] ATTRS_2130903468 = {2130903247, 2130903468};
        public static final int ATTRS_2130903468_2130903247 = 0;
        public static final int ATTRS_2130903468_2130903468 = 1;
        /**
         * One id from outside AttrIds, 16842931, comes first at index 0 because it is the
         * smallest; six AttrIds values follow at indexes 1 to 6.
         */
        public static final int[] ATTRS_2130903309 = {16842931, 2130903251, 2130903252, 2130903254, 2130903298, 2130903308, 2130903309};
        public static final int ATTRS_2130903309_16842931 = 0;
        public static final int ATTRS_2130903309_2130903251 = 1;
        public static final int ATTRS_2130903309_2130903252 = 2;
        public static final int ATTRS_2130903309_2130903254 = 3;
        public static final int ATTRS_2130903309_2130903298 = 4;
        public static final int ATTRS_2130903309_2130903308 = 5;
        public static final int ATTRS_2130903309_2130903309 = 6;
        /**
         * Six consecutive AttrIds values, so index equals value minus 2130903207. For example,
         * 2130903210 - 2130903207 = 3, which matches ATTRS_2130903212_2130903210.
         */
        public static final int[] ATTRS_2130903212 = {2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212};
        public static final int ATTRS_2130903212_2130903207 = 0;
        public static final int ATTRS_2130903212_2130903208 = 1;
        public static final int ATTRS_2130903212_2130903209 = 2;
        public static final int ATTRS_2130903212_2130903210 = 3;
        public static final int ATTRS_2130903212_2130903211 = 4;
        public static final int ATTRS_2130903212_2130903212 = 5;
        /**
         * The largest set, with ten ids: five from outside AttrIds at indexes 0 to 4, then AttrIds
         * values at 5 to 9. Its index constants are split, with 3 to 9 declared above and 0 to 2
         * just below.
         */
        public static final int[] ATTRS_2130903571 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903204, 2130903213, 2130903214, 2130903215, 2130903571};
        public static final int ATTRS_2130903571_16844082 = 0;
        public static final int ATTRS_2130903571_16844083 = 1;
        public static final int ATTRS_2130903571_16844095 = 2;
        /**
         * Twelve ids, none declared in AttrIds; the ATTRS_16844051_* index constants for this set
         * appear earlier in the class.
         */
        public static final int[] ATTRS_16844051 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] ATTRS_16844052 = {16843173, 16844052};

        private StyleableIds() {
        }
    }
}
