/*
 * Draws a filled circle with optional centred text and fills a ring around it while the view is
 * held. ACTION_DOWN starts a CountDownTimer that runs for animateTime milliseconds and ticks every
 * 20 ms. Each tick stores the elapsed fraction in progress and invalidates, and onDraw sweeps an
 * arc of 360 × progress degrees. Releasing early goes through stop, which clears the ring and
 * calls the listener's cancel; when the timer finishes, isEnd is set and stop calls end instead.
 */
package com.zaltanix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.lib_common.R;

public class LongClickProgressBar extends View {
    public static final int DEFAULT_TEXT_SIZE = 14;
    private static final String TAG = "LongClickProgressBar";
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_COLOR = Color.parseColor("#4090EC");
    private static final int DEFAULT_PROGRESS_WIDTH = 3;
    private static final int DEFAULT_DIVIDER_WIDTH = 3;
    private static final int DEFAULT_ANIMATE_TIME = 3;

    private boolean isEnd = false;
    private CountDownTimer timer;
    private OnLongClick listener = null;
    private int animateTime;
    private int minMove;
    private float x, y;

    private float progress;
    private String text;
    private int textColor;
    private float textSize;
    private int color;
    private float progressWidth;
    private float dividerWidth;
    private RectF rect = null;

    public LongClickProgressBar(Context context) {
        super(context);

        getAttribute(context, null);
    }

