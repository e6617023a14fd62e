/*
 * Lets a pinch scale the whole view between 1x and 4x, and lets one finger drag it while it is
 * enlarged. Both act on the view's own scale and translation properties, not on an image matrix.
 * Every touch event goes to the gesture detector first, and the last raw pointer position is kept
 * between moves to compute drag deltas.
 */
package com.prinonex.healthmemo.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and pans with one finger while zoomed.
 */
public class ZoomImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    /**
     * Raw screen coordinates, so the deltas are not distorted by the view's own moving
     * translation.
     */
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the current value by this step's factor and then clamps it: at 3.5x a
                // factor of 1.5 gives 5.25, which is stored as 4.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Back at 1x the pan offset is cleared, so the unzoomed view returns to its place.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when no pinch is underway, exactly one finger is down, and the view is
                // zoomed in.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScaleX() > 1f) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                // Updated on every move even when nothing pans, so a drag after a pinch starts
                // from the current finger position instead of jumping.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Claiming every event keeps later MOVE events coming to this view.
        return true;
    }
}
