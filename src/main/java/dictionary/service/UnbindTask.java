package dictionary.service;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;

/**
 * A task to close the connection.
 *
 */
final class UnbindTask implements DatabaseCallback {
	// The link this acts on.
	final ServiceLink link;

	UnbindTask(
		final ServiceLink link
	) {
		this.link = link;
	}

	/** {@inheritDoc} */
	@Override
	public void cancel() {
        // Close the connection.
		link.handler.removeMessages(ConnectionHandler.POST);
		// On shutdown the queued posts are dropped and the binding released at once instead of
		// waiting for the handler.
		link.context.unbindService(link);
	}

	/** {@inheritDoc} */
	@Override
	public void apply(
		final SQLiteDatabase outputDb,
		final SQLiteDatabase userDb,
		final StopSignal stop
	) {
		// Request the unbind from the handler.  The handler unbinds once
		// no more posted tasks are waiting.
		link.handler.sendEmptyMessage(ConnectionHandler.UNBIND);
	}
}
