/*
 * Returns the row view for an adapter position, whether that row is currently on screen or not.
 */
package app.listview;

import android.view.View;
import android.widget.ListView;

public class ListViewUtils {
    
    public static View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // Example: with first visible position 10 and 5 children, positions 10 to 14 are on
        // screen.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Off-screen rows are built fresh by the adapter with no convertView and are not
            // attached to the list.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            // For position 12 with first visible 10, this gives child index 2.
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
