/*
 * Adds a pull-down-to-refresh header row and a pull-up-to-load footer row to a ListView, both
 * hidden at zero height until the user drags. onInterceptTouchEvent records the finger's Y on
 * ACTION_DOWN, dispatchTouchEvent resizes the header or footer while the finger moves, and
 * onTouchEvent decides on ACTION_UP whether to open the row fully and call the listener or
 * collapse it. Two state enums track each row's phase across these calls and the resize
 * animations. After a listener is called, the caller has to call finishRefreshing or finishLoading
 * to collapse the row and return it to its idle state.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callaren.sdk.utils.MrTimer;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 类描述：滚动加载的ListView View
 */
public class RefreshListView extends ListView {

    /**
     * Length of both resize animations in milliseconds.
     */
    private static final int DURATION = 300;
    /**
     * Height in dp; init multiplies it by the display density, so 60 at density 2.0 gives a 120 px
     * footer.
     */
    private static final int FOOTER_HEIGHT = 60;
    private static final int HEADER_HEIGHT = 60;
    /**
     * Drag distance is divided by this, so a 90 px finger drag opens the header or footer by 30
     * px.
     */
    private static final int RESISTANCE = 3;
    private LoadingState currentLoadingState;
    private RefreshState currentRefreshState;
    /**
     * Y of the last ACTION_DOWN; every drag delta in the gesture is measured from here.
     */
    private float currentY;
    // headerView
    private LinearLayout header;
    /**
     * Row added to the list as a header; its height is what gets resized, while the inner header's
     * top margin slides it into view.
     */
    private View header_container;
    private TextView refresh_tv;
    private ProgressBar header_progressbar;
    /**
     * Full open height in pixels; it is also the point where a pull-down changes to RELEASE.
     */
    private int headerHeight;

    // footerView
    private LinearLayout footer;
    private View footer_container;
    private TextView loading_more_tv;
    private ProgressBar footer_progressbar;

    /**
     * Full open height in pixels; the footer changes to RELEASE at 60% of this value.
     */
    private int footerHeight;

    private LayoutInflater inflater;

    private OnRefreshListener refreshListener;
    private OnLoadingListener loadingListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the row height to delta and the inner bottom margin to delta minus footerHeight, so the
     * inner footer slides in from below; with footerHeight 120 and delta 30 the margin is -90. The
     * cast requires the layout params set in init.
     */
    private void changeFooterHeight(int delta) {
        hideOrShowFooter(delta);
        AbsListView.LayoutParams footerParams = (AbsListView.LayoutParams) footer_container.getLayoutParams();
        footerParams.height = delta;
        footer_container.setLayoutParams(footerParams);

        RelativeLayout.LayoutParams childFooterParams = (RelativeLayout.LayoutParams) footer.getLayoutParams();
        childFooterParams.bottomMargin = delta - footerHeight;
        footer.setLayoutParams(childFooterParams);

        // With footerHeight 120 the threshold is 72: crossing above it moves PULLUP to RELEASE,
        // and dropping below it moves back. Exactly 72 changes nothing, and LOADING is never
        // changed here.
        if (currentLoadingState != LoadingState.LOADING) {
            if (delta > footerHeight * 0.6 && currentLoadingState == LoadingState.PULLUP) {
                currentLoadingState = LoadingState.RELEASE;
            } else if (delta < footerHeight * 0.6
                    && currentLoadingState == LoadingState.RELEASE) {
                currentLoadingState = LoadingState.PULLUP;
            }
        }
    }

    /**
     * Does the same as the footer method for the header, but the RELEASE threshold is the full
     * headerHeight rather than 60% of it.
     */
    private void changeHeaderHeight(int delta) {
        hideOrShowHeader(delta);
        AbsListView.LayoutParams headParams = (AbsListView.LayoutParams) header_container.getLayoutParams();
        headParams.height = delta;
        header_container.setLayoutParams(headParams);

        RelativeLayout.LayoutParams childHeadParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        childHeadParams.topMargin = delta - headerHeight;
        header.setLayoutParams(childHeadParams);

        if (currentRefreshState != RefreshState.UPDATING) {
            // The text is reset on every resize outside UPDATING, so a refresh_finished text is
            // replaced as soon as the user drags again.
            int idPullDownRefresh = ResourceUtil.getStringIdentifer(getContext(), "pull_down_refresh");
            refresh_tv.setText(idPullDownRefresh);
            if (delta > headerHeight
                    && currentRefreshState == RefreshState.PULLDOWN) {
                currentRefreshState = RefreshState.RELEASE;
            } else if (delta < headerHeight
                    && currentRefreshState == RefreshState.RELEASE) {
                currentRefreshState = RefreshState.PULLDOWN;
            }
        }
    }

