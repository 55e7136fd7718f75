/*
 * Calls the worker's process repeatedly while running stays set, passing the worker as stop
 * signal.
 */
package common.worker;

final class WorkerLoop implements Runnable {

	final BackgroundWorker worker;
	
	WorkerLoop(BackgroundWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		while (this.worker.running) {
			this.worker.process(this.worker);
		}
	}
	
}
