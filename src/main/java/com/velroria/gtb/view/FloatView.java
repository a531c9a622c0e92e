/*
 * Turns one touch sequence into either a drag or a tap. ACTION_DOWN records the raw pointer
 * position and the current translation. Once the pointer has moved farther than the system touch
 * slop, the view follows the finger through its translation, clamped by moveTo to the parent's
 * bounds. ACTION_UP counts as a click only if no drag began. The dragging flag carries state
 * between events and is cleared on up and on cancel.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/** Floating button that can be dragged inside its parent; a tap without dragging calls the ClickListner. */
public class FloatView extends ImageView {

    /** Tap callback. */
    public interface ClickListner {
        void onClick();
    }

    private ClickListner clickListner;
    private final int touchSlop;
    private float downRawX, downRawY, startTx, startTy;
    private boolean dragging;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setClickListner(ClickListner clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the translation moves the view under the
                // finger, so view-local coordinates would shift as the drag goes on.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a 24 px slop, dx 15 and dy 20 give a distance of 25, which starts
                // the drag. From then on every move is a drag, even if the finger comes back near
                // its start.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    // The position is rebuilt from the start translation plus the total delta
                    // rather than added up per event, so it cannot drift.
                    moveTo(startTx + dx, startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListner != null) {
            clickListner.onClick();
            // Returns true whenever a listener is set, even if the base click handling did
            // nothing.
            return true;
        }
        return handled;
    }

    /** Applies a translation, kept so the view stays fully inside its parent. */
    private void moveTo(float tx, float ty) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Translation is added to the layout position. Example: with left 100, right 200 and a
            // parent 500 wide, tx stays within -100..300, which keeps the view between x 0 and
            // 500.
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
