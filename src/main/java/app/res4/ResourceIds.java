/*
 * Holds constant Android resource ids, grouped by resource type into nested classes, plus
 * attribute arrays and index constants for reading styled attributes. Each int is the decimal form
 * of the hex id in its field name: res_7f030028 is 0x7f000000 (2130706432) plus 0x030028 (196648),
 * which gives 2130903080. The second byte of an id picks its group, so every AttrIds value starts
 * 7f03 and every ColorIds value starts 7f06. Nothing here is computed, and the classes serve only
 * as namespaces. Changing a value means editing its literal and, for an attribute, every array
 * that repeats it.
 */
package app.res4;

// Fields are named after the hex value of the resource id they hold.
public final class ResourceIds {
  /**
   * Private, so the holder is never instantiated and only its static constants are used.
   */
  private ResourceIds() {}

  /**
   * Attribute ids, all of type 03 in package 7f. Several of them reappear as plain literals inside
   * the StyleableIds arrays: 2130903080 is both res_7f030028 and the last entry of attrs_7f030028.
   * Both copies must be kept equal by hand.
   */
  public static final class AttrIds {
    public static final int res_7f030028 = 2130903080;

    public static final int res_7f03007d = 2130903165;

    public static final int res_7f0300a4 = 2130903204;

    public static final int res_7f0300a7 = 2130903207;

    public static final int res_7f0300a8 = 2130903208;

    public static final int res_7f0300a9 = 2130903209;

    public static final int res_7f0300aa = 2130903210;

    public static final int res_7f0300ab = 2130903211;

    public static final int res_7f0300ac = 2130903212;

    public static final int res_7f0300ad = 2130903213;

    public static final int res_7f0300ae = 2130903214;

    public static final int res_7f0300af = 2130903215;

    public static final int res_7f0300cf = 2130903247;

    public static final int res_7f0300d3 = 2130903251;

    public static final int res_7f0300d4 = 2130903252;

    public static final int res_7f0300d6 = 2130903254;

    public static final int res_7f030102 = 2130903298;

    public static final int res_7f03010c = 2130903308;

    public static final int res_7f03010d = 2130903309;

    public static final int res_7f0301ac = 2130903468;

    public static final int res_7f030213 = 2130903571;

    private AttrIds() {}
  }

  /**
   * Boolean ids of type 05. The ids 0x7f05009a through 0x7f05009c are consecutive, so they run
   * from 2131034266 to 2131034268.
   */
  public static final class BoolIds {
    public static final int res_7f05009a = 2131034266;

    public static final int res_7f05009b = 2131034267;

    public static final int res_7f05009c = 2131034268;

    public static final int res_7f0500ad = 2131034285;

    public static final int res_7f0500b6 = 2131034294;

    public static final int res_7f0500b7 = 2131034295;

    public static final int res_7f0500b8 = 2131034296;

    private BoolIds() {}
  }

  /**
   * Color ids of type 06, in three consecutive runs: 0x51–0x57, 0x89a–0x8a8 and 0x949–0x94c.
   * Within a run each value rises by one with its hex suffix, so res_7f06089a is 2131101850 and
   * res_7f06089b is 2131101851.
   */
  public static final class ColorIds {
    public static final int res_7f060051 = 2131099729;

    public static final int res_7f060052 = 2131099730;

    public static final int res_7f060053 = 2131099731;

    public static final int res_7f060054 = 2131099732;

    public static final int res_7f060055 = 2131099733;

    public static final int res_7f060056 = 2131099734;

    public static final int res_7f060057 = 2131099735;

    public static final int res_7f06089a = 2131101850;

    public static final int res_7f06089b = 2131101851;

    public static final int res_7f06089c = 2131101852;

    public static final int res_7f06089d = 2131101853;

    public static final int res_7f06089e = 2131101854;

    public static final int res_7f06089f = 2131101855;

    public static final int res_7f0608a0 = 2131101856;

