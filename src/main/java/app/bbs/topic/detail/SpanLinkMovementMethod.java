/*
 * Routes touches on a TextView's spanned text to clickable spans. On a down or up event it maps
 * the touch point to a character offset. A ClickableSpan at that offset takes priority: it is
 * selected on down, clicked on up, and the event is consumed. Otherwise a ClickableImageSpan at
 * that offset is clicked on up. With neither, the selection is cleared.
 */
package app.bbs.topic.detail;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod
        extends LinkMovementMethod
{
    public static SpanLinkMovementMethod sInstance;
    /**
     * Built on the first call and the same instance is returned after that.
     */
    public static SpanLinkMovementMethod getInstance() {
        if( sInstance == null )
            sInstance = new SpanLinkMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent( TextView widget,
                                 Spannable buffer,
                                 MotionEvent event )
    {
        int action = event.getAction();
        if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN ) {
            int x = ( int ) event.getX();
            int y = ( int ) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, x=120 with 16 left padding and 30 scroll gives 134.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical( y );
            int off = layout.getOffsetForHorizontal( line, x );
            // Both queries use the empty range off..off, so they return spans that cover that
            // character.
            ClickableSpan[] link = buffer.getSpans( off, off, ClickableSpan.class );

            ClickableImageSpan[] imagelinks = buffer.getSpans(off, off, ClickableImageSpan.class);
            if ( link.length != 0 ) {
                if ( action == MotionEvent.ACTION_UP ) {
                    link[ 0 ].onClick( widget );
                } else if ( action == MotionEvent.ACTION_DOWN ) {
                    Selection.setSelection( buffer,
                            buffer.getSpanStart( link[ 0 ] ),
                            buffer.getSpanEnd( link[ 0 ] ) );
                }
                return true;
            } else if (imagelinks.length != 0) {
                // image spans are clicked on release without consuming the event
                if (action == MotionEvent.ACTION_UP) {
                    imagelinks[0].onClick(widget);
                    return false;
                }

                // A down over an image is consumed, so the view keeps receiving the rest of the
                // gesture.
                return true;
            } else {
                // A touch on plain text drops any selection left by an earlier down on a link.
                Selection.removeSelection( buffer );
            }
        }
        return false;
    }

}
