/*
 * Turns single taps on RecyclerView rows into item-click callbacks carrying the tapped child and
 * its adapter position. Every touch event that reaches onInterceptTouchEvent is fed to a
 * GestureDetector whose single-tap-up handler returns true. The check therefore passes on the
 * release of a tap and not during scrolls or flings.
 */
package in.bitcode.placesaroundme.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureListener implements RecyclerView.OnItemTouchListener {

    GestureDetector detector;
    private OnItemClickListener listener;

    public GestureListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Finds the row under the touch point; a touch that finds no row is ignored.
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (child != null && listener != null && detector.onTouchEvent(e)) {

            // getChildAdapterPosition(child) supplies the position reported with the click.
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        // Always false, so the RecyclerView never takes over the gesture and goes on scrolling and
        // passing touches to its rows.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Receives the tapped row view and its adapter position, which can be NO_POSITION (-1) when
     * that position is not known.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
