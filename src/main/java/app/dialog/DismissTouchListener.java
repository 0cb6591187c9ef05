/*
 * Turns touches that land outside a dialog's content area into events passed to the dialog's own
 * onTouchEvent, which then decides whether to cancel the dialog. The constructor saves the
 * window's left and top offset and the scaled window touch slop. On each touch the listener
 * rebuilds the content rectangle in the event's coordinates. A touch inside the rectangle passes
 * through untouched, and a touch outside it is copied, rewritten and forwarded to the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DismissTouchListener implements View.OnTouchListener {

    private final Dialog dialog;
    /**
     * Offset of the window rectangle given at construction, added to the content view's own left
     * and top.
     */
    private final int left;
    private final int top;
    private final int touchSlop;


    public DismissTouchListener(Dialog dialog, Rect window) {
        this.dialog = dialog;

        left = window.left;
        top = window.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Looked up on every touch, so the rectangle follows layout changes. Example: window left
        // 40, content left 10 and width 200 give a horizontal range of 50 to 250.
        View dialogBackground = view.findViewById(android.R.id.content);

        int contentLeft = left + dialogBackground.getLeft();
        int contentRight = contentLeft + dialogBackground.getWidth();

        int contentTop = top + dialogBackground.getTop();
        int contentBottom = contentTop + dialogBackground.getHeight();

        RectF backgroundRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);

        // Touches inside the content return false so the content's own views still receive them.
        if (backgroundRect.contains(event.getX(), event.getY())) {
            return false;
        } else {
            // A copy is forwarded so the event given to this listener is left unchanged.
            MotionEvent outEvent = MotionEvent.obtain(event);
            // A lift outside the content becomes ACTION_OUTSIDE; on API 28 and up every other
            // action keeps its type.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                outEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Below API 28 (P) the event is replaced by a DOWN placed one pixel past the touch
                // slop above and left of the window, so the dialog treats it as outside its
                // bounds.
                outEvent.setAction(MotionEvent.ACTION_DOWN);
                outEvent.setLocation((-touchSlop - 1), (-touchSlop - 1));
            }

            // The listener returns whatever the dialog's onTouchEvent returns for the rewritten
            // copy.
            view.performClick();

            return dialog.onTouchEvent(outEvent);
        }
    }

}
