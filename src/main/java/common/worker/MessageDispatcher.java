/*
 * Holds a pending message queue, a DispatchHandler on the supplied looper that drains it one
 * message per delivery, and the callback those messages reach.
 */
package common.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public final class MessageDispatcher {

	public final LinkedBlockingQueue pending;
	public final Handler handler;
	public final Object lock;
	private final Handler.Callback callback;

	public MessageDispatcher(Looper looper, Handler.Callback callback) {
		this.pending = new LinkedBlockingQueue();
		this.handler = new DispatchHandler(this, looper);
		this.lock = new Object();
		this.callback = callback;
	}

	/**
	 * With a null callback the message is dropped without effect.
	 */
	public final void dispatch(Message message) {
		if (null != this.callback) {
			this.callback.handleMessage(message);
		}
	}

}
