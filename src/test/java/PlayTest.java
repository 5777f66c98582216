/*
 * Plays area 1 of fresh canvases by placing the man, fuel and aliens directly and painting frames,
 * then asserts the map, movement, shooting, refuelling and life loss. ninx and niny hold pixels
 * shifted left by 8, while collide takes plain pixels and returns 1 for rock. board goes through
 * AREA CLEAR, mode 13, into the next area, which lets one test walk all ten areas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
	/**
	 * The expected shipx for areas 1 to 10, in order.
	 */
	private static final int[] SHIPS = { 170, 85, 130, 77, 182, 28, 223, 160, 112, 45 };

	/** The man boards a full rocket: AREA CLEAR, then fire leads to the next area. */
	private static void board(Game_Draw game) {
		// 43 is the total that eight loads reach in the rocket test.
		game.fueltot = 43;
		game.ninx = game.shipx << 8;
		game.niny = 160 << 8;
		Phone.until(game, () -> game.LoopMode == 13);
		Phone.fire(game, 1);
	}

	@Test
	public void everyAreaLoadsFromTheMapAndAfterAreaTenComesAreaOneAgain() {
		Game_Draw game = Phone.playing();
		for (int area = 0; area < 10; area++) {
			assertEquals(SHIPS[area], game.shipx);
			assertEquals("floor under the ship", 1, game.collide(game.shipx, 188));
			assertEquals("start point", 0, game.collide(128, 30));
			// The column from y 123 to 183, 16 pixels either side of shipx in 8-pixel steps, must
			// be free of rock.
			for (int y = 123; y < 184; y++)
				for (int x = game.shipx - 16; x <= game.shipx + 16; x += 8)
					assertEquals("ship column", 0, game.collide(x, y));
			board(game);
		}
		assertEquals(SHIPS[0], game.shipx);
		int energy = game.energytot;
		// On the second lap damage counts double, so damageman(1) takes 2 from energytot.
		game.damageman(1);
		assertEquals("wrap 2 doubles the damage", energy - 2, game.energytot);
	}

	@Test
	public void upLiftsTheManAndRockStopsHim() {
		Game_Draw game = Phone.playing();
		int start = game.niny;
		game.key_up = 1;
		Phone.frames(game, 5);
		game.key_up = 0;
		assertTrue(game.niny < start);
		// After 200 frames the man has landed; ten more leave niny unchanged, with rock 16 pixels
		// below him.
		Phone.frames(game, 200);
		int rest = game.niny;
		Phone.frames(game, 10);
		assertEquals(rest, game.niny);
		assertEquals(1, game.collide(game.ninx >> 8, (game.niny >> 8) + 16));
	}

	@Test
	public void aShotSplitsALargeAlienIntoTwoMediumOnesAndScores() {
		Game_Draw game = Phone.playing();
		assertEquals(2, game.enemytype[0]);
		// Each frame puts the man 40 pixels left of alien 0 at its height, firing rightwards, for
		// at most 100 frames.
		for (int i = 0; i < 100 && game.enemytype[0] == 2; i++) {
			game.ninx = (game.enemyx[0] - 40) << 8;
			game.niny = game.enemyy[0];
			game.key_fire = 1;
			game.key_right = 1;
			Phone.frames(game, 1);
		}
		int medium = 0;
		for (int type : game.enemytype)
			if (type == 1)
				medium++;
		assertEquals(2, medium);
		assertEquals(5, game.Score);
	}

	@Test
	public void theRocketIsBuiltAndFuelledAndBoardingItClearsTheArea() {
		Game_Draw game = Phone.playing();
		for (int load = 1; load <= 8; load++) {
			// a shot alien's drop falls by the man, who carries it over the ship
			game.ninx = (game.shipx - 40) << 8;
			game.niny = 150 << 8;
			game.fuelx = game.shipx - 40;
			game.fuely = 158;
			game.fuelmode = 0;
			Phone.frames(game, 1);
			assertEquals("carried", 1, game.fuelmode);
			game.ninx = game.shipx << 8;
			Phone.until(game, () -> game.fuelmode == -1);
			// The first load gives fueltype 1 and each later load gives 2.
			assertEquals(Math.min(load, 2), game.fueltype);
		}
		assertEquals(43, game.fueltot);
		game.niny = 160 << 8;
		Phone.frames(game, 2);
		assertEquals(13, game.LoopMode);
		assertEquals(100, game.Score);
		Phone.fire(game, 1);
		assertEquals(SHIPS[1], game.shipx);
	}

	@Test
	public void runningOutOfAirOrEnergyLosesALifeAndTheLastOneEndsTheGame() {
		Game_Draw game = Phone.playing();
		// With air at 2, two frames end the life in mode 3, and fire returns to play in mode 1.
		game.air = 2;
		Phone.frames(game, 2);
		assertEquals(3, game.LoopMode);
		assertEquals(4, game.Lives);
		Phone.fire(game, 1);

		game.energytot = 520; // the man meets the alien: he leaves the ship
		game.ninx = game.enemyx[0] << 8;
		game.niny = game.enemyy[0];
		Phone.frames(game, 1);
		assertEquals(1, game.manmode);
		Phone.until(game, () -> game.LoopMode == 3);
		assertEquals(3, game.Lives);
		Phone.fire(game, 1);

		game.Lives = 1;
		game.air = 2;
		Phone.frames(game, 2);
		assertEquals(8, game.LoopMode);
	}
}
