/*
 * Checks TextNormalizer: normalizeKey lowercases a word and drops apostrophes and hyphens, and
 * applyCase capitalizes each word for 8192, only the first letter for 16384, everything for 4096,
 * and nothing for 0.
 */
package dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextNormalizerTest {
	@Test
	public void keyIsLowerCaseWithoutPunctuation() {
		assertEquals("dont", TextNormalizer.normalizeKey("Don't"));
		assertEquals("jeanluc", TextNormalizer.normalizeKey("Jean-Luc"));
	}

	@Test
	public void caseCodesCapitalizeWordsFirstLetterOrAll() {
		// The letter after the hyphen counts as a word start under 8192, but 16384 leaves it lower
		// case.
		assertEquals("Jean-Luc Picard", TextNormalizer.applyCase("jean-luc picard", 8192));
		assertEquals("Jean-luc picard", TextNormalizer.applyCase("jean-luc picard", 16384));
		assertEquals("JEAN-LUC", TextNormalizer.applyCase("jean-luc", 4096));
		assertEquals("jean-luc", TextNormalizer.applyCase("jean-luc", 0));
	}
}
