/*
 * Reads manifest meta-data through both MetadataHelper classes, which return each stored value
 * with its first character dropped and an empty string for a name the manifest lacks.
 */
package com.callaren.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetadataHelperTest {

    @Test
    public void manifestValuesLoseTheirLeadingCharacter() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("mrgame", MetadataHelper.getMrPlatform(context));
        assertEquals("1001", MetadataHelper.getMrGameId(context));
        // The game package's own helper must give the same value as the SDK's.
        assertEquals("1001", com.belvelio.FXCQ1.utils.MetadataHelper.getMrGameId(context));
        // a name the manifest does not hold reads as empty, not null
        assertEquals("", MetadataHelper.getMrAdSdkName(context));
    }
}
