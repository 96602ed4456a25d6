package com.github.florent37.expansionpanel;

import android.content.Context;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the expansion panel library's ExpansionLayout: a frame whose children are shown
 * when expanded and gone when collapsed (it starts collapsed). Each change is told to the
 * listeners. An ExpansionHeader placed right before it in the same parent toggles it on tap.
 */
public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded, animated);
    }

    /**
     * Children added later, from XML or code, take the current state.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Listeners hear only real changes. Animated changes fade the children in or out.
     */
    private void setExpanded(boolean expanded, boolean animated) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        if (animated) {
            TransitionManager.beginDelayedTransition(this);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, expanded);
        }
    }
}
