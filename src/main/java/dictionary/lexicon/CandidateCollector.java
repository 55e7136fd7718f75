/*
 * Queues candidates, ordered by PositionComparator around a position, when their score is within
 * the threshold and lower than any earlier score for the same node and position; every offer is
 * counted.
 */
package dictionary.lexicon;

import java.util.HashMap;
import java.util.PriorityQueue;

public final class CandidateCollector {
	private final HashMap bestScores = new HashMap();
	private int count = 0;
	final PriorityQueue queue;

	public CandidateCollector(int position) {
		queue = new PriorityQueue(100, new PositionComparator(position));
	}

	public final void offer(Candidate candidate, float threshold) {
		count++;
		float score = candidate.score();
		if (score <= threshold) {
			CandidateKey key = new CandidateKey(candidate);
			Float best = (Float) bestScores.get(key);
			if (best == null || score < best) {
				bestScores.put(key, score);
				queue.add(candidate);
			}
		}
	}
}
