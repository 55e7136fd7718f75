package dictionary.lexicon;

import java.util.HashMap;
import java.util.PriorityQueue;

public final class CandidateCollector {
	private final HashMap bestScores = new HashMap();
	private int count = 0;
	final PriorityQueue queue;

	public CandidateCollector(int position) {
		PositionComparator comparator = new PositionComparator(position);
		queue = new PriorityQueue(100, comparator);
	}

	/**
	 * Every call is counted, but only candidates whose score is within `threshold` are considered.
	 */
	public final void offer(Candidate candidate, float threshold) {
		count++;
		float penalty = candidate.score();
		if (penalty <= threshold) {
			CandidateKey key = new CandidateKey(candidate);
			Float best = (Float) bestScores.get(key);
			// Queued only when strictly better than the best seen for the same node and position;
			// an equal score is dropped.
			if (best == null || penalty < best) {
				bestScores.put(key, penalty);
				queue.add(candidate);
			}
		}
	}
}
