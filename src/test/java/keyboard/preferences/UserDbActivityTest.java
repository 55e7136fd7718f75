/*
 * Checks the user dictionary screen against a real WordDataService: words are stored through a
 * WordDataClient before the activity opens, and the list rows are read as they appear. Because the
 * service does its work on its own worker thread, each check polls the rows while idling the main
 * looper instead of asserting at once.
 */
package keyboard.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.thumodynamic.typidy_trial.R;

import dictionary.service.AddWordTask;
import dictionary.service.WordDataClient;
import dictionary.service.WordDataService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDbActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test gets a fresh service, and stopService destroys it after the test.
	 */
	private final ServiceController<WordDataService> service = Robolectric.buildService(WordDataService.class).create();
	private ListView list;

	@After
	public void stopService() {
		service.destroy();
	}

	// The host binds the word service; the words are stored through it before the screen opens
	private void open(String... words) {
		// Binding to this component name returns the service's own binder, so the connect call
		// below and the activity reach the same instance.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, WordDataService.class), service.get().onBind(null));
		WordDataClient client = WordDataClient.connect(app);
		for (String word : words) {
			client.enqueue(new AddWordTask(client, word));
		}
		// The client is let go once the adds are queued; awaitRows waits for them to be stored.
		client.disconnect();
		list = Robolectric.buildActivity(UserDbActivity.class).setup().get().findViewById(android.R.id.list);
	}

	// Waits for the service's worker while the main looper runs
	private void awaitRows(String... words) throws InterruptedException {
		// Up to 500 rounds of 10 ms each, about five seconds; if the rows never match, the assert
		// after the loop reports the rows it saw.
		for (int i = 0; i < 500 && !rows().equals(Arrays.asList(words)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(words), rows());
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Only rows laid out as children are read, so words scrolled out of view would not be
		// counted.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_text)).getText().toString());
		}
		return rows;
	}

	private AlertDialog tapRow(int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsTheWordsAndAddsATypedWord() throws InterruptedException {
		open("zebra");
		awaitRows("zebra");

		list.getRootView().findViewById(R.id.userDb_btn_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = dialog.findViewById(R.id.dlg_edit_text);
		Button add = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// The Add button stays off for an empty field and for "?!", and turns on for "quokka".
		assertFalse(add.isEnabled());
		field.setText("?!");
		assertFalse(add.isEnabled());
		field.setText("quokka");
		assertTrue(add.isEnabled());
		add.performClick();
		awaitRows("quokka", "zebra");
	}

	@Test
	public void tappingARowAsksAndOnlyRemoveDeletes() throws InterruptedException {
		open("apple", "pear");
		awaitRows("apple", "pear");

		AlertDialog dialog = tapRow(0);
		assertEquals("Remove \"apple\" from the user dictionary?", shadowOf(dialog).getTitle().toString());
		// Cancel must keep both words; the next line removes "pear" by confirming on the second
		// row.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		tapRow(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRows("apple");
	}
}
