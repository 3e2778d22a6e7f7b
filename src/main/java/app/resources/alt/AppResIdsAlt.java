/*
 * Repeats, name for name and value for value, the resource-id holders of AppResIds in
 * app.resources2, grouping the integer ids by kind into nested classes that only hold constants
 * and cannot be instantiated. The scalar ids are compile-time constants that javac inlines into
 * readers, so a changed value reaches a reader only when that reader is rebuilt. StyleableIds
 * combines attribute-id arrays with zero-based index constants, and some array entries refer back
 * to AttrIds in this same class, not to the copy in AppResIds. A value changed in only one of the
 * two holders leaves them disagreeing.
 */
package app.resources.alt;

public final class AppResIdsAlt {
    private AppResIdsAlt() {}

    /**
     * Within this file these ids are read by StyleableIds: attr1 by styleable34, attr3 to attr8 by
     * styleable35, and attr2 together with attr9 to attr12 by styleable36.
     */
    public static final class AttrIds {
        private AttrIds() {}
        public static final int attr1 = 2130903080;
        public static final int attr2 = 2130903204;
        public static final int attr3 = 2130903207;
        public static final int attr4 = 2130903208;
        public static final int attr5 = 2130903209;
        public static final int attr6 = 2130903210;
        public static final int attr7 = 2130903211;
        public static final int attr8 = 2130903212;
        public static final int attr9 = 2130903213;
        public static final int attr10 = 2130903214;
        /**
         * attr3 to attr11 hold consecutive numbers, yet the arrays split them after attr8, so
         * closeness of values says nothing about which array an id belongs to.
         */
        public static final int attr11 = 2130903215;
        public static final int attr12 = 2130903571;
    }

    public static final class BoolIds {
        private BoolIds() {}
        public static final int bool1 = 2131034266;
        public static final int bool2 = 2131034267;
        public static final int bool3 = 2131034294;
        public static final int bool4 = 2131034296;
    }

    public static final class ColorIds {
        private ColorIds() {}
        public static final int color1 = 2131099729;
        public static final int color2 = 2131099730;
        public static final int color3 = 2131099731;
        public static final int color4 = 2131099732;
        public static final int color5 = 2131099733;
        public static final int color6 = 2131099734;
        public static final int color7 = 2131099735;
        /**
         * A jump from 2131099735 to 2131101850 separates color7 from color8, so the numbering of
         * the names does not follow a steady step in the values.
         */
        public static final int color8 = 2131101850;
        public static final int color9 = 2131101851;
        public static final int color10 = 2131101852;
        public static final int color11 = 2131101853;
        public static final int color12 = 2131101854;
        public static final int color13 = 2131101855;
        public static final int color14 = 2131101856;
        public static final int color15 = 2131101857;
        public static final int color16 = 2131101858;
        public static final int color17 = 2131101859;
        public static final int color18 = 2131101860;
        public static final int color19 = 2131101861;
        public static final int color20 = 2131101862;
        public static final int color21 = 2131101863;
        public static final int color22 = 2131101864;
    }

    public static final class DimenIds {
        private DimenIds() {}
        public static final int dimen1 = 2131165651;
        public static final int dimen2 = 2131165652;
        public static final int dimen3 = 2131165653;
        public static final int dimen4 = 2131165654;
        public static final int dimen5 = 2131165655;
        public static final int dimen6 = 2131165656;
        public static final int dimen7 = 2131165657;
        public static final int dimen8 = 2131165658;
        public static final int dimen9 = 2131165659;
        public static final int dimen10 = 2131165660;
        public static final int dimen11 = 2131165661;
        public static final int dimen12 = 2131165662;
    }

    public static final class DrawableIds {
        private DrawableIds() {}
        public static final int drawable1 = 2131231364;
        public static final int drawable2 = 2131231365;
        /**
         * drawable3 is smaller than drawable1 and drawable2 though declared after them; the
         * listing is not sorted by value.
         */
        public static final int drawable3 = 2131230741;
        public static final int drawable4 = 2131230743;
        public static final int drawable5 = 2131230744;
        public static final int drawable6 = 2131230750;
        public static final int drawable7 = 2131230751;
        public static final int drawable8 = 2131230760;
        public static final int drawable9 = 2131230776;
        public static final int drawable10 = 2131230833;
        public static final int drawable11 = 2131230887;
        public static final int drawable12 = 2131230911;
        public static final int drawable13 = 2131230917;
        public static final int drawable14 = 2131230934;
        public static final int drawable15 = 2131230936;
        public static final int drawable16 = 2131231054;
        public static final int drawable17 = 2131231055;
        public static final int drawable18 = 2131231120;
        public static final int drawable19 = 2131231122;
        public static final int drawable20 = 2131231123;
        public static final int drawable21 = 2131231124;
        public static final int drawable22 = 2131231171;
        public static final int drawable23 = 2131231172;
        public static final int drawable24 = 2131231356;
        public static final int drawable25 = 2131231357;
        public static final int drawable26 = 2131231358;
        public static final int drawable27 = 2131231359;
        public static final int drawable28 = 2131231360;
    }

