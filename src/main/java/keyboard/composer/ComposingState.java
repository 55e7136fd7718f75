/*
 * Tracks one word under composition: each accepted key is stored, added to a SuggestionSession's
 * searcher, and the editor's composing text is rebuilt from the stored keys. Search results arrive
 * through one of two listeners; the sorting one publishes them and the plain one only stores them.
 * A non-word key or Done commits the top suggestion when there is one. Ending the word through a
 * non-word key, Done, a picked word or a cursor move records the resulting text in the handler's
 * lookup with this state. Backspace removes the last key from both the key list and the searcher,
 * and returns a new idle state once no composing text is left.
 */
package keyboard.composer;

import android.text.TextUtils;

import dictionary.TextNormalizer;
import dictionary.lexicon.ResultCallback;
import dictionary.lexicon.Searcher;
import dictionary.lexicon.Suggestion;
import dictionary.lexicon.SuggestionSession;
import dictionary.lexicon.Token;
import dictionary.lexicon.WordManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import keyboard.input.InputConnectionUtil;

/** A composing state represents an ongoing composition that is not committed. */
public final class ComposingState implements ComposerState {
  final InputHandler handler;
  private final ResultCallback sortingListener;
  private final ResultCallback plainListener;

  /**
   * Keys of the current word in typing order; composingText and onBackspace rely on this order.
   */
  private ArrayList<PendingKey> keys = new ArrayList<>();
  /**
   * Created on the first key and dropped when backspace empties keys, so the next word starts a
   * new search context.
   */
  private SuggestionSession session;
  /**
   * Counts stored keys that carry alternatives; kept in step by appendKey and onBackspace and read
   * by SortingListener to allow promotion.
   */
  int alternativeKeyCount = 0;
  /**
   * Latest search results, filled by whichever listener received them; index 0 is the word
   * commitComposing commits.
   */
  ArrayList<Suggestion> suggestions = new ArrayList<>();

  protected ComposingState(InputHandler handler) {
    this.handler = handler;
    sortingListener = new SortingListener(this);
    plainListener = new PlainListener(this);
  }

  /**
   * updateComposingText controls the write to the editor; updateUI picks the listener, so results
   * are published only when asked for.
   */
  private void appendKey(PendingKey pendingKey, boolean updateComposingText, boolean updateUI) {
    keys.add(pendingKey);

    if (pendingKey.key.hasAlternatives()) {
      alternativeKeyCount++;
    }

    char symbol = pendingKey.key.hasSymbol()
        ? pendingKey.key.symbol : pendingKey.key.alternatives[0];
    // Caps is the editor's initial caps mode, or sentence caps when that is 0, kept only when the
    // key's shown character is upper case; e.g. 'A' with initialCapsMode 0 gives
    // CAP_MODE_SENTENCES and 'a' gives 0.
    int caps = (handler.editorInfo.initialCapsMode != 0)
        ? handler.editorInfo.initialCapsMode : TextUtils.CAP_MODE_SENTENCES;
    caps = Character.isUpperCase(symbol) ? caps : 0;

    if (pendingKey.key.hasAlternatives()) {
      TextNormalizer.applyCase(pendingKey.key.alternatives, caps);
    }

    // On the first key, up to 96 characters before the cursor are split into lower-cased words and
    // given to the new session as context; a null read leaves the context null.
    if (session == null) {
      String[] knownWords = null;
      CharSequence before = handler.connection.getTextBeforeCursor(3 * 32, 0);
      if (before != null) {
        knownWords = InputConnectionUtil.splitWords(before, before.length());
        for (int i = 0; i < knownWords.length; i++) {
          knownWords[i] = knownWords[i].toLowerCase(Locale.getDefault());
        }
      }
      session = new SuggestionSession(
          handler.wordManager,
          handler.owner.qwertyLayout,
          knownWords == null ? null : Arrays.asList(knownWords));
    }

    // The caps value also decides the caps mode the token is added with.
    session.capsMode = caps;
    ResultCallback listener = updateUI ? sortingListener : plainListener;
    // A symbol key enters the searcher as a bare symbol, any other key with its alternatives and
    // cost; either way the searcher is created on first use from the word manager's store.
    if (pendingKey.key.hasSymbol()) {
      if (session.searcher == null) {
        session.searcher = WordManager.getStore(session.manager).newSearcher(session.costModel);
      }
      Searcher searcher = session.searcher;
      Token token = new Token();
      token.symbol = pendingKey.key.symbol;
      searcher.add(token, searcher.capsModeFor(session.capsMode));
      session.search(listener);
    } else {
      if (session.searcher == null) {
        session.searcher = WordManager.getStore(session.manager).newSearcher(session.costModel);
      }
      Searcher searcher = session.searcher;
      Token token = new Token();
      token.alternatives = pendingKey.key.alternatives;
      token.cost = pendingKey.key.cost;
      searcher.add(token, searcher.capsModeFor(session.capsMode));
      session.search(listener);
    }

    // The key records the current top suggestion, which composingText prefers for keys with
    // alternatives.
    if (!suggestions.isEmpty()) {
      pendingKey.text = suggestions.get(0).word;
    }

    if (updateComposingText) {
      handler.connection.setComposingText(composingText(), 1);
    }
  }

