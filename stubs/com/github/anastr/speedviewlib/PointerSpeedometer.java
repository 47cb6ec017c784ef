// Working replacement for the speed gauge library (not served here): a View that draws a 270
// degree gauge with ticks and moves its pointer to the given speed.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class PointerSpeedometer extends View {
    private static final float START_ANGLE = 135, SWEEP = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minSpeed = 0, maxSpeed = 100, speed = 0;
    private float[] ticks = {};
    private String unit = "";
    private int pointerColor, speedometerColor, centerCircleColor, backgroundCircleColor, textColor;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any pair is accepted here; the gauge library throws when minSpeed is not below maxSpeed.
     */
    public void setMinMaxSpeed(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        speedometerColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    public void setBackgroundCircleColor(int color) {
        backgroundCircleColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTicks(float... ticks) {
        this.ticks = ticks;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    /** Moves the pointer from where it stands to the speed, held in the gauge's range, over the given ms. */
    public void speedTo(float newSpeed, long moveDuration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(speed, Math.max(minSpeed, Math.min(maxSpeed, newSpeed)));
        animator.setDuration(moveDuration);
        animator.addUpdateListener(a -> {
            speed = (float) a.getAnimatedValue();
            invalidate();
        });
        // When the move ends the pointer rests exactly on the target; the library by default then
        // makes it tremble around that speed.
        animator.start();
    }

    private float angleOf(float value) {
        return START_ANGLE + SWEEP * (value - minSpeed) / (maxSpeed - minSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.06f);
        paint.setColor(speedometerColor);
        float arc = r * 0.9f;
        canvas.drawArc(new RectF(cx - arc, cy - arc, cx + arc, cy + arc), START_ANGLE, SWEEP, false, paint);

        paint.setTextSize(r * 0.08f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float tick : ticks) {
            double a = Math.toRadians(angleOf(tick));
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.015f);
            paint.setColor(speedometerColor);
            canvas.drawLine(cx + cos * r * 0.8f, cy + sin * r * 0.8f, cx + cos * r * 0.72f, cy + sin * r * 0.72f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(String.valueOf((int) tick), cx + cos * r * 0.6f, cy + sin * r * 0.6f + r * 0.03f, paint);
        }

        double a = Math.toRadians(angleOf(speed));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.04f);
        paint.setColor(pointerColor);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r * 0.75f, cy + (float) Math.sin(a) * r * 0.75f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerCircleColor);
        canvas.drawCircle(cx, cy, r * 0.08f, paint);

        paint.setColor(textColor);
        paint.setTextSize(r * 0.14f);
        canvas.drawText(String.format(Locale.US, "%.1f %s", speed, unit), cx, cy + r * 0.55f, paint);
    }
}
