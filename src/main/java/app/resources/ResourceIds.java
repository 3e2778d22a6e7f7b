/*
 * Holds compile-time int ids for the app's resources, grouped by resource type into nested holder
 * classes, plus styleable int arrays and the index constants that name slots in them. Every value
 * is a plain literal, so it resolves to the right resource only while it equals the id in the
 * packaged resource table. Several attribute ids in AttrIds reappear inside the styleable arrays,
 * so a changed attribute id has to be changed in both places.
 */
package app.resources;

/**
 * 资源 id 常量
 */
public final class ResourceIds {
	/**
	 * The private constructor blocks instantiation; this class and each nested one are only
	 * namespaces for static constants.
	 */
	private ResourceIds() {
	}

	/**
	 * R.attr
	 */
	public static final class AttrIds {
		private AttrIds() {
		}

		/**
		 * Ids within a group rise but are not all consecutive, so a neighbour's id can't be found
		 * by adding one: attrIdA and attrIdB are 124 apart.
		 */
		public static final int attrIdA = 2130903080;
		public static final int attrIdB = 2130903204;
		public static final int attrIdC = 2130903207;
		public static final int attrIdD = 2130903208;
		public static final int attrIdE = 2130903209;
		public static final int attrIdF = 2130903210;
		public static final int attrIdG = 2130903211;
		public static final int attrIdH = 2130903212;
		public static final int attrIdI = 2130903213;
		public static final int attrIdJ = 2130903214;
		public static final int attrIdK = 2130903215;
		public static final int attrIdL = 2130903571;
	}

	public static final class StringIds {
		private StringIds() {
		}

		public static final int stringIdA = 2131034266;
		public static final int stringIdB = 2131034267;
		public static final int stringIdC = 2131034294;
		public static final int stringIdD = 2131034296;
	}

	public static final class ColorIds {
		private ColorIds() {
		}

		/**
		 * Two runs of consecutive ids: colorIdA to colorIdG, then colorIdH to colorIdV.
		 */
		public static final int colorIdA = 2131099729;
		public static final int colorIdB = 2131099730;
		public static final int colorIdC = 2131099731;
		public static final int colorIdD = 2131099732;
		public static final int colorIdE = 2131099733;
		public static final int colorIdF = 2131099734;
		public static final int colorIdG = 2131099735;
		public static final int colorIdH = 2131101850;
		public static final int colorIdI = 2131101851;
		public static final int colorIdJ = 2131101852;
		public static final int colorIdK = 2131101853;
		public static final int colorIdL = 2131101854;
		public static final int colorIdM = 2131101855;
		public static final int colorIdN = 2131101856;
		public static final int colorIdO = 2131101857;
		public static final int colorIdP = 2131101858;
		public static final int colorIdQ = 2131101859;
		public static final int colorIdR = 2131101860;
		public static final int colorIdS = 2131101861;
		public static final int colorIdT = 2131101862;
		public static final int colorIdU = 2131101863;
		public static final int colorIdV = 2131101864;
	}

	public static final class DimenIds {
		private DimenIds() {
		}

		/**
		 * All twelve dimension ids are consecutive, from dimenIdA to dimenIdL.
		 */
		public static final int dimenIdA = 2131165651;
		public static final int dimenIdB = 2131165652;
		public static final int dimenIdC = 2131165653;
		public static final int dimenIdD = 2131165654;
		public static final int dimenIdE = 2131165655;
		public static final int dimenIdF = 2131165656;
		public static final int dimenIdG = 2131165657;
		public static final int dimenIdH = 2131165658;
		public static final int dimenIdI = 2131165659;
		public static final int dimenIdJ = 2131165660;
		public static final int dimenIdK = 2131165661;
		public static final int dimenIdL = 2131165662;
	}

	public static final class DrawableIds {
		private DrawableIds() {
		}

		/**
		 * Drawable ids are scattered over a wide range with many gaps, so they can't be walked as
		 * one block.
		 */
		public static final int drawableIdA = 2131230741;
		public static final int drawableIdB = 2131230743;
		public static final int drawableIdC = 2131230744;
		public static final int drawableIdD = 2131230750;
		public static final int drawableIdE = 2131230751;
		public static final int drawableIdF = 2131230760;
		public static final int drawableIdG = 2131230776;
		public static final int drawableIdH = 2131230833;
		public static final int drawableIdI = 2131230887;
		public static final int drawableIdJ = 2131230911;
		public static final int drawableIdK = 2131230917;
		public static final int drawableIdL = 2131230934;
		public static final int drawableIdM = 2131230936;
		public static final int drawableIdN = 2131231054;
		public static final int drawableIdO = 2131231055;
		public static final int drawableIdP = 2131231120;
		public static final int drawableIdQ = 2131231122;
		public static final int drawableIdR = 2131231123;
		public static final int drawableIdS = 2131231124;
		public static final int drawableIdT = 2131231171;
		public static final int drawableIdU = 2131231172;
		public static final int drawableIdV = 2131231356;
		public static final int drawableIdW = 2131231357;
		public static final int drawableIdX = 2131231358;
		public static final int drawableIdY = 2131231359;
		public static final int drawableIdZ = 2131231360;

