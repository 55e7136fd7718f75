package keyboard.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import dictionary.service.AddWordTask;
import dictionary.service.WordDataClient;

/**
 * Adds a word to a dictionary.
 */
final class WordAddListener implements DialogInterface.OnClickListener {
    /**
     * Current edit text.
     */
    final EditText editText;

    /**
     * Current context.
     */
    final Context context;

    /**
     * Runnable to run on add.
     */
    final Runnable onAdded;

    /**
     * Create a new listener for adding words.
     *
     * @param editText   edit text to read values
     * @param context      context
     * @param onAdded runnable to run on add
     */
    WordAddListener(EditText editText, Context context, Runnable onAdded) {
        this.editText = editText;
        this.context = context;
        this.onAdded = onAdded;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Adds word to dictionary and notifies the user.
        final String word = editText.getText().toString().trim();

        WordDataClient client = WordDataClient.connect(context);
        // The client is disconnected right after enqueueing, and the toast appears without waiting
        // for the task's outcome.
        client.enqueue(new AddWordTask(client, word));

        // Disconnect
        client.disconnect();

        // Notify word committed
        Toast toast = Toast.makeText(context,
            "\"" + word + "\" added to the user dictionary", Toast.LENGTH_SHORT
        );
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Run bound task
        if (onAdded != null) {
            // Runs right after enqueueing, on this thread; a null onAdded is skipped.
            onAdded.run();
        }
    }
}
