package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // LorlaRaApplication is not built yet
public class ResourcesTest {
    @Test
    public void appNameComesFromTheResourcePackage() {
        assertEquals("LorlaRa", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
