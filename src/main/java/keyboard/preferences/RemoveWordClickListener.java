/*
 * Dialog button handler: it connects a WordDataClient, queues a RemoveWordTask for the word and
 * disconnects. It then shows a short, centred toast naming the word and runs the onRemoved
 * callback. The toast and the callback follow the enqueue call directly; nothing here waits for a
 * result from the task.
 */
package keyboard.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import dictionary.service.RemoveWordTask;
import dictionary.service.WordDataClient;

final class RemoveWordClickListener implements DialogInterface.OnClickListener {
  final Context context;
  final String word;
  final Runnable onRemoved;
  
  RemoveWordClickListener(Context context, String word, Runnable onRemoved) {
    this.context = context;
    this.word = word;
    this.onRemoved = onRemoved;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    WordDataClient client = WordDataClient.connect(context);
    client.enqueue(new RemoveWordTask(client, word));
    client.disconnect();
    
    Toast toast = Toast.makeText(context, 
        "\"" + word + "\" removed from the user dictionary", 
        Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    
    onRemoved.run();
  }
}