    public static final int res_7f0608a1 = 2131101857;

    public static final int res_7f0608a2 = 2131101858;

    public static final int res_7f0608a3 = 2131101859;

    public static final int res_7f0608a4 = 2131101860;

    public static final int res_7f0608a5 = 2131101861;

    public static final int res_7f0608a6 = 2131101862;

    public static final int res_7f0608a7 = 2131101863;

    public static final int res_7f0608a8 = 2131101864;

    public static final int res_7f060949 = 2131102025;

    public static final int res_7f06094a = 2131102026;

    public static final int res_7f06094b = 2131102027;

    public static final int res_7f06094c = 2131102028;

    private ColorIds() {}
  }

  /**
   * Dimension ids of type 07, in one unbroken run from 0x1d3 to 0x1de, that is from 2131165651 to
   * 2131165662.
   */
  public static final class DimenIds {
    public static final int res_7f0701d3 = 2131165651;

    public static final int res_7f0701d4 = 2131165652;

    public static final int res_7f0701d5 = 2131165653;

    public static final int res_7f0701d6 = 2131165654;

    public static final int res_7f0701d7 = 2131165655;

    public static final int res_7f0701d8 = 2131165656;

    public static final int res_7f0701d9 = 2131165657;

    public static final int res_7f0701da = 2131165658;

    public static final int res_7f0701db = 2131165659;

    public static final int res_7f0701dc = 2131165660;

    public static final int res_7f0701dd = 2131165661;

    public static final int res_7f0701de = 2131165662;

    private DimenIds() {}
  }

  /**
   * Ids of type 08. Their suffixes skip values (0x15 is followed by 0x17), so neighbouring fields
   * need not differ by one.
   */
  public static final class IdIds {
    public static final int res_7f08000d = 2131230733;

    public static final int res_7f080015 = 2131230741;

    public static final int res_7f080017 = 2131230743;

    public static final int res_7f080018 = 2131230744;

    public static final int res_7f08001e = 2131230750;

    public static final int res_7f08001f = 2131230751;

    public static final int res_7f080028 = 2131230760;

    public static final int res_7f080038 = 2131230776;

    public static final int res_7f080039 = 2131230777;

    public static final int res_7f080069 = 2131230825;

    public static final int res_7f080071 = 2131230833;

    public static final int res_7f08009a = 2131230874;

    public static final int res_7f08009b = 2131230875;

    public static final int res_7f0800a7 = 2131230887;

    public static final int res_7f0800bf = 2131230911;

    public static final int res_7f0800c5 = 2131230917;

    public static final int res_7f0800d6 = 2131230934;

    public static final int res_7f0800d8 = 2131230936;

    public static final int res_7f08014d = 2131231053;

    public static final int res_7f08014e = 2131231054;

    public static final int res_7f08014f = 2131231055;

    public static final int res_7f08017f = 2131231103;

    public static final int res_7f08018f = 2131231119;

    public static final int res_7f080190 = 2131231120;

    public static final int res_7f080192 = 2131231122;

    public static final int res_7f080193 = 2131231123;

    public static final int res_7f080194 = 2131231124;

    public static final int res_7f0801c2 = 2131231170;

    public static final int res_7f0801c3 = 2131231171;

    public static final int res_7f0801c4 = 2131231172;

    public static final int res_7f080273 = 2131231347;

    public static final int res_7f080274 = 2131231348;

    public static final int res_7f08027c = 2131231356;

    public static final int res_7f08027d = 2131231357;

    public static final int res_7f08027e = 2131231358;

    public static final int res_7f08027f = 2131231359;

    public static final int res_7f080280 = 2131231360;

    public static final int res_7f080284 = 2131231364;

    public static final int res_7f080285 = 2131231365;

    public static final int res_7f080288 = 2131231368;

    private IdIds() {}
  }

