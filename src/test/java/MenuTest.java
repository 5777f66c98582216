/*
 * Drives the menu and high-score screens of fresh canvases frame by frame, asserting the menu
 * pointer, loop modes, saved settings and score rows. Each key goes through tap, which waits for
 * MenuTimer to reach zero, holds the key for exactly one painted frame and then releases it.
 * tapUntil then paints on until the wanted LoopMode. Settings and scores are written to the record
 * store, so a new Game_Draw reads back what an earlier one saved.
 */
import static org.junit.Assert.assertEquals;

import java.util.function.IntConsumer;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest {
	/** Holds a key for the one frame in which the screen takes it. */
	private static void tap(Game_Draw game, IntConsumer key) {
		// Phone.until throws after 2000 frames if MenuTimer never clears.
		Phone.until(game, () -> game.MenuTimer == 0);
		key.accept(1);
		Phone.frames(game, 1);
		key.accept(0);
	}

	private static void tapUntil(Game_Draw game, IntConsumer key, int loopMode) {
		tap(game, key);
		Phone.until(game, () -> game.LoopMode == loopMode);
	}

	@Test
	public void upAndDownWrapRoundTheMenuWithAndWithoutTheVibrationItem() {
		Game_Draw game = Phone.menu();
		tap(game, v -> game.key_up = v);
		// From item 0, up wraps to the last index, 6; with VibraAvailable cleared it wraps to 5
		// instead.
		assertEquals(6, game.MainMenuPtr);
		tap(game, v -> game.key_down = v);
		assertEquals(0, game.MainMenuPtr);
		game.VibraAvailable = 0;
		tap(game, v -> game.key_up = v);
		assertEquals(5, game.MainMenuPtr);
		tap(game, v -> game.key_down = v);
		assertEquals(0, game.MainMenuPtr);
	}

	@Test
	public void controlsAboutAndHelpOpenAndFireReturnsAndIdlingShowsTheScores() {
		Game_Draw game = Phone.menu();
		tap(game, v -> game.key_down = v);
		tap(game, v -> game.key_down = v);
		int[] screens = { 7, 12, 6 }; // CONTROLS, ABOUT, HELP
		for (int screen : screens) {
			tap(game, v -> game.key_down = v);
			tapUntil(game, v -> game.key_fire = v, screen);
			tapUntil(game, v -> game.key_fire = v, 5);
		}
		// With no key pressed the menu moves on to mode 4 and later back to 5.
		Phone.until(game, () -> game.LoopMode == 4);
		Phone.until(game, () -> game.LoopMode == 5);
	}

	@Test
	public void soundAndVibrationSettingsAreSavedAndReadBack() throws Exception {
		Game_Draw game = Phone.menu();
		int sound = game.SoundOnOff, vibra = game.VibraOnOff;
		tap(game, v -> game.key_down = v);
		tap(game, v -> game.key_fire = v);
		tap(game, v -> game.key_down = v);
		tap(game, v -> game.key_fire = v);
		assertEquals(1 - sound, game.SoundOnOff);
		assertEquals(1 - vibra, game.VibraOnOff);
		// Passing false opens the existing store without creating it; the two settings sit at
		// bytes 175 and 176 of record 1.
		RecordStore store = RecordStore.openRecordStore("RocketeerHighScores", false);
		byte[] saved = store.getRecord(1);
		store.closeRecordStore();
		assertEquals(1 - sound, saved[175]);
		assertEquals(1 - vibra, saved[176]);
		Game_Draw next = new Game_Draw();
		assertEquals(1 - sound, next.SoundOnOff);
		assertEquals(1 - vibra, next.VibraOnOff);
	}

	/** Plays a game that ends on the last life with the given score. */
	private static Game_Draw gameOver(int score) {
		Game_Draw game = Phone.playing();
		game.Score = score;
		game.Lives = 1;
		game.air = 2;
		Phone.until(game, () -> game.LoopMode == 8);
		return game;
	}

	private static String row(Game_Draw game, int n) {
		byte[] h = game.highscores;
		int e = n * 7;
		// Each entry is seven bytes: a four-byte score, lowest byte first, each byte stored less
		// 128, then three name characters. For 300 the bytes -84, -127, -128, -128 give 44 + (1 <<
		// 8) + 0 + 0 = 300.
		int score = (h[e] + 128) + ((h[e + 1] + 128) << 8) + ((h[e + 2] + 128) << 16) + ((h[e + 3] + 128) << 24);
		return score + " " + (char) h[e + 4] + (char) h[e + 5] + (char) h[e + 6];
	}

	@Test
	public void aHighScoreTakesANameAndShiftsTheRowsBelowAndALowOneGoesToTheTable() {
		Game_Draw game = gameOver(300);
		// Fire at game over opens name entry, mode 2; letters start as '?', up and down wrap
		// between A and Z, and left and right move between letters.
		tapUntil(game, v -> game.key_fire = v, 2);
		tap(game, v -> game.key_up = v); // ? -> A
		tap(game, v -> game.key_down = v); // A -> Z
		tap(game, v -> game.key_up = v); // Z -> A
		tap(game, v -> game.key_right = v);
		tap(game, v -> game.key_down = v); // ? -> Z
		tap(game, v -> game.key_left = v);
		tap(game, v -> game.key_up = v); // A -> B
		tap(game, v -> game.key_fire = v);
		tap(game, v -> game.key_fire = v);
		tap(game, v -> game.key_up = v); // ? -> A
		tapUntil(game, v -> game.key_fire = v, 4);
		assertEquals("300 BZA", row(game, 0));
		assertEquals("100 ???", row(game, 1));

		Game_Draw next = gameOver(400);
		assertEquals("300 BZA", row(next, 0));
		// Three fires keep '???', and the new top score pushes the earlier rows down one place.
		tapUntil(next, v -> next.key_fire = v, 2);
		for (int letter = 0; letter < 3; letter++)
			tap(next, v -> next.key_fire = v);
		Phone.until(next, () -> next.LoopMode == 4);
		assertEquals("400 ???", row(next, 0));
		assertEquals("300 BZA", row(next, 1));
		assertEquals("100 ???", row(next, 2));

		Game_Draw low = gameOver(50);
		// A score of 50 gets no name entry: fire leads straight to mode 4.
		tapUntil(low, v -> low.key_fire = v, 4);
	}
}