  /**
   * A key with alternatives and a recorded word replaces everything built so far with that word; a
   * symbol key appends its symbol; any other key appends its first and last alternative, e.g.
   * {'a','b','c'} adds "ac".
   */
  private String composingText() {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < keys.size(); i++) {
      PendingKey key = keys.get(i);
      if (key.key.hasAlternatives() && key.text != null) {
        builder = new StringBuilder(key.text);
      } else if (key.key.hasSymbol()) {
        builder.append(key.key.symbol);
      } else {
        builder.append(key.key.alternatives[0]);
        builder.append(key.key.alternatives[key.key.alternatives.length - 1]);
      }
    }
    return builder.toString();
  }

  /**
   * With suggestions, the top word is committed in a batch and the new cursor stored in
   * lastCursor, so onSelectionChanged treats the resulting update as the composer's own; with
   * none, the composing text is finished as typed.
   */
  private void commitComposing() {
    if (!suggestions.isEmpty()) {
      String top = suggestions.get(0).word;
      handler.lookup.put(top, this);
      handler.connection.beginBatchEdit();
      handler.connection.commitText(top, 1);
      handler.lastCursor = InputConnectionUtil.getSelectionStart(handler.connection);
      handler.connection.endBatchEdit();
    } else {
      handler.lookup.put(composingText(), this);
      handler.connection.finishComposingText();
    }
  }

  @Override
  public ComposerState onBackspace() {
    if (!keys.isEmpty()) {
      PendingKey last = keys.remove(keys.size() - 1);
      if (last.key.hasAlternatives()) {
        alternativeKeyCount--;
      }
      if (session.searcher != null) {
        Searcher searcher = session.searcher;
        if (searcher.tokens.size() > 0) {
          searcher.tokens.remove(searcher.tokens.size() - 1);
          searcher.pathStack.remove(searcher.pathStack.size() - 1);
        }
        // Once fewer tokens remain than depth + 1, depth is reset to -1 before the search reruns
        // and publishes.
        if (searcher.tokens.isEmpty() || searcher.tokens.size() < searcher.depth + 1) {
          searcher.depth = -1;
        }
        session.search(sortingListener);
      }
      if (keys.isEmpty()) {
        session = null;
      }
    }
    // One batch rewrites the remaining composing text, or commits an empty string when none is
    // left, then refreshes lastCursor and caps under the buffer lock.
    handler.connection.beginBatchEdit();
    String composingText = composingText();
    if (composingText.length() > 0) {
      handler.connection.setComposingText(composingText, 1);
    } else {
      handler.connection.commitText("", 1);
    }

    handler.lastCursor = InputConnectionUtil.getSelectionStart(handler.connection);
    synchronized (handler.bufferManager.lock) {
      handler.bufferManager.updateCaps(handler.editorInfo.inputType);
    }
    handler.connection.endBatchEdit();

    // Moving backwards, emptied the entire composing text. Jump
    // to a new state.
    if (composingText.isEmpty()) {
      return new IdleState(handler);
    }
    return this;
  }

  @Override
  public ComposerState onKey(Token key) {
    // A key without alternatives that is not a letter, digit, apostrophe or hyphen ends the word:
    // the top suggestion is committed, next-word suggestions are requested and then an empty list
    // is published. A space commits through a new SpaceState; any other key is replayed on a fresh
    // idle state.
    if (!key.hasAlternatives() && !WordChars.isWordChar(key.symbol)) {
      commitComposing();
      handler.suggestBeforeCursor();
      publishSuggestions(new ArrayList());

      if (key.symbol == ' ') {
        SpaceState state = new SpaceState(handler);
        state.commitSpace();
        return state;
      } else {
        return handler.stateMachine.setState(new IdleState(handler)).onKey(key);
      }
    } else {
      // Results reach the UI only when no more keys are queued, so a burst of typing publishes
      // once, at its last key.
      boolean keysQueued;
      synchronized (handler.bufferManager.lock) {
        keysQueued = !handler.bufferManager.isEmpty();
      }
      appendKey(new PendingKey(key), true, !keysQueued);
    }
    return this;
  }

  @Override
  public ComposerState onWord(Suggestion word) {
    handler.lookup.put(word.word, this);
    publishSuggestions(new ArrayList());
    return handler.stateMachine.setState(new IdleState(handler)).onWord(word);
  }

  @Override
  public ComposerState onCursorMoved(boolean hasSelection) {
    handler.lookup.put(composingText(), this);
    handler.connection.finishComposingText();
    publishSuggestions(new ArrayList());
    return handler.stateMachine.setState(new IdleState(handler)).onCursorMoved(hasSelection);
  }

  /**
   * Feeds each character as a symbol key without writing to the editor; only the last character
   * publishes results.
   */
  public void appendString(String text) {
    for (int i = 0; i < text.length(); i++) {
      Token key = new Token();
      key.symbol = text.charAt(i);
      appendKey(new PendingKey(key), false, i == text.length() - 1);
    }
  }

  void publishSuggestions(List words) {
    if (handler.resultCallback != null) {
      handler.resultCallback.onResults(words);
    }
  }

  /**
   * Returns the idle state instead of setting it, leaving the caller to store it.
   */
  @Override
  public ComposerState onDone() {
    commitComposing();
    if (!handler.suggestBeforeCursor()) {
      publishSuggestions(new ArrayList());
    }
    return new IdleState(handler);
  }

  /**
   * Rewrites the composing text and republishes the stored suggestions without searching again.
   */
  public void refreshComposing() {
    handler.connection.setComposingText(composingText(), 1);
    publishSuggestions(suggestions);
  }
}
