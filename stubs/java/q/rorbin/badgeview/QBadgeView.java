// Stand-in for BadgeView 1.1 (q.rorbin.badgeview), which no registry here serves: a red badge,
// a dot or a number, drawn over a corner of the view it is bound to (in that view's overlay).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

/**
 * Draws a red dot or number badge over the bound view, in that view's overlay. Unlike BadgeView,
 * whose bindTarget moves the target into a new container view in its parent, this stub leaves the
 * view tree as it is and does not add the QBadgeView itself to any layout.
 */
public class QBadgeView extends View implements Badge {
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private View mTarget;
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        mBackground.setColor(0xFFE84E40);
        mText.setColor(Color.WHITE);
        mText.setTextSize(11 * mDensity);
        mText.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the badge over the target, in the target's overlay. */
    public Badge bindTarget(View target) {
        mTarget = target;
        mDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> mDrawable.setBounds(0, 0, r - l, b - t));
        target.getOverlay().add(mDrawable);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mNumber = badgeNumber;
        mDrawable.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        mDrawable.invalidateSelf();
        return this;
    }

    private final Drawable mDrawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    private void drawBadge(Canvas canvas) {
        if (mNumber == 0 || mTarget == null) return;
        String text = mNumber < 0 ? "" : mNumber > 99 ? "99+" : String.valueOf(mNumber);
        float radius = (text.isEmpty() ? 4 : 8) * mDensity;
        float halfWidth = Math.max(radius, mText.measureText(text) / 2 + 4 * mDensity);
        int horizontal = Gravity.getAbsoluteGravity(mGravity, mTarget.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? halfWidth
                : horizontal == Gravity.CENTER_HORIZONTAL ? mTarget.getWidth() / 2f : mTarget.getWidth() - halfWidth;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cy = vertical == Gravity.BOTTOM ? mTarget.getHeight() - radius
                : vertical == Gravity.CENTER_VERTICAL ? mTarget.getHeight() / 2f : radius;
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, mBackground);
        if (!text.isEmpty()) canvas.drawText(text, cx, cy - (mText.ascent() + mText.descent()) / 2, mText);
    }
}
