package keyboard.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dictionary.service.WordDataClient;

/**
 * Manages user dictionary data.
 */
public class UserDbFragment extends ListFragment {
    /**
     * Main thread handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback pending on the main handler.
     */
    Runnable pendingRunnable;

    /**
     * Internal lock.
     */
    final Object lock = new Object();

    /**
     * Manages word data.
     */
    private WordDataClient wordClient;

    /**
     * Persists query data.
     */
    SimpleCursorAdapter cursorAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.thumodynamic.typidy_trial.R.layout.fragment_user_db, container, false);

        // Add click listener.
        rootView.findViewById(com.thumodynamic.typidy_trial.R.id.userDb_btn_add).setOnClickListener(
                new AddWordClickListener( this));

        return rootView;
    }

    /**
     * Confirm then remove.
     *
     * @param listItem item to check
     */
    @Override
    public final void onListItemClick(ListView list, View listItem, int position, long id) {
        // Rows without a list_item_text view are ignored; the shown text is trimmed before asking.
        View wordView = listItem.findViewById(com.thumodynamic.typidy_trial.R.id.list_item_text);
        if (wordView != null) {

            // Conform and remove.
            String word = ((TextView) wordView).getText().toString().trim();
            Context fragmentContext = getActivity();
            Runnable onRemoved = new RefreshRunnable(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentContext);
            builder.setTitle("Remove \"" + word + "\" from the user dictionary?");
            builder.setPositiveButton("Remove", new RemoveWordClickListener(
                    fragmentContext, word, onRemoved));
            builder.setNegativeButton("Cancel", new CancelClickListener());
            builder.create().show();
        }
    }

    /**
     * List all words in the dictionary (async).
     */
    public void loadWords() {
        // A client of its own binds after the one that just posted an add or a remove, so the query
        // reaches the service's queue behind that change.
        WordDataClient client = WordDataClient.connect(getActivity());
        client.enqueue(new WordQueryCallback( this));
        client.disconnect();
    }

    @Override
    public final void onStart() {
        // Each onStart() opens a new client and onStop() disconnects it, so the two calls must stay
        // paired.
        super.onStart();

        // Connect to word dictionary.
        wordClient = WordDataClient.connect(getActivity());

        // Fill up background list
        wordClient.enqueue(new AdapterCallback(this));

        // The list container is shown here and hidden again in onStop().
        getView().findViewById(com.thumodynamic.typidy_trial.R.id.userdb_list_container).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStop() {
        getView().findViewById(com.thumodynamic.typidy_trial.R.id.userdb_list_container).setVisibility(View.INVISIBLE);

        // Clear word list.
        if (cursorAdapter != null) {
            // Any cursor handed back for null is closed and the adapter dropped; a later onStart()
            // enqueues a new AdapterCallback.
            Cursor cursor = cursorAdapter.swapCursor(null);
            if (cursor != null) {
                cursor.close();
            }
            cursorAdapter = null;
        }

        // Disconnect.
        wordClient.disconnect();

        // pendingRunnable is removed and reset under lock, so another holder of the lock cannot
        // slip in between.
        synchronized (lock) {
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
        }

        // Base teardown runs last, after the client is disconnected.
        super.onStop();
    }
}