    /**
     * Only upward drags count: with currentY 500 and y 350, (int)(-150) / 3 is -50, which is
     * clamped and returned as 50. A downward drag yields 0.
     */
    private int getFooterHeightWithScrollResistance(float y) {
        int delta = (int) (y - currentY) / RESISTANCE;
        delta = Math.min(delta, 0);
        return Math.abs(delta);
    }

    /**
     * Only downward drags count: a 95 px drag gives 95 / 3 = 31 after integer division, and an
     * upward drag gives 0.
     */
    private int getHeaderHeightWithScrollResistance(float y) {
        int delta = (int) (y - currentY) / RESISTANCE;
        delta = Math.max(delta, 0);
        return delta;
    }

    /**
     * A row at zero height has its inner view removed from layout so that nothing of it shows.
     */
    private void hideOrShowFooter(int footerDelta) {
        if (footerDelta <= 0) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
        }
    }

    private void hideOrShowHeader(int headerDelta) {
        if (headerDelta <= 0) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resource ids are looked up by name through ResourceUtil. Adding the two rows makes adapter
     * positions include one header and one footer. The pixel heights must be set before the
     * changeHeaderHeight(0) and changeFooterHeight(0) calls, because those calls use them for
     * margins.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // header view
        int idHeader = ResourceUtil.getLayoutIdentifier(context, "mr_layout_refreshlistview_header");
        int idHeaderRefresh = ResourceUtil.getIdIdentifier(context, "header");
        int idHeaderProgress = ResourceUtil.getIdIdentifier(context, "header_progress");
        int idRefreshTv = ResourceUtil.getIdIdentifier(context, "refresh_tv");
        // With a null root the inflated view gets no layout params, so the AbsListView params
        // below must be set before changeHeaderHeight casts them.
        header_container = inflater.inflate(idHeader, null);
        header = header_container.findViewById(idHeaderRefresh);
        header_progressbar = header_container.findViewById(idHeaderProgress);
        refresh_tv = header_container.findViewById(idRefreshTv);
        // footer view
        int idFooter = ResourceUtil.getLayoutIdentifier(context, "mr_layout_refreshlistview_footer");
        int idFooterRefresh = ResourceUtil.getIdIdentifier(context, "footer");
        int idFooterProgress = ResourceUtil.getIdIdentifier(context, "footer_progressbar");
        int idLoadingTv = ResourceUtil.getIdIdentifier(context, "loading_more_tv");
        footer_container = inflater.inflate(idFooter, null);
        footer = footer_container.findViewById(idFooterRefresh);
        footer_progressbar = footer_container.findViewById(idFooterProgress);
        loading_more_tv = footer_container.findViewById(idLoadingTv);

        // The resize methods cast these params to AbsListView.LayoutParams, and they cast the
        // inner views' params to RelativeLayout.LayoutParams.
        header_container.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footer_container.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        addHeaderView(header_container);
        addFooterView(footer_container);

        headerHeight = (int) (HEADER_HEIGHT * getContext().getResources().getDisplayMetrics().density);
        footerHeight = (int) (FOOTER_HEIGHT * getContext().getResources().getDisplayMetrics().density);
        changeHeaderHeight(0);
        changeFooterHeight(0);

        header_progressbar.setVisibility(View.GONE);
        refresh_tv.setVisibility(View.VISIBLE);
        int idPullDownRefresh = ResourceUtil.getStringIdentifer(context, "pull_down_refresh");
        refresh_tv.setText(idPullDownRefresh);

        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);

        currentRefreshState = RefreshState.PULLDOWN;
        currentLoadingState = LoadingState.PULLUP;

    }

    /**
     * No footer is shown if the adapter holds only the header and footer rows. It is also not
     * shown when the count is below the list height divided by child 1's height (integer
     * division): 1000 / 150 gives 6, so a count of 5 blocks it. A loading listener is required.
     */
    private boolean isAllowedToShowFooter(float y) {
        boolean hasListData = true;
        // The adapter counts the header and footer rows too, so no data leaves just those two.
        if (getAdapter().getCount() == getHeaderViewsCount() + getFooterViewsCount())
            hasListData = false;
        else if (getAdapter().getCount() < Math.round(getHeight()
                / getChildAt(1).getHeight()))
            hasListData = false;
        return isScrollingEnough(y) && hasListData && loadingListener != null;
    }

    /**
     * While UPDATING the header can still be dragged, but only downward; otherwise dragging needs
     * a refresh listener and movement beyond the touch slop.
     */
    private boolean isAllowedToShowHeader(float y) {
        return isScrollingEnough(y)
                && refreshListener != null
                && (currentRefreshState != RefreshState.UPDATING || (currentRefreshState == RefreshState.UPDATING && y
                - currentY > 0));
    }

    /**
     * Movement is ignored until it exceeds the system touch slop, so taps and small jitters do not
     * resize either row.
     */
    private boolean isScrollingEnough(float y) {
        return Math.abs(currentY - y) > ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
    }

    /**
     * Opens the footer to full height and shows the progress bar in place of the text before the
     * listener is notified.
     */
    private void startLoading() {
        currentLoadingState = LoadingState.LOADING;
        footer_progressbar.setVisibility(View.VISIBLE);
        loading_more_tv.setVisibility(View.GONE);
        changeFooterHeight(footerHeight);
        if (loadingListener != null) {
            // The listener runs after the state becomes LOADING, so it may call finishLoading at
            // once. Otherwise the footer is held open at full height until finishLoading is called.
            loadingListener.onLoading(this);
        }
    }

    private void startRefreshing() {
        // The progress bar is shown and the state becomes UPDATING before the listener runs, so it
        // may call finishRefreshing at once.
        header_progressbar.setVisibility(View.VISIBLE);
        refresh_tv.setVisibility(View.GONE);
        currentRefreshState = RefreshState.UPDATING;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is always passed to super afterwards, so the list keeps scrolling normally
        // while the rows are resized.
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // This delta is unscaled and only picks the direction; the size applied uses the
            // resistance-scaled value.
            int delta = (int) (y - currentY);
            if (delta > 0 && getFirstVisiblePosition() == 0) {
                if (isAllowedToShowHeader(y))
                    changeHeaderHeight(getHeaderHeightWithScrollResistance(y));
            } else if (delta < 0 && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                if (isAllowedToShowFooter(y))
                    changeFooterHeight(getFooterHeightWithScrollResistance(y));
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only shows a toast; the state stays UPDATING until finishRefreshing is called.
     */
    public void errorInRefresh(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public void finishLoading() {
        // Collapses the footer and returns to PULLUP. Until this is called, another load cannot be
        // triggered. A release's expand animation still pending would open the footer again.
        footer.clearAnimation();
        changeFooterHeight(0);
        currentLoadingState = LoadingState.PULLUP;
        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);
        // Redraw after the footer views change.
        invalidate();
    }

    /**
     * The state returns to PULLDOWN at once, but the header stays open showing the
     * refresh_finished text until the MrTimer task given 1000L starts the collapse to zero.
     */
    public void finishRefreshing() {
        refresh_tv.setVisibility(View.VISIBLE);
        header_progressbar.setVisibility(View.GONE);
        int idRefreshFinished = ResourceUtil.getStringIdentifer(getContext(), "refresh_finished");
        refresh_tv.setText(idRefreshFinished);
        currentRefreshState = RefreshState.PULLDOWN;
        invalidate();
        new MrTimer(1000L, new MrTimer.Task() {
            @Override
            public void doTask() {
                header.startAnimation(new ResizeHeaderAnimation(0));
            }
        }).execute();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN passes through interception before any ACTION_MOVE, so currentY is
                // set before dispatchTouchEvent measures drags against it.
                currentY = event.getY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A release past the threshold (RELEASE) animates the row fully open and starts the
            // work, while a shorter one collapses it. Releasing during an active refresh or load
            // snaps the row back to full height. A release away from the top or bottom edge leaves
            // both rows as they are.
            case MotionEvent.ACTION_UP:
                int delta = (int) (event.getY() - currentY);
                if (delta > 0 && getFirstVisiblePosition() == 0) {
                    if (currentRefreshState != RefreshState.UPDATING) {
                        if (currentRefreshState == RefreshState.RELEASE) {
                            header.startAnimation(new ResizeHeaderAnimation(
                                    headerHeight));
                            startRefreshing();
                        } else {
                            header.startAnimation(new ResizeHeaderAnimation(0));
                        }
                    } else {
                        header.startAnimation(new ResizeHeaderAnimation(
                                headerHeight));
                    }
                } else if (delta < 0 && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    if (currentLoadingState != LoadingState.LOADING) {
                        if (currentLoadingState == LoadingState.RELEASE) {
                            footer.startAnimation(new ResizeFooterAnimation(
                                    footerHeight));
                            startLoading();
                        } else {
                            footer.startAnimation(new ResizeFooterAnimation(0));
                        }
                    } else {
                        footer.startAnimation(new ResizeFooterAnimation(
                                footerHeight));
                    }
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // the header and footer rows are not clickable
        if (position == 0 || position == getAdapter().getCount() - 1) {
            return true;
        } else {
            return super.performItemClick(view, position -
                    getHeaderViewsCount(), id);
        }
    }

    public void setFooterBackgroundColor(int color) {
        footer_container.setBackgroundColor(color);
    }

    public void setHeaderBackgroundColor(int color) {
        header_container.setBackgroundColor(color);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        loadingListener = onLoadingListener;
    }

    public void setRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
    }

    /**
     * PULLUP covers an idle or short pull, RELEASE a pull past the threshold, and LOADING the time
     * after startLoading until finishLoading.
     */
    private static enum LoadingState {
        PULLUP, RELEASE, LOADING
    }

    /**
     * PULLDOWN covers an idle or short pull, RELEASE a pull past headerHeight, and UPDATING the
     * time after startRefreshing until finishRefreshing.
     */
    private static enum RefreshState {
        PULLDOWN, RELEASE, UPDATING
    }

    /**
     * Called from the ACTION_UP handling, after the footer is set to LOADING and opened.
     */
    public interface OnLoadingListener {
        void onLoading(RefreshListView refreshListView);
    }

    /**
     * Called from the ACTION_UP handling, after the header is set to UPDATING.
     */
    public interface OnRefreshListener {
        void onRefresh(RefreshListView refreshListView);
    }

    /**
     * Started on the inner footer view but changes the container row's params and requests a new
     * layout.
     */
    public class ResizeFooterAnimation extends Animation {

        private int toHeight;

        public ResizeFooterAnimation(int toHeight) {
            this.toHeight = toHeight;
            setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The start height is re-read from the container on every frame, so each frame covers
            // a fraction of the remaining gap: from 120 toward 0 at time 0.5 the height becomes
            // 60.
            int newHeight = (int) (footer_container.getHeight() + (toHeight - footer_container.getHeight()) * interpolatedTime);

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer_container.getLayoutParams();
            RelativeLayout.LayoutParams childParam = (RelativeLayout.LayoutParams) footer.getLayoutParams();
            // The params objects are changed in place and applied by requestLayout instead of
            // setLayoutParams.
            childParam.bottomMargin = newHeight - footerHeight;
            params.height = newHeight;
            params.width = footer_container.getWidth();
            footer_container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Visibility follows the target, not the current height, so a collapse to 0 hides the
            // inner footer from the first frame.
            hideOrShowFooter(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }
    }

    /**
     * Resizes the header container the same way the footer animation resizes the footer container.
     */
    public class ResizeHeaderAnimation extends Animation {

        private int toHeight;

        public ResizeHeaderAnimation(int toHeight) {
            this.toHeight = toHeight;
            setDuration(DURATION);
        }

        /**
         * Lets a caller set a duration in milliseconds other than DURATION.
         */
        public ResizeHeaderAnimation(int toHeight, long duration) {
            this.toHeight = toHeight;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight = (int) (header_container.getHeight() + (toHeight - header_container.getHeight()) * interpolatedTime);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) header_container.getLayoutParams();
            RelativeLayout.LayoutParams childParam = (RelativeLayout.LayoutParams) header.getLayoutParams();
            childParam.topMargin = newHeight - headerHeight;
            params.height = newHeight;
            params.width = header_container.getWidth();
            header_container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Visibility follows the target, so a collapse to 0 hides the inner header at once,
            // while an open to headerHeight shows it at once.
            hideOrShowHeader(toHeight);

            return super.getTransformation(currentTime, outTransformation);
        }
    }
}