  /**
   * Integer ids of type 09: 0x7f090002 is 2131296258 and 0x7f090009 is 2131296265.
   */
  public static final class IntegerIds {
    public static final int res_7f090002 = 2131296258;

    public static final int res_7f090009 = 2131296265;

    private IntegerIds() {}
  }

  /**
   * Layout ids of type 0a: fifteen consecutive entries, from 0x64 (2131361892) to 0x72
   * (2131361906).
   */
  public static final class LayoutIds {
    public static final int res_7f0a0064 = 2131361892;

    public static final int res_7f0a0065 = 2131361893;

    public static final int res_7f0a0066 = 2131361894;

    public static final int res_7f0a0067 = 2131361895;

    public static final int res_7f0a0068 = 2131361896;

    public static final int res_7f0a0069 = 2131361897;

    public static final int res_7f0a006a = 2131361898;

    public static final int res_7f0a006b = 2131361899;

    public static final int res_7f0a006c = 2131361900;

    public static final int res_7f0a006d = 2131361901;

    public static final int res_7f0a006e = 2131361902;

    public static final int res_7f0a006f = 2131361903;

    public static final int res_7f0a0070 = 2131361904;

    public static final int res_7f0a0071 = 2131361905;

    public static final int res_7f0a0072 = 2131361906;

    private LayoutIds() {}
  }

  /**
   * The single raw id, of type 0d: 0x7f0d00a9 equals 2131558569.
   */
  public static final class RawIds {
    public static final int res_7f0d00a9 = 2131558569;

    private RawIds() {}
  }

  /**
   * String ids of type 0e: a run from 0x10a to 0x113, then three later ids, 0x17f, 0x180 and
   * 0x182.
   */
  public static final class StringIds {
    public static final int res_7f0e010a = 2131624202;

    public static final int res_7f0e010b = 2131624203;

    public static final int res_7f0e010c = 2131624204;

    public static final int res_7f0e010d = 2131624205;

    public static final int res_7f0e010e = 2131624206;

    public static final int res_7f0e010f = 2131624207;

    public static final int res_7f0e0110 = 2131624208;

    public static final int res_7f0e0111 = 2131624209;

    public static final int res_7f0e0112 = 2131624210;

    public static final int res_7f0e0113 = 2131624211;

    public static final int res_7f0e017f = 2131624319;

    public static final int res_7f0e0180 = 2131624320;

    public static final int res_7f0e0182 = 2131624322;

    private StringIds() {}
  }

  // Attribute arrays are named after their last attribute id; each index constant
  // is named after its array and the attribute id found at that index.
  public static final class StyleableIds {
    /**
     * Each index constant gives a position inside the array named by its first hex part, and its
     * second hex part is the attribute id stored at that position. For example,
     * attrs_7f03010d_7f0300d6 is 3, and attrs_7f03010d[3] is 2130903254, which is 0x7f0300d6.
     * Every array is sorted ascending and ends with its own attribute, so each array's highest
     * index is its length minus one. Inserting an attribute shifts every index after it.
     */
    public static final int attrs_7f030028_010101a5 = 0;

    public static final int attrs_7f030028_0101031f = 1;

    public static final int attrs_7f030028_7f030028 = 2;

    public static final int attrs_7f0301ac_7f0300cf = 0;

    public static final int attrs_7f0301ac_7f0301ac = 1;

    public static final int attrs_7f03010d_010100b3 = 0;

    public static final int attrs_7f03010d_7f0300d3 = 1;

    public static final int attrs_7f03010d_7f0300d4 = 2;

    public static final int attrs_7f03010d_7f0300d6 = 3;

    public static final int attrs_7f03010d_7f030102 = 4;

    public static final int attrs_7f03010d_7f03010c = 5;

    public static final int attrs_7f03010d_7f03010d = 6;

    public static final int attrs_7f0300ac_7f0300a7 = 0;

    public static final int attrs_7f0300ac_7f0300a8 = 1;

