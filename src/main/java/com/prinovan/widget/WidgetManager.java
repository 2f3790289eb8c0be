/*
 * A draggable floating button over the activity's content, with a drop target for removing it.
 * Builder collects the activity and two layout ids; initialize inflates both views against the
 * content FrameLayout and must run before showWidget, which dereferences them. showWidget and
 * hideWidget always add or remove the button and the trash together. DragListener moves the button
 * by translation, shows the trash while a drag lasts, and on release chooses between the click
 * listener, the remove path, or leaving the button where it was dropped.
 */
package com.prinovan.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating button over the activity's content: it can be dragged anywhere; while it is dragged
 * a trash target shows at the bottom, and dropping the button on it hides the button and calls
 * the remove listener. A tap without a drag calls the click listener.
 */
public class WidgetManager
{
    private final Activity mActivity;
    private final int mWidgetLayout;
    private final int mTrashLayout;
    private FrameLayout mRoot;
    private View mWidget;
    private View mTrash;
    private OnWidgetClickListener mOnWidgetClickListener;
    private OnWidgetRemoveListener mOnWidgetRemoveListener;

    private WidgetManager(Builder builder)
    {
        mActivity = builder.activity;
        mWidgetLayout = builder.widgetLayout;
        mTrashLayout = builder.trashLayout;
    }

    public static class Builder
    {
        private final Activity activity;
        private int widgetLayout;
        private int trashLayout;

        public Builder(Activity activity)
        {
            this.activity = activity;
        }

        public Builder setWidgetLayout(int layout)
        {
            widgetLayout = layout;
            return this;
        }

        public Builder setTrashLayout(int layout)
        {
            trashLayout = layout;
            return this;
        }

        public WidgetManager build()
        {
            return new WidgetManager(this);
        }
    }

    /**
     * Inflates the button and the trash; nothing shows until showWidget.
     */
    public void initialize()
    {
        // The content view of an activity is a FrameLayout, which the gravity-based layout params
        // below depend on.
        mRoot = (FrameLayout) mActivity.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflating against mRoot without attaching gives each view layout params built from its
        // layout's attributes; showWidget reads the trash's width and height from them.
        mWidget = inflater.inflate(mWidgetLayout, mRoot, false);
        mTrash = inflater.inflate(mTrashLayout, mRoot, false);
        // One listener for the button's whole life, so its drag state survives any number of show
        // and hide cycles.
        mWidget.setOnTouchListener(new DragListener());
    }

    /**
     * Shows the button; showing it again keeps the one button.
     */
    public void showWidget()
    {
        // The button and the trash are added and removed as a pair, so the button's parent stands
        // for both; a second call adds nothing.
        if (mWidget.getParent() == null)
        {
            // The trash keeps the size from its layout but is pinned to the bottom centre,
            // whatever gravity that layout declared.
            mRoot.addView(mTrash, new FrameLayout.LayoutParams(mTrash.getLayoutParams().width, mTrash.getLayoutParams().height,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // The trash stays hidden until a drag passes the touch slop.
            mTrash.setVisibility(View.GONE);
            // Added after the trash, so the button is drawn above it; its place is set only by
            // translation from the top-left corner.
            mRoot.addView(mWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START));
        }
    }

    public void hideWidget()
    {
        // The null check lets hideWidget run before initialize without failing.
        if (mWidget != null && mWidget.getParent() != null)
        {
            mRoot.removeView(mWidget);
            mRoot.removeView(mTrash);
        }
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener)
    {
        mOnWidgetClickListener = listener;
    }

    public void setOnWidgetRemoveListener(OnWidgetRemoveListener listener)
    {
        mOnWidgetRemoveListener = listener;
    }

    private boolean isOverTrash(float rawX, float rawY)
    {
        Rect trash = new Rect();
        // getGlobalVisibleRect returns false when no part of the trash shows, for example while it
        // is GONE, so a drop can count only while the trash is visible.
        return mTrash.getGlobalVisibleRect(trash) && trash.contains((int) rawX, (int) rawY);
    }

    private class DragListener implements View.OnTouchListener
    {
        private final int touchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        /**
         * down* is the raw finger position at ACTION_DOWN and start* the button's translation
         * then; the new translation is start plus the finger's travel, so the button keeps its
         * offset from the finger. For example, translation 100 with the finger down at 300 and
         * moved to 340 gives 140.
         */
        private float downX, downY, startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    dragging = false;
                    // Returning true on DOWN is what makes the view receive the following MOVE and
                    // UP events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // The drag begins only once the finger has moved farther than touchSlop in a
                    // straight line. With a slop of 8, a move of (6, 6) is about 8.49 and starts
                    // it; (5, 5) is about 7.07 and does not.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop)
                    {
                        dragging = true;
                        mTrash.setVisibility(View.VISIBLE);
                    }
                    if (dragging)
                    {
                        v.setTranslationX(startX + dx);
                        v.setTranslationY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // No drag means a tap. A drag released over the trash removes the button; a
                    // drag released anywhere else leaves it at its new translation.
                    if (!dragging)
                    {
                        if (mOnWidgetClickListener != null)
                        {
                            mOnWidgetClickListener.onWidgetClickListener(v);
                        }
                    }
                    else if (isOverTrash(event.getRawX(), event.getRawY()))
                    {
                        // hideWidget detaches the trash as well, so it is gone before the remove
                        // listener runs.
                        hideWidget();
                        if (mOnWidgetRemoveListener != null)
                        {
                            mOnWidgetRemoveListener.onWidgetRemoveListener();
                        }
                    }
                    // Runs after every release, so the trash never stays visible once the finger
                    // lifts.
                    mTrash.setVisibility(View.GONE);
                    return true;
                // A cancel hides the trash but keeps the translation; the next DOWN resets
                // dragging.
                case MotionEvent.ACTION_CANCEL:
                    mTrash.setVisibility(View.GONE);
                    return true;
            }
            // Other actions, such as a second pointer, are not consumed.
            return false;
        }
    }
}