		/**
		 * Naming carries on past drawableIdZ with an Upper prefix, and the values still rise from
		 * drawableIdZ.
		 */
		public static final int drawableIdUpperA = 2131231364;
		public static final int drawableIdUpperB = 2131231365;
	}

	public static final class LayoutIds {
		private LayoutIds() {
		}

		public static final int layoutIdA = 2131296265;
	}

	public static final class IdIds {
		private IdIds() {
		}

		/**
		 * Three consecutive pairs: idIdA and idIdB, idIdC and idIdD, idIdE and idIdF.
		 */
		public static final int idIdA = 2131361892;
		public static final int idIdB = 2131361893;
		public static final int idIdC = 2131361900;
		public static final int idIdD = 2131361901;
		public static final int idIdE = 2131361905;
		public static final int idIdF = 2131361906;
	}

	public static final class MenuIds {
		private MenuIds() {
		}

		public static final int menuIdA = 2131558569;
	}

	public static final class AnimIds {
		private AnimIds() {
		}

		/**
		 * Two groups: animIdA to animIdE with gaps between them, then the consecutive pair animIdF
		 * and animIdG.
		 */
		public static final int animIdA = 2131624202;
		public static final int animIdB = 2131624203;
		public static final int animIdC = 2131624205;
		public static final int animIdD = 2131624208;
		public static final int animIdE = 2131624210;
		public static final int animIdF = 2131624319;
		public static final int animIdG = 2131624320;
	}

	/**
	 * R.styleable
	 */
	public static final class StyleableIds {
		private StyleableIds() {
		}

		/**
		 * Index constants here are zero-based slots in the int arrays below, not resource ids;
		 * these two, 0 and 1, fit the two-entry styleableArrayUpperJ.
		 */
		public static final int styleableIdUpperK = 0;
		public static final int styleableIdUpperL = 1;

		/**
		 * Ten entries mixing framework attribute ids with app ones; the last five equal attrIdB,
		 * attrIdI, attrIdJ, attrIdK and attrIdL. Like every array in this class, it is in
		 * ascending numeric order.
		 */
		public static final int[] styleableArrayL = {
				16844082, 16844083, 16844095, 16844143,
				16844144, 2130903204, 2130903213, 2130903214,
				2130903215, 2130903571
		};

		/**
		 * Twelve indices, 0 to 11, matching the twelve entries of styleableArrayW;
		 * styleableIdUpperI = 11 is its last slot.
		 */
		public static final int styleableIdX = 0;
		public static final int styleableIdY = 1;
		public static final int styleableIdZ = 2;
		public static final int styleableIdUpperA = 3;
		public static final int styleableIdUpperB = 4;
		public static final int styleableIdUpperC = 5;
		public static final int styleableIdUpperD = 6;
		public static final int styleableIdUpperE = 7;
		public static final int styleableIdUpperF = 8;
		public static final int styleableIdUpperG = 9;
		public static final int styleableIdUpperH = 10;
		public static final int styleableIdUpperI = 11;
		public static final int[] styleableArrayW = {
				16843165, 16843166, 16843169, 16843170,
				16843171, 16843172, 16843265, 16843275,
				16844048, 16844049, 16844050, 16844051
		};

		/**
		 * Two framework attribute ids; its first value is also the first entry of styleableArrayA.
		 */
		public static final int[] styleableArrayUpperJ = {
				16843173, 16844052
		};

		/**
		 * Six indices, 0 to 5, over styleableArrayE, which lists attrIdC through attrIdH in order,
		 * so styleableIdF reads the attrIdC slot and styleableIdK the attrIdH slot.
		 */
		public static final int styleableIdF = 0;
		public static final int styleableIdG = 1;
		public static final int styleableIdH = 2;
		public static final int styleableIdI = 3;
		public static final int styleableIdJ = 4;
		public static final int styleableIdK = 5;
		public static final int[] styleableArrayE = {
				2130903207, 2130903208, 2130903209,
				2130903210, 2130903211, 2130903212
		};

		/**
		 * Ten indices, 0 to 9, the same count as styleableArrayL, where slot 9 holds attrIdL's
		 * value.
		 */
		public static final int styleableIdM = 0;
		public static final int styleableIdN = 1;
		public static final int styleableIdO = 2;
		public static final int styleableIdP = 3;
		public static final int styleableIdQ = 4;
		public static final int styleableIdR = 5;
		public static final int styleableIdS = 6;
		public static final int styleableIdT = 7;
		public static final int styleableIdU = 8;
		public static final int styleableIdV = 9;

		/**
		 * Three indices, 0 to 2, over styleableArrayA; slot 2 holds attrIdA's value, after two
		 * framework ids.
		 */
		public static final int styleableIdB = 0;
		public static final int styleableIdC = 1;
		public static final int styleableIdD = 2;
		public static final int[] styleableArrayA = {
				16843173, 16843551, 2130903080
		};
	}
}
