/*
 * Groups fixed integer resource ids into nested constant-only classes by kind (attr, integer,
 * color, dimen, drawable, view, layout, menu, string), plus StyleableIds, whose arrays list
 * attribute ids and whose int constants are positions into those arrays. Every nested class has a
 * private constructor, so nothing is instantiated and all access is static.
 */
package app.res3;

public final class ResourceIds {
  private ResourceIds() {
  }

  /**
   * Declared out of order, but the numeric suffix rises with the value: attr1 is 2130903080 and
   * attr21 is 2130903571, so a new id slots in by value.
   */
  public static final class AttrIds {
    public static final int attr8 = 2130903211;
    public static final int attr7 = 2130903210;
    public static final int attr5 = 2130903208;
    public static final int attr9 = 2130903212;
    public static final int attr21 = 2130903571;
    public static final int attr6 = 2130903209;
    public static final int attr3 = 2130903204;
    public static final int attr4 = 2130903207;
    public static final int attr2 = 2130903165;
    public static final int attr10 = 2130903213;
    public static final int attr17 = 2130903298;
    public static final int attr19 = 2130903309;
    public static final int attr20 = 2130903468;
    public static final int attr12 = 2130903215;
    public static final int attr15 = 2130903252;
    public static final int attr13 = 2130903247;
    public static final int attr1 = 2130903080;
    public static final int attr11 = 2130903214;
    public static final int attr18 = 2130903308;
    public static final int attr14 = 2130903251;
    public static final int attr16 = 2130903254;

    private AttrIds() {
    }
  }

  /**
   * integer1 and integer2 are adjacent values (2131034266, 2131034267); integer3 and integer4 sit
   * 2 apart higher up.
   */
  public static final class IntegerIds {
    public static final int integer3 = 2131034294;
    public static final int integer1 = 2131034266;
    public static final int integer2 = 2131034267;
    public static final int integer4 = 2131034296;

    private IntegerIds() {
    }
  }

  /**
   * Two contiguous runs by value: color1 to color7 cover 2131099729 through 2131099735, and color8
   * to color22 cover 2131101850 through 2131101864 with no gaps.
   */
  public static final class ColorIds {
    public static final int color6 = 2131099734;
    public static final int color7 = 2131099735;
    public static final int color9 = 2131101851;
    public static final int color8 = 2131101850;
    public static final int color16 = 2131101858;
    public static final int color21 = 2131101863;
    public static final int color5 = 2131099733;
    public static final int color12 = 2131101854;
    public static final int color4 = 2131099732;
    public static final int color17 = 2131101859;
    public static final int color11 = 2131101853;
    public static final int color2 = 2131099730;
    public static final int color13 = 2131101855;
    public static final int color19 = 2131101861;
    public static final int color3 = 2131099731;
    public static final int color18 = 2131101860;
    public static final int color14 = 2131101856;
    public static final int color1 = 2131099729;
    public static final int color20 = 2131101862;
    public static final int color10 = 2131101852;
    public static final int color15 = 2131101857;
    public static final int color22 = 2131101864;

    private ColorIds() {
    }
  }

  /**
   * dimen1 to dimen12 form one gap-free run, 2131165651 through 2131165662, so each suffix equals
   * the value minus 2131165650.
   */
  public static final class DimenIds {
    public static final int dimen3 = 2131165653;
    public static final int dimen7 = 2131165657;
    public static final int dimen2 = 2131165652;
    public static final int dimen4 = 2131165654;
    public static final int dimen5 = 2131165655;
    public static final int dimen10 = 2131165660;
    public static final int dimen6 = 2131165656;
    public static final int dimen1 = 2131165651;
    public static final int dimen11 = 2131165661;
    public static final int dimen8 = 2131165658;
    public static final int dimen9 = 2131165659;
    public static final int dimen12 = 2131165662;

    private DimenIds() {
    }
  }

  /**
   * Numbered drawables rise with value from drawable1 (2131230741) to drawable26 (2131231172); the
   * lettered ones follow in letter order above them, from drawableUpperA (2131231347) to
   * drawableUpperI (2131231368).
   */
  public static final class DrawableIds {
    public static final int drawableUpperC = 2131231357;
    public static final int drawableUpperE = 2131231359;
    public static final int drawableUpperG = 2131231364;
    public static final int drawableUpperB = 2131231356;
    public static final int drawableUpperF = 2131231360;
    public static final int drawableUpperA = 2131231347;
    public static final int drawableUpperI = 2131231368;
    public static final int drawableUpperH = 2131231365;
    public static final int drawableUpperD = 2131231358;
    public static final int drawable1 = 2131230741;
    public static final int drawable15 = 2131230936;
    public static final int drawable14 = 2131230934;
    public static final int drawable24 = 2131231170;
    public static final int drawable25 = 2131231171;
    public static final int drawable26 = 2131231172;
    public static final int drawable13 = 2131230917;
    public static final int drawable18 = 2131231055;
    public static final int drawable12 = 2131230911;
    public static final int drawable17 = 2131231054;
    public static final int drawable23 = 2131231124;
    public static final int drawable2 = 2131230743;
    public static final int drawable22 = 2131231123;
    public static final int drawable16 = 2131231053;
    public static final int drawable11 = 2131230887;
    public static final int drawable6 = 2131230760;
    public static final int drawable9 = 2131230833;
    public static final int drawable19 = 2131231119;
    public static final int drawable3 = 2131230744;
    public static final int drawable21 = 2131231122;
    public static final int drawable20 = 2131231120;
    public static final int drawable10 = 2131230874;
    public static final int drawable5 = 2131230751;
    public static final int drawable8 = 2131230777;
    public static final int drawable7 = 2131230776;
    public static final int drawable4 = 2131230750;

