/*
 * Groups integer resource ids by kind in nested holder classes: view ids, layouts, a string, an
 * integer, colors, dimensions, booleans, attributes and styles. It also holds styleable arrays of
 * attribute values, with index constants that address positions in them. Every int field is a
 * static final compile-time constant, so callers in other classes compile the number into their
 * own code. A changed value here only takes effect once those callers are rebuilt. No class can be
 * instantiated, since each constructor is private.
 */
package app.res;

/**
 * The outer class holds no values itself; all lookups go through the nested classes.
 */
public final class R2 {
    private R2() {}

    /**
     * Twenty-eight view ids, idResA to idResZ plus idResUpperA and idResUpperB, in ascending
     * numeric order.
     */
    public static final class Id {
        private Id() {}

        public static final int idResA = 2131230741;
        public static final int idResB = 2131230743;
        public static final int idResC = 2131230744;
        public static final int idResD = 2131230750;
        public static final int idResE = 2131230751;
        public static final int idResF = 2131230760;
        public static final int idResG = 2131230776;
        public static final int idResH = 2131230833;
        public static final int idResI = 2131230887;
        public static final int idResJ = 2131230911;
        public static final int idResK = 2131230917;
        public static final int idResL = 2131230934;
        public static final int idResM = 2131230936;
        public static final int idResN = 2131231054;
        public static final int idResO = 2131231055;
        public static final int idResP = 2131231120;
        public static final int idResQ = 2131231122;
        public static final int idResR = 2131231123;
        public static final int idResS = 2131231124;
        public static final int idResT = 2131231171;
        public static final int idResU = 2131231172;
        public static final int idResV = 2131231356;
        public static final int idResW = 2131231357;
        public static final int idResX = 2131231358;
        public static final int idResY = 2131231359;
        public static final int idResZ = 2131231360;

        public static final int idResUpperA = 2131231364;
        public static final int idResUpperB = 2131231365;
    }

    /**
     * Six layout ids in ascending order, forming three adjacent pairs: A and B, C and D, E and F.
     */
    public static final class Layout {
        private Layout() {}

        public static final int layoutResA = 2131361892;
        public static final int layoutResB = 2131361893;
        public static final int layoutResC = 2131361900;
        public static final int layoutResD = 2131361901;
        public static final int layoutResE = 2131361905;
        public static final int layoutResF = 2131361906;
    }

    /**
     * Holds one string id; IntegerRes below likewise holds a single integer id.
     */
    public static final class StringRes {
        private StringRes() {}

        public static final int stringResA = 2131558569;
    }

    public static final class IntegerRes {
        private IntegerRes() {}

        public static final int integerResA = 2131296265;
    }

    /**
     * Twenty-two color ids. colorResA to colorResG are consecutive, and colorResH to colorResV
     * form a second consecutive run.
     */
    public static final class Color2 {
        private Color2() {}

        public static final int colorResA = 2131099729;
        public static final int colorResB = 2131099730;
        public static final int colorResC = 2131099731;
        public static final int colorResD = 2131099732;
        public static final int colorResE = 2131099733;
        public static final int colorResF = 2131099734;
        public static final int colorResG = 2131099735;
        public static final int colorResH = 2131101850;
        public static final int colorResI = 2131101851;
        public static final int colorResJ = 2131101852;
        public static final int colorResK = 2131101853;
        public static final int colorResL = 2131101854;
        public static final int colorResM = 2131101855;
        public static final int colorResN = 2131101856;
        public static final int colorResO = 2131101857;
        public static final int colorResP = 2131101858;
        public static final int colorResQ = 2131101859;
        public static final int colorResR = 2131101860;
        public static final int colorResS = 2131101861;
        public static final int colorResT = 2131101862;
        public static final int colorResU = 2131101863;
        public static final int colorResV = 2131101864;
    }

    /**
     * Twelve consecutive dimension ids, dimenResA to dimenResL.
     */
    public static final class Dimen {
        private Dimen() {}

        public static final int dimenResA = 2131165651;
        public static final int dimenResB = 2131165652;
        public static final int dimenResC = 2131165653;
        public static final int dimenResD = 2131165654;
        public static final int dimenResE = 2131165655;
        public static final int dimenResF = 2131165656;
        public static final int dimenResG = 2131165657;
        public static final int dimenResH = 2131165658;
        public static final int dimenResI = 2131165659;
        public static final int dimenResJ = 2131165660;
        public static final int dimenResK = 2131165661;
        public static final int dimenResL = 2131165662;
    }

    /**
     * Four boolean ids; A and B are adjacent, while C and D are not.
     */
    public static final class Bool {
        private Bool() {}

