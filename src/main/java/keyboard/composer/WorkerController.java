/*
 * Owns the worker thread and its dispatcher. scheduleFlush both records a flush message in the
 * dispatcher's pending queue and posts one to its handler, which lets clearQueue drop both kinds
 * and flushQueue run the recorded ones on the calling thread.
 */
package keyboard.composer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import common.worker.MessageDispatcher;

final class WorkerController {
  HandlerThread thread;
  MessageDispatcher queue;

  final InputHandler owner;
  Handler.Callback callback;

  WorkerController(InputHandler owner) {
    this.owner = owner;
    this.callback = new WorkerCallback(this);
  }

  /**
   * Keys already in the buffer stay; callers clear them separately.
   */
  public void clearQueue() {
    MessageDispatcher dispatcher = queue;
    synchronized (dispatcher.lock) {
      synchronized (dispatcher.pending) {
        dispatcher.pending.clear();
        dispatcher.handler.removeMessages(1);
      }
    }
  }

  /**
   * Adds one more flush, removes the posted copies, then dispatches recorded messages on this
   * thread until the pending queue is empty, including flushes the callback adds while keys
   * remain.
   */
  public void flushQueue() {
    scheduleFlush();
    MessageDispatcher dispatcher = queue;
    synchronized (dispatcher.lock) {
      dispatcher.handler.removeMessages(1);
      while (!dispatcher.pending.isEmpty()) {
        dispatcher.dispatch((Message) dispatcher.pending.poll());
      }
    }
  }

  public void scheduleFlush() {
    MessageDispatcher dispatcher = queue;
    synchronized (dispatcher.pending) {
      dispatcher.pending.add(dispatcher.handler.obtainMessage(1, 1, 0, null));
      dispatcher.handler.sendEmptyMessage(1);
    }
  }
}
