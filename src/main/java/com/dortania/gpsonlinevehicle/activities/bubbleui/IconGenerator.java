package com.dortania.gpsonlinevehicle.activities.bubbleui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortania.gpsonlinevehicle.R;

/**
 * Draws a content view into a Bitmap for use as a marker icon.
 */
public class IconGenerator {
    private View mContentView;
    private TextView mTextView;

    public IconGenerator(Context context) {
    }

    /**
     * The view's icon_text TextView, where it has one, shows the text given to makeIcon(String).
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
        mTextView = contentView.findViewById(R.id.icon_text);
    }

    public Bitmap makeIcon(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return makeIcon();
    }

    /**
     * Measures the content view at the size its layout params fix, else at its own size.
     */
    public Bitmap makeIcon() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        mContentView.measure(measureSpec(params == null ? 0 : params.width), measureSpec(params == null ? 0 : params.height));
        int width = Math.max(1, mContentView.getMeasuredWidth());
        int height = Math.max(1, mContentView.getMeasuredHeight());
        mContentView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mContentView.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int measureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
