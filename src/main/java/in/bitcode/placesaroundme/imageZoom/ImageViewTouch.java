/*
 * Keeps its own Matrix as the image matrix. Whenever the drawable or the view size changes,
 * fitImage resets that matrix to the scale that fits the whole drawable inside the padded area and
 * centres it. A ScaleGestureDetector takes every touch and, through ScaleListener, multiplies the
 * zoom level and post-scales the matrix around the pinch point. Coming back to 1x refits the image
 * instead of scaling it, so the image recentres.
 */
package in.bitcode.placesaroundme.imageZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits and centres its image, and zooms it with a pinch around the pinch's
 * focus point, between 1x and 4x of the fitted scale.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted scale, kept between 1 and MAX_ZOOM; fitImage sets it back to 1.
     */
    private float zoom = 1f;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector receives every pointer event.
        return true;
    }

    private void fitImage() {
        // The super constructor may set a drawable before this class's fields exist.
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Zero-size views and drawables without an intrinsic size are skipped; they get fitted on
        // the next size or drawable change.
        if (matrix == null || drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // For example, a 2000x1000 image in a 1000x1000 area gives min(0.5, 1.0) = 0.5. It is
        // drawn at 1000x500 and shifted down by 250.
        float scale = Math.min(viewWidth / width, viewHeight / height);
        zoom = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        setImageMatrix(matrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Keeps a parent such as a ViewPager from taking over the pinch.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the new zoom: a zoom of 3.5 with a scale factor of 1.5 gives 5.25, which is
            // clipped to 4.
            float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            if (newZoom == 1f) {
                fitImage();
                return true;
            }
            // The matrix already holds the old zoom, so it is scaled by the ratio; going from 2x
            // to 3x multiplies it by 1.5.
            float factor = newZoom / zoom;
            zoom = newZoom;
            // The focus point is shifted by the padding because the matrix works in coordinates
            // inside the padding, the same space fitImage uses.
            matrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(),
                    detector.getFocusY() - getPaddingTop());
            setImageMatrix(matrix);
            return true;
        }
    }
}
