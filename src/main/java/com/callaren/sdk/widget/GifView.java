/*
 * Plays an animated GIF decoded with android.graphics.Movie inside a custom view. The resource and
 * the initial paused flag come from styled attributes at construction, or later from
 * setGifResource. onMeasure picks one scale that fits the movie into the given size, and onLayout
 * centers it. onDraw picks a frame from elapsed uptime and, while playing and visible, schedules
 * the next draw. Visibility callbacks, pause and play start and stop that redraw loop.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.callaren.sdk.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View{

    /**
     * Used in place of the movie's duration when it reports zero, so the modulo in
     * updateAnimationTime never divides by zero.
     */
    private static final int DEFAULT_MOVIE_VIEW_DURATION = 1000;

    private int mMovieResourceId;
    private Movie movie;

    /**
     * Uptime at which playback counts as started. Zero means not started yet, and play shifts it
     * back to resume.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime;

    private float mLeft;
    private float mTop;
    private float mScale;

    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;

    /**
     * While true, onDraw repeats the last frame and stops requesting redraws.
     */
    private volatile boolean mPaused;
    /**
     * Gates invalidateView, so the redraw loop stops while the view, its window or the screen is
     * hidden.
     */
    private boolean mVisible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
    }

    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(mCurrentAnimationTime);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // The canvas is scaled by mScale, so the layout offsets, which are in view pixels, are
        // divided by the same factor. For example, mLeft 50 at scale 0.5 draws at 100 movie units,
        // which is 50 on screen.
        canvas.scale(mScale, mScale);
        movie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    private void invalidateView(){
        if (mVisible) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API levels that support it, the redraw is synced to the next animation frame.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering for this view before anything is drawn.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The attribute ids are looked up by name. Index 0 of the typed array is the gif resource
        // and index 1 is the paused flag, matching the order of this array.
        int [] attributes = {ResourceUtil.getAttrIdentifier(context, "gif"), ResourceUtil.getAttrIdentifier(context, "paused")};
        int styleId = ResourceUtil.getStyleIdentifier(context, "WidgetGifView");
        TypedArray array = context.obtainStyledAttributes(attrs, attributes, defStyle, styleId);
        mMovieResourceId = array.getResourceId(0, -1);
        mPaused = array.getBoolean(1, false);
        array.recycle();

        // -1 is the default when no gif attribute is given. movie then stays null, so the view
        // draws nothing and measures to its minimum size.
        if (mMovieResourceId != -1) {
            try (InputStream in = getResources().openRawResource(mMovieResourceId)) {
                movie = Movie.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();

        if (mMovieStart == 0) { // first time
            mMovieStart = now;
        }

        int dur = movie.duration();

        if (dur == 0) {
            dur = DEFAULT_MOVIE_VIEW_DURATION;
        }

        // Elapsed time wraps at the duration so the movie loops. For example, a start at 1000, now
        // 3500 and duration 1000 give frame time 500.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    public int getGifResource() {
        return mMovieResourceId;
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    public boolean isPlaying() {
        return !this.mPaused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!isPaused()) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                // Requesting another draw from inside onDraw keeps the animation running; the
                // paused branch leaves it out, so the loop ends.
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie. A view 300 wide with a movie measured at 200 gives mLeft 50.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2.0f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2.0f;
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int desiredWidth = movie.width();
            int desiredHeight = movie.height();

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize;

            float scaleW = 1;
            float scaleH = 1;

            // AT_MOST only shrinks the movie when it is wider than the limit, and EXACTLY sets the
            // ratio even when that enlarges it. UNSPECIFIED keeps a ratio of 1.
            if (widthMode != MeasureSpec.EXACTLY) {
                if (widthMode == MeasureSpec.AT_MOST) {

                    widthSize = MeasureSpec.getSize(widthMeasureSpec);

                    if (desiredWidth > widthSize) {
                        scaleW = (float) desiredWidth / (float) widthSize;
                    }
                }
            } else {
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                scaleW = (float) desiredWidth / (float) widthSize;
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST) {

                    heightSize = MeasureSpec.getSize(heightMeasureSpec);

                    if (desiredHeight > heightSize) {
                        scaleH = (float) desiredHeight / (float) heightSize;
                    }
                }
            } else {
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) desiredHeight / (float) heightSize;
            }

            // The larger shrink ratio wins so both sides fit. A 200x100 movie under AT_MOST
            // 100x100 gives scaleW 2, scaleH 1, mScale 0.5 and a measured size of 100x50.
            mScale = 1.0f / Math.max(scaleW, scaleH);

            mMeasuredMovieWidth = (int) (desiredWidth * mScale);
            mMeasuredMovieHeight = (int) (desiredHeight * mScale);

            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);

        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops the loop, and turning it on restarts it through
        // invalidateView.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    public void pause() {
        if (!isPaused()) {
            // Only flips the flag and redraws once; the current frame time is kept for play.
            mPaused = true;
            invalidate();
        }
    }

    public void play() {
        if (isPaused()) {
            mPaused = false;
            // Moving the start back by the frame time reached before pausing makes playback
            // continue from there. For example, pausing at 400 ms resumes at 400 ms.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
            invalidate();
        }
    }

    public void setGifResource(int resId) {
        this.mMovieResourceId = resId;
        try (InputStream in = getResources().openRawResource(mMovieResourceId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The new movie's size may differ, so the view is measured and laid out again.
        requestLayout();
    }
}
