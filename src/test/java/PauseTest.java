import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest {
	/** One frame, the pause taken over first as the timer task does. */
	private static void frame(Game_Draw game) {
		game.paused = game.pausedwanted;
		Phone.frames(game, 1);
	}

	/** A key pressed for one frame. */
	private static void key(Game_Draw game, int keyCode) {
		game.keyPressed(keyCode);
		frame(game);
		game.keyReleased(keyCode);
		frame(game);
	}

	/** The right soft key opens the pause menu; fire takes its first or, after down, its second item. */
	private static void choose(Game_Draw game, int item) {
		key(game, -7);
		assertEquals(1, game.paused);
		if (item == 2)
			key(game, game.getKeyCode(Canvas.DOWN));
		key(game, -6);
	}

	@Test
	public void theRightSoftKeyPausesAndThePauseMenuResumesExitsOrAbandons() {
		Phone.midlet();
		Game_Draw game = new Game_Draw();
		// One frame only: the splash is still on, where pausing is refused.
		frame(game);
		key(game, -7);
		assertEquals("not on the splash", 0, game.paused);

		Phone.until(game, () -> game.LoopMode == 5);
		choose(game, 1); // RESUME
		assertEquals(0, game.paused);
		assertEquals(5, game.LoopMode);
		choose(game, 2); // EXIT ROCKETEER
		// Exit only sets key_exit; the timer task then ends the MIDlet, as ExitTest checks.
		assertEquals(1, game.key_exit);

		Game_Draw play = Phone.playing();
		choose(play, 1); // RESUME GAME
		assertEquals(0, play.paused);
		assertEquals(1, play.LoopMode);
		choose(play, 2); // ABANDON GAME
		assertEquals(0, play.paused);
		// Abandoning a game returns to the main menu (5).
		assertEquals(5, play.LoopMode);
	}
}
