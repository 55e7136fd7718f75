/*
 * Tests the trial overlay and the rate prompt. The first test drives the keyboard through
 * ImeHarness: the store link opens while the overlay stays, the first key tap only dismisses it,
 * and a later start keeps it hidden. The second test sets the package's install and update times
 * and checks RatePromptHelper.shouldShowPrompt.
 */
package keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.InputType;
import android.view.View;

import com.thumodynamic.typidy_trial.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // The last dismissal is kept in memory only, so a new process starts at zero.
        Field shown = RatePromptHelper.class.getDeclaredField("lastShownTime");
        shown.setAccessible(true);
        shown.setLong(null, 0);
    }

    @Test
    public void overlayCoversTheKeyboardUntilATapDismissesIt() {
        ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        View overlay = ime.root().findViewById(R.id.input_keyboard_main_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        View getIt = overlay.findViewById(R.id.trial_img_get_it);
        // The tap opens the store page but leaves the overlay showing.
        ime.tap(getIt, getIt.getWidth() / 2, getIt.getHeight() / 2);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.thumodynamic.typidy_trial", store.getDataString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // This first tap dismisses the overlay, and its letter does not reach the field, as the
        // empty text shows.
        ime.type("q");
        ImeHarness.idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("", ime.text());
        ime.type("q");
        assertEquals("q", ime.text());
        // Dismissed, it stays away for a day.
        ime.start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void promptFollowsInstallUpdateAndDismissal() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        // Installed and updated 10 days ago gives no prompt; installed 40 days ago but updated a
        // day ago gives none either; once both are 40 days old the prompt shows.
        info.firstInstallTime = now - 10 * day;
        info.lastUpdateTime = now - 10 * day;
        assertFalse(RatePromptHelper.shouldShowPrompt(app));
        info.firstInstallTime = now - 40 * day;
        info.lastUpdateTime = now - day;
        assertFalse(RatePromptHelper.shouldShowPrompt(app));
        info.lastUpdateTime = now - 40 * day;
        assertTrue(RatePromptHelper.shouldShowPrompt(app));
        // Once the prompt has been recorded as shown, it is not offered again straight away.
        RatePromptHelper.recordShown();
        assertFalse(RatePromptHelper.shouldShowPrompt(app));
    }
}
