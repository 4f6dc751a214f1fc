// Stands in for io.github.yavski.fabspeeddial's SimpleMenuListenerAdapter: what FabSpeedDial asks about
// its menu; by default every menu shows and no item is handled.
package io.github.yavski.fabspeeddial;

import android.support.design.internal.NavigationMenu;
import android.view.MenuItem;

public class SimpleMenuListenerAdapter {

    public boolean onPrepareMenu(NavigationMenu navigationMenu) {
        return true;
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}