        public static final int boolResA = 2131034266;
        public static final int boolResB = 2131034267;
        public static final int boolResC = 2131034294;
        public static final int boolResD = 2131034296;
    }

    /**
     * Every one of these twelve attribute ids is referenced by a Styleable array below, so
     * renaming or removing one breaks those arrays.
     */
    public static final class Attr {
        private Attr() {}

        public static final int attrResA = 2130903080;
        public static final int attrResB = 2130903204;
        public static final int attrResC = 2130903207;
        public static final int attrResD = 2130903208;
        public static final int attrResE = 2130903209;
        public static final int attrResF = 2130903210;
        public static final int attrResG = 2130903211;
        public static final int attrResH = 2130903212;
        public static final int attrResI = 2130903213;
        public static final int attrResJ = 2130903214;
        public static final int attrResK = 2130903215;
        public static final int attrResL = 2130903571;
    }

    /**
     * Seven style ids; A and B are adjacent, and F and G form a second adjacent pair.
     */
    public static final class Style {
        private Style() {}

        public static final int styleResA = 2131624202;
        public static final int styleResB = 2131624203;
        public static final int styleResC = 2131624205;
        public static final int styleResD = 2131624208;
        public static final int styleResE = 2131624210;
        public static final int styleResF = 2131624319;
        public static final int styleResG = 2131624320;
    }

    /**
     * Each int[] lists attribute values in a fixed order, and each index constant names a position
     * in such an array. Reordering an array without updating its indices makes lookups return a
     * different attribute.
     */
    public static final class Styleable {
        private Styleable() {}

        /**
         * Three entries: two literal values, then R2.Attr.attrResA at position 2.
         */
        public static final int[] styleableAttrsFirst = { 16843173,16843551,R2.Attr.attrResA };
 
        public static final int styleableIndexF = 0;
        public static final int styleableIndexG = 1;
        public static final int styleableIndexH = 2;
        public static final int styleableIndexI = 3;
        public static final int styleableIndexJ = 4;
        public static final int styleableIndexK = 5;

        public static final int styleableIndexUpperK = 0;
        public static final int styleableIndexUpperL = 1;

 

        /**
         * Six entries, all from R2.Attr in order attrResC to attrResH, so position 0 reads
         * attrResC and position 5 reads attrResH.
         */
        public static final int[] styleableAttrsSecond = { R2.Attr.attrResC,R2.Attr.attrResD,R2.Attr.attrResE,R2.Attr.attrResF,R2.Attr.attrResG,R2.Attr.attrResH };
 
        public static final int styleableIndexB = 0;
        public static final int styleableIndexC = 1;
        public static final int styleableIndexD = 2;

        public static final int styleableIndexUpperA = 3;
        public static final int styleableIndexUpperB = 4;
        public static final int styleableIndexUpperC = 5;
        public static final int styleableIndexUpperD = 6;
        public static final int styleableIndexUpperE = 7;
        public static final int styleableIndexUpperF = 8;



        /**
         * Ten entries: five literal values, then attrResB, attrResI, attrResJ, attrResK and
         * attrResL. For example, styleableIndexR = 5 selects attrResB and styleableIndexV = 9
         * selects attrResL.
         */
        public static final int[] styleableAttrsThird = { 16844082,16844083,16844095,16844143,16844144,R2.Attr.attrResB,R2.Attr.attrResI,R2.Attr.attrResJ,R2.Attr.attrResK,R2.Attr.attrResL };
 
        public static final int styleableIndexM = 0;
        public static final int styleableIndexN = 1;
        public static final int styleableIndexO = 2;
        public static final int styleableIndexP = 3;
        public static final int styleableIndexQ = 4;
        public static final int styleableIndexR = 5;
        public static final int styleableIndexS = 6;
        public static final int styleableIndexT = 7;
        public static final int styleableIndexU = 8;
        public static final int styleableIndexV = 9;

        /**
         * Numbering restarts at 0 for X, Y and Z, then UpperG to UpperI take 9 to 11.
         */
        public static final int styleableIndexX = 0;
        public static final int styleableIndexY = 1;
        public static final int styleableIndexZ = 2;

        public static final int styleableIndexUpperG = 9;
        public static final int styleableIndexUpperH = 10;
        public static final int styleableIndexUpperI = 11;


        /**
         * Twelve literal values, with no R2.Attr references.
         */
        public static final int[] styleableAttrsFourth = { 16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051 };
        /**
         * Two entries; the first value is the same as the first entry of styleableAttrsFirst.
         */
        public static final int[] styleableAttrsFifth = { 16843173,16844052 };
    }
}
