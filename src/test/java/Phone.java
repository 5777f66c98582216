import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: the phone, as MicroEmulator's headless emulator hosts the MIDlet. */
class Phone {
	private static Rocketeer midlet;
	private static Graphics screen;

	/** Starts the MIDlet once for the test class (a JVM each), as the host starts it. */
	static synchronized Rocketeer midlet() {
		if (midlet == null) {
			// Without --usesystemclassloader the MIDlet's classes would come from another loader
			// and the cast below would fail.
			Headless.main(new String[] { "--usesystemclassloader", "Rocketeer" });
			midlet = (Rocketeer) MIDletBridge.getCurrentMIDlet();
			// Frames paint into this off-screen 176 by 220 image.
			screen = Image.createImage(176, 220).getGraphics();
		}
		return midlet;
	}

	/** Waits up to ten seconds for a condition that the timer task brings about. */
	static boolean within(BooleanSupplier condition) throws InterruptedException {
		// 200 polls of 50 ms give the ten seconds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		// Checked once more so a condition met during the last sleep still passes.
		return condition.getAsBoolean();
	}

	/** Advances a canvas the given number of frames, as the timer's repaint does. */
	static void frames(Game_Draw game, int n) {
		for (int i = 0; i < n; i++)
			game.paint(screen);
	}

	/** Advances a canvas until the condition holds; fails after 2000 frames. */
	static void until(Game_Draw game, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// The bound turns a stuck canvas into a failure instead of a hang.
			if (i == 2000)
				throw new AssertionError("the canvas never got there");
			frames(game, 1);
		}
	}

	/** A new canvas, as Rocketeer creates it, advanced past the splash to the main menu. */
	static Game_Draw menu() {
		midlet();
		Game_Draw game = new Game_Draw();
		until(game, () -> game.LoopMode == 5);
		return game;
	}

	/** Holds fire until the canvas changes to the given mode. */
	static void fire(Game_Draw game, int loopMode) {
		game.key_fire = 1;
		until(game, () -> game.LoopMode == loopMode);
		// Released once the mode changes so the new screen does not take fire too.
		game.key_fire = 0;
	}

	/** A new canvas on which START GAME was chosen: area 1 is loaded. */
	static Game_Draw playing() {
		Game_Draw game = menu();
		fire(game, 1);
		return game;
	}
}