    public static final int attrs_7f0300ac_7f0300a9 = 2;

    public static final int attrs_7f0300ac_7f0300aa = 3;

    public static final int attrs_7f0300ac_7f0300ab = 4;

    public static final int attrs_7f0300ac_7f0300ac = 5;

    public static final int attrs_7f030213_01010532 = 0;

    public static final int attrs_7f030213_01010533 = 1;

    public static final int attrs_7f030213_0101053f = 2;

    public static final int attrs_7f030213_0101056f = 3;

    public static final int attrs_7f030213_01010570 = 4;

    public static final int attrs_7f030213_7f0300a4 = 5;

    public static final int attrs_7f030213_7f0300ad = 6;

    public static final int attrs_7f030213_7f0300ae = 7;

    public static final int attrs_7f030213_7f0300af = 8;

    public static final int attrs_7f030213_7f030213 = 9;

    public static final int attrs_01010513_0101019d = 0;

    public static final int attrs_01010513_0101019e = 1;

    public static final int attrs_01010513_010101a1 = 2;

    public static final int attrs_01010513_010101a2 = 3;

    public static final int attrs_01010513_010101a3 = 4;

    public static final int attrs_01010513_010101a4 = 5;

    public static final int attrs_01010513_01010201 = 6;

    public static final int attrs_01010513_0101020b = 7;

    public static final int attrs_01010513_01010510 = 8;

    public static final int attrs_01010513_01010511 = 9;

    public static final int attrs_01010513_01010512 = 10;

    public static final int attrs_01010513_01010513 = 11;

    public static final int attrs_01010514_010101a5 = 0;

    public static final int attrs_01010514_01010514 = 1;

    /**
     * Entries beginning 0x0101 belong to the platform package and those beginning 0x7f belong to
     * the app. Here 16843173 is 0x010101a5 and 16843551 is 0x0101031f, matching indices 0 and 1.
     */
    public static final int[] attrs_7f030028 = { 16843173
        , 16843551
        , 2130903080
        };

    public static final int[] attrs_7f0301ac = { 2130903247
        , 2130903468
        };

    /**
     * Only index 0, 16842931 (0x010100b3), lies outside the 7f range, so the app attributes occupy
     * indices 1 to 6.
     */
    public static final int[] attrs_7f03010d = { 16842931
        , 2130903251
        , 2130903252
        , 2130903254
        , 2130903298
        , 2130903308
        , 2130903309
        };

    /**
     * Six consecutive app attributes, 0x7f0300a7 through 0x7f0300ac, so index i holds 2130903207 +
     * i.
     */
    public static final int[] attrs_7f0300ac = { 2130903207
        , 2130903208
        , 2130903209
        , 2130903210
        , 2130903211
        , 2130903212
        };

    /**
     * Five platform attributes (indices 0 to 4) come before five app attributes (indices 5 to 9).
     * For example, attrs_7f030213_7f0300a4 = 5 selects 2130903204.
     */
    public static final int[] attrs_7f030213 = { 16844082
        , 16844083
        , 16844095
        , 16844143
        , 16844144
        , 2130903204
        , 2130903213
        , 2130903214
        , 2130903215
        , 2130903571
        };

    /**
     * Twelve platform attributes, all below 0x7f000000. Index 11 holds 16844051, which is the
     * array's own id, 0x01010513.
     */
    public static final int[] attrs_01010513 = { 16843165
        , 16843166
        , 16843169
        , 16843170
        , 16843171
        , 16843172
        , 16843265
        , 16843275
        , 16844048
        , 16844049
        , 16844050
        , 16844051
        };

    /**
     * Repeats 16843173 (0x010101a5), which is also the first entry of attrs_7f030028. The value is
     * stored once per array, so each array has its own index constant for it.
     */
    public static final int[] attrs_01010514 = { 16843173
        , 16844052
        };

    private StyleableIds() {}
  }
}
