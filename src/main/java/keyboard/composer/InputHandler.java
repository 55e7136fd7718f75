/*
 * Runs the composing keyboard: character keys are queued in the buffer manager under its lock and
 * replayed one at a time on a worker thread, which passes them to the state machine of composer
 * states. Backspace, Enter and picked words act on the state machine directly, and Enter and picks
 * first drain the queue. Selection changes not caused by the composer's own edits drop the queue
 * and move the state machine on. onStartInput has to run before anything touches
 * workerController.queue, because it creates the worker thread and its dispatcher.
 */
package keyboard.composer;

import android.os.HandlerThread;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import common.worker.MessageDispatcher;

import dictionary.lexicon.ResultCallback;
import dictionary.lexicon.ScoredWord;
import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;
import dictionary.lexicon.WordKey;

import java.util.ArrayList;

import keyboard.input.InputConnectionUtil;
import keyboard.input.InputState;
import keyboard.input.KeyUtils;

/** Basic input handler. */
public final class InputHandler extends EditorInputHandler {
  final WorkerController workerController = new WorkerController(this);
  final BufferManager bufferManager = new BufferManager(this);

  /**
   * Copied from the input state; SortingListener reads 1 or 2 as a score cap for promoting the
   * second suggestion.
   */
  int autocorrectLevel = 0;
  /**
   * Cursor after the composer's own last edit, or -1; a selection update starting here is treated
   * as self-caused.
   */
  int lastCursor = -1;

  final StateMachine stateMachine = new StateMachine(new IdleState(this));
  public boolean suggestionsEnabled = false;
  public ResultCallback resultCallback;

  /**
   * Committed words mapped to the composing state they came from; emptied on new editor info.
   */
  WordLookup lookup = new WordLookup();

  public InputHandler(KeyboardInputMethod ime) {
    super(ime);
  }

  @Override
  public void onBackspace() {
    synchronized (bufferManager.lock) {
      // A queued key that was not replayed yet is simply removed and never reaches the editor;
      // only an empty queue lets the state machine handle backspace.
      if (!bufferManager.isEmpty()) {
        bufferManager.removeLastKey();
      } else {
        stateMachine.setState(stateMachine.state.onBackspace());
      }
      notifyCapsMode(bufferManager.getCapsMode());
    }
  }

  @Override
  public void onSelectionChanged(
      int selStart, int selEnd, int newSelStart, int newSelEnd, int candStart, int candEnd) {
    final boolean hasSelection = newSelStart != newSelEnd;
    final boolean selectionMoved = newSelStart != selStart || newSelEnd != selEnd;
    // The composer caused the update when the candidate span ends at the new selection start, or
    // the cursor is where the composer left it; e.g. composing at 10..13 with the cursor at 13
    // gives candEnd 13 == newSelStart 13.
    final boolean ownChange =
        ((candStart >= 0) && (candEnd == newSelStart)) || (lastCursor == newSelStart);
    if (!ownChange && selectionMoved) {
      // Cursor moved since last time. We're not already composing.
      workerController.clearQueue();
      // Both the posted flushes and the keys in the buffer are dropped, so keys typed for the old
      // position are not replayed at the new one.
      bufferManager.clearKeys();
      stateMachine.advanceWith(hasSelection);
      synchronized (bufferManager.lock) {
        // Reset so the next selection update is judged afresh.
        lastCursor = -1;
        bufferManager.updateCaps(editorInfo.inputType);
        notifyCapsMode(bufferManager.getCapsMode());
      }
    }
  }

  @Override
  public void onStartInput(InputConnection conn, EditorInfo attribute) {
    super.onStartInput(conn, attribute);
    // Each input start gets a new worker thread whose looper replays keys through
    // workerController.callback.
    workerController.thread = new HandlerThread("BufferWorker");
    workerController.thread.start();
    workerController.queue =
        new MessageDispatcher(workerController.thread.getLooper(), workerController.callback);
  }

