package cn.ixladex.qixiyuan.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：从底部中间升起的图片，左右摆动并渐隐。图片由 DivergeViewProvider 按 level 提供。
 */
public class DivergeView extends View {

    private static final long DURATION = 2000;

    private final List<Particle> mParticles = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private DivergeViewProvider mProvider;

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        mProvider = provider;
    }

    /**
     * 放出一张 level 对应的图片。
     */
    public void startDiverge(Object level) {
        if (mProvider == null) {
            return;
        }
        Bitmap bitmap = mProvider.getBitmap(level);
        if (bitmap == null) {
            return;
        }
        final Particle particle = new Particle();
        particle.bitmap = bitmap;
        particle.sway = (mRandom.nextFloat() - 0.5f) * getWidth() * 0.6f;
        mParticles.add(particle);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                particle.progress = (float) animation.getAnimatedValue();
                if (particle.progress >= 1f) {
                    mParticles.remove(particle);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle particle : mParticles) {
            float t = particle.progress;
            float x = getWidth() / 2f + particle.sway * (float) Math.sin(t * Math.PI) - particle.bitmap.getWidth() / 2f;
            float y = (getHeight() - particle.bitmap.getHeight()) * (1 - t);
            mPaint.setAlpha((int) (255 * (1 - t)));
            canvas.drawBitmap(particle.bitmap, x, y, mPaint);
        }
    }

    private static class Particle {
        Bitmap bitmap;
        float sway;
        float progress;
    }

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object level);
    }
}
