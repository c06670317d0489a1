/*
 * Red rounded badge text that follows the finger while dragged. It consumes every down, move, up
 * and cancel event, moving by the raw screen offset from the down point. If released more than
 * 60dp away, it hides and notifies the listener. Otherwise, and always on cancel, it animates back
 * into place.
 */
package cn.ixladex.qixiyuan.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 显示未读数的红点，可以用手指拖动；拖出足够远后松手即消失并回调 onDragOut，否则弹回原位。
 */
public class DragPointView extends TextView {

    private OnDragListencer mDragListencer;
    private float mDownX;
    private float mDownY;

    public DragPointView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 9dp radius on an 18dp minimum height makes a one-digit badge a circle and longer
        // numbers a pill.
        background.setCornerRadius(dp(9));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) dp(18));
        setMinHeight((int) dp(18));
        setPadding((int) dp(4), 0, (int) dp(4), 0);
    }

    public void setDragListencer(OnDragListencer listener) {
        mDragListencer = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                if (getParent() != null) {
                    // Stops parent views from taking over the gesture once the drag starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Translation only moves what is drawn, while the layout position stays put.
                // Zeroing the translation therefore returns the badge home.
                setTranslationX(event.getRawX() - mDownX);
                setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Example at density 2, where 60dp is 120px. A drag 100px right and 50px down
                // covers about 112px, so the badge springs back instead of leaving.
                boolean out = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.sqrt(dx * dx + dy * dy) > dp(60);
                if (out) {
                    setTranslationX(0);
                    setTranslationY(0);
                    // Hidden with GONE. The badge stays hidden until the caller sets its
                    // visibility again.
                    setVisibility(GONE);
                    if (mDragListencer != null) {
                        mDragListencer.onDragOut();
                    }
                } else {
                    animate().translationX(0).translationY(0).setDuration(150).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnDragListencer {
        void onDragOut();
    }
}
