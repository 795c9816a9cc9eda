/*
 * Stand-in for the MaterialProgressBar library, which is served only as an .aar that needs
 * appcompat (not served here): a plain ProgressBar with the constructor a layout needs.
 */
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialProgressBar extends ProgressBar {
    /**
     * Keeps ProgressBar's own look, not the library's Material drawables.
     */
    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
