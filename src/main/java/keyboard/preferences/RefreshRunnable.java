/*
 * Each time it runs, calls loadWords on the fragment it holds.
 */
package keyboard.preferences;

final class RefreshRunnable implements Runnable {
  final UserDbFragment fragment;

  RefreshRunnable(UserDbFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    fragment.loadWords();
  }
}
