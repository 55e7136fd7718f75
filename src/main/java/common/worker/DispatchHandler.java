/*
 * A Handler on the given looper that, for each message it gets, pulls the head of the dispatcher's
 * pending queue and hands it to dispatch.
 */
package common.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DispatchHandler extends Handler {

	final MessageDispatcher dispatcher;

	DispatchHandler(MessageDispatcher dispatcher, Looper mainLooper) {
		super(mainLooper);
		this.dispatcher = dispatcher;
	}

	@Override
	public final void handleMessage(Message message) {
		
		synchronized(this.dispatcher.lock)
		{
			Message msg = null;
			synchronized(this.dispatcher.pending) {
				if (!this.dispatcher.pending.isEmpty()) {
					msg = ((Message) this.dispatcher.pending.poll());
				}
			}
			
			if (msg != null) {
				this.dispatcher.dispatch(msg);
			}
		}
	}
}
