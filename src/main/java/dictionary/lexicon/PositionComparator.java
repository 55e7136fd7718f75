/*
 * Orders candidates by distance from the target position plus score, lowest first.
 */
package dictionary.lexicon;

import java.util.Comparator;

public final class PositionComparator implements Comparator {
	private final int position;

	public PositionComparator(int position) {
		this.position = position;
	}

	@Override
	public final int compare(Object a, Object b) {
		Candidate x = (Candidate) a, y = (Candidate) b;

		// Target 5, candidate at 3 with score 1.5: 2 + 1.5 = 3.5.
		float dx = Math.abs(position - x.position) + x.score(),
				dy = Math.abs(position - y.position) + y.score();

		return dx < dy ? -1 : dx > dy ? 1 : 0;
	}
}
