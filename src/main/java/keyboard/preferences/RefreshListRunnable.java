/*
 * When run, reloads the word list of the fragment behind the owning add-word click listener.
 */
package keyboard.preferences;

final class RefreshListRunnable implements Runnable {
  final AddWordClickListener owner;

  RefreshListRunnable(AddWordClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.fragment.loadWords();
  }
}