    public LongClickProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttribute(context, attrs);
    }

    public LongClickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getAttribute(context, attrs);
    }

    public LongClickProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        getAttribute(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is sized from the shorter side so it stays round in a non-square view: for
        // 200×100 with progressWidth and dividerWidth of 3, the radius is 100 / 2 − 3 − 3 = 44,
        // which leaves a gap inside the ring.
        int width = getTotalWidth();
        int totalWidth = getWidth();
        int totalHeight = getHeight();

        //计算圆形的半径
        float radius = width / 2 - progressWidth - dividerWidth;

        float x = totalWidth / 2;
        float y = totalHeight / 2;

        //绘制背景圆
        canvas.drawCircle(x, y, radius, this.getCirclePaint());

        //绘制文本
        if (!TextUtils.isEmpty(text)) {
            Paint paint = getTextPaint();

            //计算文本宽度
            float tWidth = paint.measureText(text, 0, text.length());

            //计算文本高度
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Text height is rounded up from descent minus ascent; adding a quarter of it to the
            // centre y places the baseline so the text sits roughly centred vertically.
            float tHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            canvas.drawText(text, x - tWidth / 2, y + tHeight / 4, getTextPaint());
        }

        //绘制圆环
        if (progress > 0) {
            // Angle −90 starts the arc at twelve o'clock and it grows clockwise, so progress 0.25
            // sweeps 90 degrees; useCenter false draws only the stroke, not a wedge.
            canvas.drawArc(getRect(), -90, 360 * progress, false, getRingPaint());
        }
    }

    /**
     * 获取宽高中较小的值
     */
    private int getTotalWidth() {
        int mWidth = getWidth();
        int mHeight = getHeight();
        return mWidth > mHeight ? mHeight : mWidth;
    }

    /**
     * 获取实心圆画笔
     */
    private Paint getCirclePaint() {

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return paint;
    }

    /**
     * 获取圆环Paint
     */
    private Paint getRingPaint() {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(progressWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        return paint;
    }

    /**
     * 获取文本paint
     */
    private Paint getTextPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        return paint;
    }

    /**
     * 获取圆环实际占用的矩阵
     */
    private RectF getRect() {
        // The ring rectangle is built on the first draw with progress above zero and reused for
        // every later frame.
        if (null != rect) {
            return rect;
        }
        // A square whose side is the shorter dimension is centred on the longer axis and inset by
        // progressWidth; for 200×100 and progressWidth 3 this gives left 53, top 3, right 147,
        // bottom 97.
        int width = getTotalWidth();
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        if (getWidth() > getHeight()) {
            rect = new RectF();
            rect.left = (currentWidth / 2 - (width / 2)) + progressWidth;
            rect.top = progressWidth;
            rect.right = (currentWidth / 2 + width / 2) - progressWidth;
            rect.bottom = (currentHeight) - progressWidth;
            return rect;
        }

        rect = new RectF();
        rect.left = progressWidth;
        rect.top = (currentHeight / 2 - (width / 2)) + progressWidth;
        rect.right = currentWidth - progressWidth;
        rect.bottom = (currentHeight / 2 + (width / 2)) - progressWidth;
        return rect;
    }

    /**
     * 设置进度
     */
    private void setProgress(float progress) {
        this.progress = progress;
        Log.i(TAG, "onTouchEvent-setProgress: progress" + progress);
        invalidate();
    }

    /**
     * 清除动画
     */
    private void stop() {
        // Runs on early release, on timer finish and from reset, and isEnd picks the callback;
        // after a completed hold, progress keeps its last value, so the ring stays drawn.
        Log.i(TAG, "onTouchEvent-onStop");
        if (!isEnd) {
            setProgress(0);
            if (null != listener) {
                listener.cancel();
            }

        } else {
            if (null != listener) {
                // isEnd is cleared here only when a listener is set; without one it stays true and
                // ACTION_DOWN ignores presses until reset.
                isEnd = false;
                listener.end();
            }
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取自定义属性
     */
    private void getAttribute(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LongClickProgressBar);

        textColor = ta.getColor(R.styleable.LongClickProgressBar_textColor, DEFAULT_TEXT_COLOR);
        // When an attribute is absent, getDimension returns the default unchanged, so sizes fall
        // back to raw pixels, for example a text size of 14 px.
        textSize = ta.getDimension(R.styleable.LongClickProgressBar_textSize, DEFAULT_TEXT_SIZE);
        color = ta.getColor(R.styleable.LongClickProgressBar_color, DEFAULT_COLOR);
        progressWidth = ta.getDimension(R.styleable.LongClickProgressBar_progressWidth, DEFAULT_PROGRESS_WIDTH);
        dividerWidth = ta.getDimension(R.styleable.LongClickProgressBar_dividerWidth, DEFAULT_DIVIDER_WIDTH);
        // The attribute is in seconds and is turned into milliseconds, so the default of 3 gives a
        // 3000 ms hold.
        animateTime = ta.getInt(R.styleable.LongClickProgressBar_animate_time, DEFAULT_ANIMATE_TIME) * 1000;
        text = ta.getString(R.styleable.LongClickProgressBar_text);

        ta.recycle();

        // Being clickable makes View.onTouchEvent return true for ACTION_DOWN, so the view goes on
        // receiving the ACTION_UP or ACTION_CANCEL that ends a hold.
        setClickable(true);

        minMove = AndroidUtil.dip2px(context, progressWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isEnd) {
                    x = event.getX();
                    y = event.getY();

                    // Each tick turns the remaining time into the elapsed fraction: with
                    // animateTime 3000 and 1500 ms left, progress becomes 0.5.
                    timer = new CountDownTimer(animateTime, 20) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            setProgress((animateTime - millisUntilFinished) / (float) animateTime);
                        }

                        @Override
                        public void onFinish() {
                            // isEnd must be set before stop runs so that stop reports end rather
                            // than cancel.
                            isEnd = true;
                            stop();
                        }
                    };
                    timer.start();

                    if (null != listener) {
                        listener.start();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A hold that already ran to the end has stopped itself.
                if (null != timer) {
                    stop();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * stop notifies the listener first (cancel, or end if the timer had just finished without a
     * listener clearing isEnd) and drops the timer; clearing isEnd afterwards lets the next press
     * start a new hold.
     */
    public void reset() {
        stop();
        isEnd = false;
    }

    public void setLongClickListener(OnLongClick listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for one hold: start when a press begins the timer, end when the timer runs out,
     * cancel when the press is released early or reset is called before the end.
     */
    public interface OnLongClick {
        /**
         * 开始长按动画
         */
        void start();

        /**
         * 长按结束
         */
        void end();

        /**
         * 取消长按
         */
        void cancel();
    }
}
