/*
 * Behaves exactly as TextView; only the XML inflation constructor is provided.
 */
package com.galvovex.chifeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表用的文字控件；没有指定字体，按系统字体显示
 */
public class TypefaceTextView extends TextView {
    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
