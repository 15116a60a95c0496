/*
 * A TextView that tells one optional listener after each text assignment. setText(CharSequence,
 * BufferType) is overridden because TextView's other setText overloads pass through it. The
 * listener runs after the new text is applied, and it runs even when the text is unchanged.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    private TextContentChangedListener textContentChangedListener;

    /**
     * Callback that hands over the TextView whose text was set.
     */
    public interface TextContentChangedListener {
        public void onChanged(TextView textView);
    }

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextContentChangedListener(TextContentChangedListener textContentChangedListener) {
        this.textContentChangedListener = textContentChangedListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's own constructor sets text before any listener can be assigned, so this null
        // check also covers that call.
        if (textContentChangedListener != null) {
            textContentChangedListener.onChanged(this);
        }
    }

}
