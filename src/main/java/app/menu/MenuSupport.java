/*
 * Declares menu constants and the group-divider toggle. An order value splits into a low 16-bit
 * user part and a high 16-bit category part.
 */
package app.menu;

import android.view.Menu;

import androidx.annotation.RestrictTo;

/**
 * Interface for managing the items in a menu.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MenuSupport extends Menu {

    /**
     * Mask for the lower 16 bits of an order value.
     */
    int userMask = 0x0000ffff;
    int userShift = 0;

    /**
     * Category code for the kind of group this is.
     */
    int categoryMask = 0xffff0000;
    /**
     * Example: order 0x00020005 gives category (0x00020005 & categoryMask) >>> 16 = 2 and user
     * part 5.
     */
    int categoryShift = 16;

    /**
     * Mask of the key modifiers that are supported.
     */
    int modifiersMask = 0x1100f;
    int menuFlag = 4;

    /**
     * Enables or disables the dividers between groups of items.
     *
     * @param enable true to enable group dividers, false to disable them.
     */
    @Override
    void setGroupDividerEnabled(boolean enable);
}
