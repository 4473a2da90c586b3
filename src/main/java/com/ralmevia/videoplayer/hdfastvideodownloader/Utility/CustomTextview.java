/*
 * TextView subclass that can load a font from the app's assets, chosen through an XML styleable
 * attribute, and that parses text passed through setText as HTML. Each constructor hands its
 * attributes to init, which applies the typeface once.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralmevia.videoplayer.hdfastvideodownloader.R;

public class CustomTextview extends TextView {

    public CustomTextview(Context context) {
        super(context);
        init(null);
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Only the XML constructors pass attributes; the one-argument constructor passes null, so no
     * font is applied.
     */
    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // Index 0 is the first CustomTextView styleable attribute; null means it was not set,
            // so the default typeface stays.
            String fontName = a.getString(0);

            if (fontName!=null) {
                try {
                    // The name is resolved under assets/fonts, e.g. "a.ttf" loads fonts/a.ttf; a
                    // missing file throws and is only logged.
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                    setTypeface(myTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the try/catch, so the TypedArray is returned even when font loading
            // fails.
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // text must be non-null; toString() drops any existing spans before markup such as <b> is
        // turned into styled spans.
        super.setText(Html.fromHtml(text.toString()), type);
    }
}
