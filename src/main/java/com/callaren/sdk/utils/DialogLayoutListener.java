package com.callaren.sdk.utils;

import android.view.ViewTreeObserver;

// Readjusts the content height on every global layout change
class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * While registered, the listener holds a strong reference to the adjuster.
     */
    final DialogLayoutAdjuster adjuster;

    DialogLayoutListener(DialogLayoutAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public void onGlobalLayout() {
        adjuster.adjustContentHeight();
    }
}
