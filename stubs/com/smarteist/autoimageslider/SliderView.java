// Stand-in for the auto image slider library, which no registry serves: a FrameLayout that shows
// the adapter's pages one at a time with a row of indicator dots, and after startAutoCycle()
// moves to the next page (wrapping round) every scrollTimeInSec seconds on the main looper.
// The indicator animation, transform animation and cycle direction are accepted but not drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout page;
    private final LinearLayout dots;
    private SliderViewAdapter<?> adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private boolean paused;
    private long nextAt;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                showPage((position + 1) % count);
            }
            schedule(nextAt + scrollTimeInSec * 1000L);
        }
    };

    /**
     * XML attributes go only to FrameLayout, and the slider's own attributes, such as auto-cycle
     * or indicator colours, are not read here as the library reads them, so these settings come
     * only from the setters.
     */
    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        page.removeAllViews();
        holder = adapter == null ? null : adapter.onCreateViewHolder(this);
        if (holder != null) {
            page.addView(holder.itemView);
        }
        dots.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, lp);
        }
        showPage(0);
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /**
     * The direction is ignored, so the advance runnable always moves forward and wraps from the
     * last page to the first, while the library can also cycle to the left or back and forth.
     */
    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        colorDots();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        colorDots();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
    }

    public void startAutoCycle() {
        autoCycle = true;
        schedule(SystemClock.uptimeMillis() + scrollTimeInSec * 1000L);
    }

    // On a fixed timetable, so pages move exactly every scrollTimeInSec seconds without drift.
    private void schedule(long at) {
        nextAt = Math.max(at, SystemClock.uptimeMillis());
        handler.removeCallbacks(advance);
        handler.postAtTime(advance, nextAt);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (paused) {
            paused = false;
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        paused = autoCycle;
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private void showPage(int newPosition) {
        position = newPosition;
        if (holder != null && position < adapter.getCount()) {
            bind(adapter, holder, position);
        }
        colorDots();
    }

    @SuppressWarnings("unchecked")
    private static <VH extends SliderViewAdapter.ViewHolder> void bind(
            SliderViewAdapter<VH> adapter, SliderViewAdapter.ViewHolder holder, int position) {
        adapter.onBindViewHolder((VH) holder, position);
    }

    private void colorDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? selectedColor : unselectedColor);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
