/*
 * Callback for a navigation item click, receiving the clicked view.
 */
package app.nav;

import android.view.View;

public interface NavItemClickListener {
    void onNavItemClick(View view);
}
