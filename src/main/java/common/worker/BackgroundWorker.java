/*
 * Base worker whose loop, a WorkerLoop, calls process repeatedly while running is set. isStopped
 * returns the inverse of running. Subclasses put their work in process and override wake to
 * unblock it.
 */
package common.worker;

/**
 *    Class for background processing.
 */

public class BackgroundWorker implements StopSignal {

	public Thread thread;
	public final Runnable loop;
	public volatile boolean running;
	private final Token token;
	public final int priority;

	public BackgroundWorker() {
		this.loop = new WorkerLoop(this);
		this.running = false;
		this.token = null;
		this.priority = Thread.MIN_PRIORITY;
	}

	public final void stop() {
        if (null != this.thread) {
            try {
                this.running = false;
                // wake lets a blocked process call return, so the loop sees running cleared and
                // join can finish.
                wake();
                this.thread.join();
            }
            catch (InterruptedException ex) {
            }
            this.thread = null;
        }
	}

	protected void process(StopSignal stopSignal) {
	}

	protected void wake() {
	}

	@Override
	public final boolean isStopped() {
		return !this.running;
	}

}
