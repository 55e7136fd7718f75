/*
 * Handles worker flush messages tagged with arg1 1, one pending key each. Under the buffer lock it
 * takes the oldest key and replaces the buffer text with that key's character. Outside the lock it
 * then replays the key into the state machine inside a batch edit. If keys remain it schedules
 * another flush, so the queue drains one key per message.
 */
package keyboard.composer;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;

final class WorkerCallback implements Handler.Callback {
  final WorkerController workerController;

  WorkerCallback(WorkerController workerController) {
    this.workerController = workerController;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.arg1) {
      case 1:
        // Moves the oldest pending key into the stand-in text and feeds it to the state machine.
        PendingKey pendingKey = null;
        synchronized (workerController.owner.bufferManager.lock) {
          if (!workerController.owner.bufferManager.isEmpty()) {
            BufferManager bufferManager = workerController.owner.bufferManager;
            TextBuffer buffer = bufferManager.buffer;
            int inputType = bufferManager.owner.editorInfo.inputType;
            // Caps mode is read one past the current text, where the view still shows the key
            // being taken; it then decides how updateText rebuilds the text, e.g. a space key at a
            // sentence start gives ". ".
            int capsMode =
                TextUtils.getCapsMode(
                    buffer.bufferView, buffer.text.length() + 1, inputType & InputType.TYPE_MASK_FLAGS);
            pendingKey = bufferManager.buffer.pendingKeys.remove(0);
            if (pendingKey.key.hasAlternatives()) {
              bufferManager.buffer.updateText(
                  String.valueOf(pendingKey.key.alternatives[pendingKey.key.alternatives.length - 1]),
                  capsMode);
            } else {
              bufferManager.buffer.updateText(String.valueOf(pendingKey.key.symbol), capsMode);
            }
          }
        }

        // The state machine runs outside the lock, so new keys can still be queued while the
        // editor updates; without a connection the key is dropped.
        if (pendingKey != null && workerController.owner.connection != null) {
          workerController.owner.connection.beginBatchEdit();
          workerController.owner.stateMachine.setState(
              workerController.owner.stateMachine.state.onKey(pendingKey.key));
          workerController.owner.connection.endBatchEdit();
        }
        synchronized (workerController.owner.bufferManager.lock) {
          if (!workerController.owner.bufferManager.isEmpty()) {
            // There is still work to be done.
            workerController.scheduleFlush();
          }
        }
        return true;
    }
    return false;
  }
}
