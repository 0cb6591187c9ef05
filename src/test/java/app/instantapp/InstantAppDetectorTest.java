package app.instantapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantAppDetectorTest {
    @Test
    public void answersForTheApplicationAndKeepsTheAnswer() {
        Application context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        assertTrue(InstantAppDetector.isInstantApp2(context));
        info.privateFlags &= ~ApplicationInfo.PRIVATE_FLAG_INSTANT;
        assertTrue(InstantAppDetector.isInstantApp2(context));
    }
}