    public static final class ViewIds {
        private ViewIds() {}
        public static final int view1 = 2131296265;
    }

    public static final class LayoutIds {
        private LayoutIds() {}
        public static final int layout1 = 2131361892;
        public static final int layout2 = 2131361893;
        public static final int layout3 = 2131361900;
        public static final int layout4 = 2131361901;
        public static final int layout5 = 2131361905;
        public static final int layout6 = 2131361906;
    }

    public static final class MipmapIds {
        private MipmapIds() {}
        public static final int mipmap1 = 2131558569;
    }

    public static final class StringIds {
        private StringIds() {}
        public static final int string1 = 2131624202;
        public static final int string2 = 2131624203;
        public static final int string3 = 2131624205;
        public static final int string4 = 2131624208;
        public static final int string5 = 2131624210;
        public static final int string6 = 2131624319;
        public static final int string7 = 2131624320;
    }

    /**
     * Index constants start over at 0 for each run and pick a position inside one of the arrays
     * below, so each index has to stay below the length of the array it is used with.
     */
    public static final class StyleableIds {
        private StyleableIds() {}
        /**
         * This run goes from 3 to 11, and an index of 11 needs at least twelve entries;
         * styleable37 is the only array with twelve.
         */
        public static final int styleable1 = 0x00000003;
        public static final int styleable2 = 0x00000004;
        public static final int styleable3 = 0x00000005;
        public static final int styleable4 = 0x00000006;
        public static final int styleable5 = 0x00000007;
        public static final int styleable6 = 0x00000008;
        public static final int styleable7 = 0x00000009;
        public static final int styleable8 = 0x0000000a;
        public static final int styleable9 = 0x0000000b;
        /**
         * A fresh run begins at 0 here, and styleable10 and styleable11 cover two positions, the
         * same count as styleable38.
         */
        public static final int styleable10 = 0x00000000;
        public static final int styleable11 = 0x00000001;
        public static final int styleable12 = 0x00000000;
        public static final int styleable13 = 0x00000001;
        public static final int styleable14 = 0x00000002;
        public static final int styleable15 = 0x00000000;
        public static final int styleable16 = 0x00000001;
        public static final int styleable17 = 0x00000002;
        public static final int styleable18 = 0x00000003;
        public static final int styleable19 = 0x00000004;
        public static final int styleable20 = 0x00000005;
        public static final int styleable21 = 0x00000000;
        public static final int styleable22 = 0x00000001;
        public static final int styleable23 = 0x00000002;
        public static final int styleable24 = 0x00000003;
        public static final int styleable25 = 0x00000004;
        public static final int styleable26 = 0x00000005;
        public static final int styleable27 = 0x00000006;
        public static final int styleable28 = 0x00000007;
        public static final int styleable29 = 0x00000008;
        public static final int styleable30 = 0x00000009;
        public static final int styleable31 = 0x00000000;
        public static final int styleable32 = 0x00000001;
        public static final int styleable33 = 0x00000002;
        /**
         * Two literal ids followed by attr1, so attr1 sits at position 2.
         */
        public static final int[] styleable34 = {
                16843173,
                16843551,
                AttrIds.attr1
        };
        /**
         * Six AttrIds entries in a row, where position k holds attr(k+3): position 0 is attr3,
         * position 5 is attr8.
         */
        public static final int[] styleable35 = {
                AttrIds.attr3,
                AttrIds.attr4,
                AttrIds.attr5,
                AttrIds.attr6,
                AttrIds.attr7,
                AttrIds.attr8
        };
        /**
         * Literal ids take positions 0 to 4 and the AttrIds entries positions 5 to 9; adding or
         * removing an entry moves every later position and any index that refers to it.
         */
        public static final int[] styleable36 = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                AttrIds.attr2,
                AttrIds.attr9,
                AttrIds.attr10,
                AttrIds.attr11,
                AttrIds.attr12
        };
        /**
         * Holds only literal ids, twelve in ascending order, so a reordered list changes what each
         * index points at.
         */
        public static final int[] styleable37 = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        /**
         * Starts with the same id as styleable34, which shows that one attribute id can appear at
         * position 0 in more than one array.
         */
        public static final int[] styleable38 = {
                16843173,
                16844052
        };
    }

}
