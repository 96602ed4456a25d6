package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the expansion panel library's ExpansionHeader: a tappable frame that toggles, with
 * animation, the ExpansionLayout placed right after it in the same parent. It needs no XML
 * attributes.
 */
public class ExpansionHeader extends FrameLayout {

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        ViewGroup parent = (ViewGroup) getParent();
        View next = parent.getChildAt(parent.indexOfChild(this) + 1);
        if (next instanceof ExpansionLayout) {
            ((ExpansionLayout) next).toggle(true);
            return true;
        }
        return handled;
    }
}
