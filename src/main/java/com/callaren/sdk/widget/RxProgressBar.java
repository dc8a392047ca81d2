/*
 * Draws a download button whose border, fill and label follow one state and a 0–100 progress.
 * setProgress, setStop, reset and setFinish change these fields and invalidate; onDraw derives
 * everything else from them on each frame. The fill is the border's rounded rectangle clipped to
 * the progress width. The label is drawn twice under complementary clips, so it stays readable
 * over both the filled and unfilled parts.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * 更新下载按钮：圆角边框，按进度填充，并显示下载状态。
 * 属性（均可省略）：RxProgressBar_borderWidth、_radius、_textSize、_loadingColor、_stopColor、_finishColor
 */
public class RxProgressBar extends View {
    private static final int IDLE = 0, LOADING = 1, STOP = 2, FINISH = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float borderWidth;
    private float radius;
    private int loadingColor;
    private int stopColor;
    private int finishColor;
    private int progress;
    private int state = IDLE;

    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 按资源 id 升序排列，与 obtainStyledAttributes 的要求一致
        int[] attributes = {ResourceUtil.getAttrIdentifier(context, "RxProgressBar_borderWidth"),
                ResourceUtil.getAttrIdentifier(context, "RxProgressBar_finishColor"),
                ResourceUtil.getAttrIdentifier(context, "RxProgressBar_loadingColor"),
                ResourceUtil.getAttrIdentifier(context, "RxProgressBar_radius"),
                ResourceUtil.getAttrIdentifier(context, "RxProgressBar_stopColor"),
                ResourceUtil.getAttrIdentifier(context, "RxProgressBar_textSize")};
        TypedArray array = context.obtainStyledAttributes(attrs, attributes);
        // The indices follow the order of the attributes array above. Defaults are a 1dp border, a
        // 4dp radius and 14sp text.
        borderWidth = array.getDimension(0, density);
        finishColor = array.getColor(1, 0xFF2E9E4F);
        loadingColor = array.getColor(2, 0xFF2F7DE1);
        radius = array.getDimension(3, 4 * density);
        stopColor = array.getColor(4, 0xFF8A8A8A);
        paint.setTextSize(array.getDimension(5, 14 * getResources().getDisplayMetrics().scaledDensity));
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStop(boolean stop) {
        // Leaves progress unchanged, so a resumed download shows the stored percentage.
        state = stop ? STOP : LOADING;
        invalidate();
    }

    /**
     * 重新开始下载
     */
    public void reset() {
        state = LOADING;
        progress = 0;
        invalidate();
    }

    public void setFinish() {
        state = FINISH;
        progress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // IDLE and LOADING share loadingColor; IDLE differs only in drawing an empty label.
        int color = state == STOP ? stopColor : state == FINISH ? finishColor : loadingColor;
        // Inset by half the stroke width so the stroke, centred on the path, stays inside the
        // view. With a 2px border on a 200px-wide view, the rect spans 1 to 199.
        rect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
        // For a 200px width at 37%, the fill ends at x = 74.
        float fillRight = getWidth() * progress / 100f;

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(0, 0, fillRight, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();

        String text = state == LOADING ? "下载中 " + progress + "%" : state == STOP ? "已暂停 " + progress + "%"
                : state == FINISH ? "下载完成" : "";
        // Puts the text's vertical centre on the view's centre. With height 40, ascent -13 and
        // descent 3, y = 20 - (-10)/2 = 25.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        // 未填充处用状态色，已填充处用白色
        canvas.save();
        canvas.clipRect(fillRight, 0, getWidth(), getHeight());
        canvas.drawText(text, getWidth() / 2f, y, paint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, 0, fillRight, getHeight());
        // The paint stays white after this, but onDraw sets the colour again at its start, so the
        // white does not carry into the next frame.
        paint.setColor(Color.WHITE);
        canvas.drawText(text, getWidth() / 2f, y, paint);
        canvas.restore();
    }
}
