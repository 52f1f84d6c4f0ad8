package hu.talletra.terc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class GameTest {

	@Test
	public void tercNeedsEachAttributeAllEqualOrAllDifferent() {
		Game.initDeck();
		// cards 1, 2, 3 differ in value alone; 1, 41, 81 differ in every attribute
		assertTrue(Game.isTerc(Arrays.asList(1, 2, 3)));
		assertTrue(Game.isTerc(Arrays.asList(1, 41, 81)));
		// 1, 2, 4: two figures equal and one different
		assertFalse(Game.isTerc(Arrays.asList(1, 2, 4)));
	}
}
