/*
 * Renders each screen under Robolectric's native graphics and writes it to a PNG, in one fixed
 * order within a single test. Activities go through open, which calls ImeHarness.settle before
 * returning the window's root view. The keyboard instead comes from ImeHarness, which types the
 * keys into its field. save draws any of these views onto a bitmap.
 */
package launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import keyboard.ImeHarness;
import keyboard.preferences.SettingsActivity;
import keyboard.preferences.UserDbActivity;
import keyboard.service.TypidyWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as Android would: the launcher screen, the keyboard on a text field typing the
 * keys of -Dkeys, then the settings and user-dictionary screens; a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws IOException {
		save("welcome", open(TypidyWelcome.class));
		ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
		ime.dismissTrial();
		// Falls back to "hello world" when no -Dkeys property is set.
		ime.type(System.getProperty("keys", "hello world"));
		System.out.println("text: " + ime.text());
		System.out.println("suggestions: " + ime.suggestions());
		save("keyboard", ime.root());
		save("settings", open(SettingsActivity.class));
		save("user-dictionary", open(UserDbActivity.class));
	}

	private static View open(Class<? extends Activity> screen) {
		// setup runs the activity through create, start and resume, and visible attaches its
		// window so the decor view can be laid out.
		View root = Robolectric.buildActivity(screen).setup().visible().get().getWindow().getDecorView();
		ImeHarness.settle();
		return root;
	}

	private static void save(String name, View view) throws IOException {
		// createBitmap rejects a zero width or height, so the view must already have been laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the write fails if target/ does not
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + name + ".png");
	}
}