    private DrawableIds() {
    }
  }

  public static final class ViewIds {
    public static final int view1 = 2131296265;

    private ViewIds() {
    }
  }

  /**
   * Suffixes follow value order; layout1 and layout2, layout3 and layout4, and layout5 and layout6
   * are adjacent pairs.
   */
  public static final class LayoutIds {
    public static final int layout4 = 2131361901;
    public static final int layout1 = 2131361892;
    public static final int layout6 = 2131361906;
    public static final int layout2 = 2131361893;
    public static final int layout5 = 2131361905;
    public static final int layout3 = 2131361900;

    private LayoutIds() {
    }
  }

  public static final class MenuIds {
    public static final int menu1 = 2131558569;

    private MenuIds() {
    }
  }

  /**
   * string1 holds the smallest value and string8 the largest; the gaps between them are uneven, so
   * the suffixes give only an order.
   */
  public static final class StringIds {
    public static final int string2 = 2131624203;
    public static final int string8 = 2131624322;
    public static final int string6 = 2131624319;
    public static final int string1 = 2131624202;
    public static final int string5 = 2131624210;
    public static final int string7 = 2131624320;
    public static final int string3 = 2131624205;
    public static final int string4 = 2131624208;

    private StringIds() {
    }
  }

  /**
   * Each array entry is an attribute id; where an entry equals an AttrIds constant the two must
   * stay in step, for example attrsPopup is exactly attr13 then attr20. The index and offset
   * constants below are positions into these arrays and range from 0 to 11.
   */
  public static final class StyleableIds {
    /**
     * The last entry equals AttrIds.attr1; the first entry is shared with attrsSwitch.
     */
    public static final int[] attrsFrame = new int[]{16843173, 16843551, 2130903080};
    public static final int[] attrsPopup = new int[]{2130903247, 2130903468};
    /**
     * After one value outside AttrIds come attr14, attr15, attr16, attr17, attr18 and attr19 in
     * that order, at positions 1 to 6.
     */
    public static final int[] attrsGroup = new int[]{16842931, 2130903251, 2130903252, 2130903254, 2130903298, 2130903308, 2130903309};
    /**
     * Exactly attr4 through attr9 in ascending order, at positions 0 to 5.
     */
    public static final int[] attrsItem = new int[]{2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212};
    /**
     * Five values outside AttrIds first, then attr3, attr10, attr11, attr12 and attr21 at
     * positions 5 to 9, so the largest valid index here is 9.
     */
    public static final int[] attrsView = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903204, 2130903213, 2130903214, 2130903215, 2130903571};
    /**
     * Twelve entries, none from AttrIds; it is the only array long enough for position 10 or 11.
     */
    public static final int[] attrsLayout = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsSwitch = new int[]{16843173, 16844052};
    /**
     * An index is valid only for arrays longer than it: offsetO = 6 fits attrsGroup, attrsView and
     * attrsLayout but not attrsItem, whose 6 entries end at index 5.
     */
    public static final int offsetX = 0;
    public static final int offsetI = 0;
    public static final int offsetQ = 0;
    public static final int indexUpperV = 0;
    public static final int offsetB = 0;
    public static final int offsetZ = 2;
    public static final int offsetM = 4;
    public static final int indexUpperB = 4;
    public static final int indexUpperP = 7;
    public static final int indexUpperA = 3;
    public static final int indexUpperG = 9;
    public static final int indexUpperN = 5;
    public static final int offsetO = 6;
    public static final int offsetY = 1;
    public static final int indexUpperW = 1;
    public static final int indexUpperR = 9;
    public static final int indexUpperJ = 1;
    public static final int indexUpperM = 4;
    public static final int indexUpperC = 5;
    public static final int offsetL = 3;
    public static final int offsetC = 1;
    public static final int offsetF = 0;
    public static final int indexUpperO = 6;
    public static final int indexUpperF = 8;
    public static final int indexUpperL = 3;
    public static final int indexUpperI = 0;
    /**
     * indexUpperS = 10 and indexUpperT = 11 are past attrsView's last index of 9, so of these
     * arrays they fit only attrsLayout.
     */
    public static final int indexUpperS = 10;
    public static final int indexUpperE = 7;
    public static final int offsetS = 2;
    public static final int indexUpperK = 2;
    public static final int indexUpperQ = 8;
    public static final int indexUpperD = 6;
    public static final int offsetD = 2;
    public static final int offsetU = 4;
    public static final int offsetT = 3;
    public static final int indexUpperT = 11;
    public static final int offsetG = 1;
    public static final int offsetN = 5;
    public static final int offsetJ = 1;
    public static final int offsetV = 5;
    public static final int offsetK = 2;
    public static final int offsetR = 1;

    private StyleableIds() {
    }
  }
}
