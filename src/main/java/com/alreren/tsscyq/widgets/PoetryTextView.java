package com.alreren.tsscyq.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that shows a poem's text.
 */
public class PoetryTextView extends TextView {

    public PoetryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