  @Override
  public void onCharKey(Token token) {
    synchronized (bufferManager.lock) {
      if (token.symbol == ' ') {
        // On a second space, a period and a space are queued only long enough for the caps mode to
        // be computed as after ". ", then both are removed and the space alone is queued again.
        // The held lock keeps the worker from taking those keys meanwhile.
        if (!bufferManager.isEmpty()
            && bufferManager
                    .buffer
                    .pendingKeys
                    .get(bufferManager.buffer.pendingKeys.size() - 1)
                    .key
                    .symbol
                == ' ') {
          Token period = new Token();
          period.symbol = '.';
          bufferManager.addKey(period);
          bufferManager.addKey(token);
          notifyCapsMode(bufferManager.getCapsMode());
          bufferManager.removeLastKey();
          bufferManager.removeLastKey();
          bufferManager.addKey(token);
          return;
        }
      }
      bufferManager.addKey(token);
      notifyCapsMode(bufferManager.getCapsMode());
    }
  }

  @Override
  public void onSuggestionPicked(Suggestion word) {
    // Queued keys are replayed first so the picked word applies to the composition they build.
    workerController.flushQueue();
    stateMachine.setState(stateMachine.state.onWord(word));
    notifyCapsMode(bufferManager.getCapsMode());
  }

  @Override
  public void onEditorInfoSet(InputState state) {
    autocorrectLevel = state.autocorrectLevel;
    // Drops queued keys, starts from a new idle state and lets it react to whether text is
    // selected, before refreshing caps.
    workerController.clearQueue();

    bufferManager.clearKeys();
    stateMachine.setState(new IdleState(this));
    stateMachine.advanceWith(InputConnectionUtil.hasSelection(connection));
    bufferManager.updateCaps(editorInfo.inputType);
    notifyCapsMode(bufferManager.getCapsMode());
    lookup.cache.map.clear();
  }

  @Override
  public void onEnter() {
    workerController.flushQueue();
    // The current state finishes its work before the editor action runs, and the machine is left
    // idle afterwards.
    stateMachine.setState(stateMachine.state.onDone());
    KeyUtils.performEnterAction(editorInfo, connection);
    stateMachine.setState(new IdleState(this));
  }

  @Override
  public void clearConnection() {
    // Stops the worker thread created in onStartInput after dropping its queued flushes.
    workerController.clearQueue();
    workerController.thread.quit();
    super.clearConnection();
  }

  @Override
  public void reset() {
    onEditorInfoSet(new InputState());
  }

  public boolean suggestBeforeCursor() {
    if (suggestionsEnabled) {
      ArrayList result = new ArrayList();
      // Up to 144 characters before the cursor are split into words for the word manager, and each
      // scored word becomes a Suggestion with its score and a WordKey of its word.
      CharSequence text = connection.getTextBeforeCursor(48 * 3, 0);
      if (text == null) {
        return false;
      }
      String[] words = InputConnectionUtil.splitWords(text, text.length());
      if (words != null) {
        ArrayList scoredWords = new ArrayList();
        wordManager.suggest(words, scoredWords);
        for (int i = 0; i < scoredWords.size(); i++) {
          Suggestion suggestion =
              new Suggestion(
                  ((ScoredWord) scoredWords.get(i)).word,
                  ((ScoredWord) scoredWords.get(i)).score);
          suggestion.source = new WordKey(suggestion.word, null);
          result.add(suggestion);
        }
        // Returns true only when results reached a callback; disabled suggestions, no text or a
        // null split give false.
        if (resultCallback != null) {
          resultCallback.onResults(result);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * After the composer's own edit: the new cursor is recorded so the selection update counts as
   * our own, and the caps mode follows the new text.
   */
  static void onTextChanged(InputHandler session) {
    session.lastCursor = InputConnectionUtil.getSelectionStart(session.connection);
    synchronized (session.bufferManager.lock) {
      session.bufferManager.updateCaps(session.editorInfo.inputType);
    }
  }

  /** Shows next-word suggestions, or clears the strip when there are none. */
  static void resetSuggestions(InputHandler session) {
    if (!session.suggestBeforeCursor()) {
      session.clearSuggestions();
    }
  }

  /** Clears the suggestion strip. */
  void clearSuggestions() {
    if (resultCallback != null) {
      resultCallback.onResults(new ArrayList());
    }
  }
}
