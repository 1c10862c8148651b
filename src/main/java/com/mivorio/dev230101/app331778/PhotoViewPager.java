/*
 * Subclasses ViewPager only to carry the package-private onMoreInfoClicked field. The constructors
 * pass straight through, and the two-argument one is the constructor that layout inflation calls.
 */
package com.mivorio.dev230101.app331778;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; onMoreInfoClicked is the page's pending "more info" action, cleared when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View.OnClickListener onMoreInfoClicked;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
