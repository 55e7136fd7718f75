/*
 * Checked by long-running work to learn whether it should end.
 */
package common.worker;

public interface StopSignal {

    boolean isStopped();
}
