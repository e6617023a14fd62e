/*
 * Sizes the view to the width its parent offers and derives the height from the drawable's aspect
 * ratio. If that cannot be done, it uses normal ImageView measuring.
 */
package com.prinonex.healthmemo.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width it is given and a height that keeps the image's proportions.
 */
public class DynamicImageView extends ImageView {

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Falls back when there is no drawable, when its intrinsic size is unknown (zero or
        // negative), or when the width is UNSPECIFIED and so carries no usable size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer division from losing precision: a 400x300
            // drawable in 600 px gives 600 * 300 / 400 = 450.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
