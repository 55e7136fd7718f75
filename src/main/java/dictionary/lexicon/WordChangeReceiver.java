/*
 * Turns word add and remove broadcasts into AddWordTask or RemoveWordTask jobs on the word data
 * service, so the trie changes run there rather than inside onReceive. Broadcasts with any other
 * action are ignored.
 */
package dictionary.lexicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dictionary.service.WordDataClient;

// Translates "word added/removed" broadcasts into tasks queued on the word
// data service.
final class WordChangeReceiver extends BroadcastReceiver {
    final WordManager manager;

    WordChangeReceiver(WordManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("WordData.addWord".equals(intent.getAction())) {
            // A missing extra gives a null word, and that null is passed on to the task.
            String word = intent.getStringExtra("word");
            // A client is connected for each broadcast and disconnected right after enqueueing.
            // The task keeps this receiver so it can reach the manager's store.
            WordDataClient client = WordDataClient.connect(context);
            client.enqueue(new AddWordTask(this, word));
            client.disconnect();
        } else if ("WordData.removeWord".equals(intent.getAction())) {
            String word = intent.getStringExtra("word");
            WordDataClient client = WordDataClient.connect(context);
            client.enqueue(new RemoveWordTask(this, word));
            client.disconnect();
        }
    }
}
