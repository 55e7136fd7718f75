package keyboard.service;

import android.os.SystemClock;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test public void a() throws Exception {
        android.content.pm.PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        System.out.println("NOW " + System.currentTimeMillis() + " up " + SystemClock.uptimeMillis() + " install " + pi.firstInstallTime + " update " + pi.lastUpdateTime + " shouldShow " + keyboard.RatePromptHelper.shouldShowPrompt(RuntimeEnvironment.getApplication()));
        keyboard.RatePromptHelper.recordShown();
        System.out.println("after record " + keyboard.RatePromptHelper.shouldShowPrompt(RuntimeEnvironment.getApplication()));
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        System.out.println("NOW " + System.currentTimeMillis() + " after 25h " + keyboard.RatePromptHelper.shouldShowPrompt(RuntimeEnvironment.getApplication()));
    }
}
