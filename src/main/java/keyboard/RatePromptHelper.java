/*
 * Decides whether a rating prompt may be shown, using the package's install time, its last update
 * time and the last time recordShown ran, which FadeOutClickListener calls on each click.
 */
package keyboard;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

public final class RatePromptHelper {

	/**
	 * Held only in memory and starts at zero, so the hours since the last display start very
	 * large.
	 */
	private static long lastShownTime = 0;

	public static final void recordShown() {
		lastShownTime = System.currentTimeMillis();
	}

	public static final boolean shouldShowPrompt(final Context pContext) {
		final long currentTime = System.currentTimeMillis();

		try {
			final long installTimeInMillis = pContext
					.getPackageManager()
					.getPackageInfo(pContext.getPackageName(), 0)
					.firstInstallTime;

			final long daysSinceInstall = TimeUnit.DAYS.convert(
					currentTime - installTimeInMillis, TimeUnit.MILLISECONDS);

			// Blocks the prompt for the first 30 days, for example 10 days after install; a
			// negative age from an earlier clock skips this check.
			if (daysSinceInstall >= 0 && daysSinceInstall <= 30)
				return false;

			final long updateTimeInMillis = pContext
					.getPackageManager()
					.getPackageInfo(pContext.getPackageName(), 0)
					.lastUpdateTime;

			final long daysSinceUpdate = TimeUnit.DAYS.convert(currentTime -
					updateTimeInMillis, TimeUnit.MILLISECONDS);

			final long hoursSinceLastTimeShown = TimeUnit.HOURS.convert(
					currentTime - lastShownTime, TimeUnit.MILLISECONDS);

			// TimeUnit truncates, so 24h59m after recordShown counts as 24 hours and still blocks,
			// while 25 hours with an update more than 3 days old returns true.
			if ((daysSinceUpdate >= 0 && daysSinceUpdate <= 3)
					|| (hoursSinceLastTimeShown >= 0 &&
					hoursSinceLastTimeShown <= 24))
				return false;

			else
				return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			// An unknown package name never shows the prompt.
			return false;
		}
	}

}
