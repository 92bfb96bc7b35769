/*
 * A horizontal ProgressBar whose progress drawable is one of two layer-list resources, rounded or
 * plain, recoloured at runtime with a background colour and a progress colour. The XML
 * constructors read both colours and the rounded flag from the RoundedHorizontalProgress
 * attributes, then pick the drawable and apply the colours. The code-only constructor uses gray,
 * blue and rounded. animateProgress moves the bar to a new value through a ProgressAnimation.
 */
package com.dalvilio.majalisuramadan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.dalvilio.majalisuramadan.R;

public class RoundedHorizontalProgressBar extends ProgressBar {

    /**
     * Picks the drawable resource and the cast that setColors makes, so it must be settled before
     * either runs.
     */
    private boolean rounded = true;
    private int backgroundColor;
    private int progressColor;

    /**
     * Without attributes nothing is read, so the gray, blue and rounded defaults stay in force.
     */
    public RoundedHorizontalProgressBar(Context context) {
        super(context);
        backgroundColor = Color.GRAY;
        progressColor = Color.BLUE;
        applyDefaultStyle();
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = Color.GRAY;
        progressColor = Color.BLUE;
        init(context, attrs);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = Color.GRAY;
        progressColor = Color.BLUE;
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * readAttributes runs first because rounded chooses which resource is loaded and how setColors
     * reaches the progress layer.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        LayerDrawable newDrawable;
        if (rounded) {
            newDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_progress_bar_horizontal, null);
        } else {
            newDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_bar_horizontal, null);

        }
        setProgressDrawable(newDrawable);
        setColors(backgroundColor, progressColor);
    }

    private void applyDefaultStyle() {
        LayerDrawable newDrawable;
        if (rounded) {
            newDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_progress_bar_horizontal, null);
        } else {
            newDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_bar_horizontal, null);

        }
        setProgressDrawable(newDrawable);
        setColors(backgroundColor, progressColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalProgress);
        // Attributes not set in XML fall back to the same gray, blue and true defaults that the
        // fields start with.
        backgroundColor = a.getColor(R.styleable.RoundedHorizontalProgress_backgroundColorRhp, Color.GRAY);
        progressColor = a.getColor(R.styleable.RoundedHorizontalProgress_progressColorRhp, Color.BLUE);
        rounded = a.getBoolean(R.styleable.RoundedHorizontalProgress_isRoundedRhp, true);
        // The TypedArray is recycled once its values are copied into the fields.
        a.recycle();
    }

    /**
     * Expects layers with android.R.id.background and android.R.id.progress. When rounded, the
     * progress layer must be a ScaleDrawable wrapping a GradientDrawable; otherwise it must be a
     * ClipDrawable. Any other shape makes a cast throw. The drawable is mutated first, so bars made
     * from the same resource keep their own colours.
     */
    public void setColors(int backgroundColor, int progressColor) {
        LayerDrawable drawable = (LayerDrawable) getProgressDrawable().mutate();
        GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background);
        gradientDrawable.setColor(backgroundColor);
        if (rounded) {
            // In the rounded case, the progress layer's inner GradientDrawable gets progressColor
            // as its fill.
            ScaleDrawable progressDrawable = (ScaleDrawable) drawable.findDrawableByLayerId(android.R.id.progress);
            GradientDrawable progressGradientDrawable = (GradientDrawable) progressDrawable.getDrawable();
            progressGradientDrawable.setColor(progressColor);
            setProgressDrawable(drawable);
        } else {
            ClipDrawable progressDrawable = (ClipDrawable) drawable.findDrawableByLayerId(android.R.id.progress);
            // In the plain case, MULTIPLY scales the clip layer's own colours by progressColor, so
            // a white layer shows exactly progressColor and darker layers show darker.
            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
            setProgressDrawable(drawable);

        }
    }

    /**
     * millis is the duration. Both progress values go through the bar's own setProgress, and the
     * animation starts from currentProgress rather than the bar's present value.
     */
    public void animateProgress(int millis, int currentProgress, int newProgress) {
        ProgressAnimation anim = new ProgressAnimation(this, currentProgress, newProgress);
        anim.setDuration(millis);
        this.startAnimation(anim);
    }
}
