/*
 * Builds an MrEditText straight from an attribute set with imagevisibility set to false, then
 * checks where its inner input is placed.
 */
package com.callaren.sdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.belvelio.FXCQ1.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account and code field of the login screens, built from layout attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class MrEditTextTest {

    @Test
    public void withoutItsImageTheInputStaysLeftOfTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute and the id are found by name in the app's own package.
        int attr = activity.getResources().getIdentifier("imagevisibility", "attr", activity.getPackageName());
        MrEditText field = new MrEditText(activity, Robolectric.buildAttributeSet().addAttribute(attr, "false").build());
        RelativeLayout.LayoutParams input = (RelativeLayout.LayoutParams) GameRun.view(field, "mr_et_input").getLayoutParams();
        int buttons = activity.getResources().getIdentifier("mr_et_icons", "id", activity.getPackageName());
        // With the image hidden, the input is laid out left of mr_et_icons and keeps a 30 px left
        // margin.
        assertEquals(buttons, input.getRule(RelativeLayout.LEFT_OF));
        assertEquals(30, input.leftMargin);
    }
}
