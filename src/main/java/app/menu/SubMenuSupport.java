package app.menu;

import android.view.SubMenu;

import androidx.annotation.RestrictTo;

/**
 * Manages the items in a sub menu.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface SubMenuSupport extends MenuSupport, SubMenu {
}
