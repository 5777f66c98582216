import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: the phone, as MicroEmulator's headless emulator hosts the MIDlet. */
class Phone {
	private static Rocketeer midlet;

	/** Starts the MIDlet once for all the tests, as the host starts it. */
	static synchronized Rocketeer midlet() {
		if (midlet == null) {
			Headless.main(new String[] { "--usesystemclassloader", "Rocketeer" });
			midlet = (Rocketeer) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/** Waits up to ten seconds for a condition that the timer task brings about. */
	static boolean within(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		return condition.getAsBoolean();
	}

	/** Advances a canvas the given number of frames, as the timer's repaint does. */
	static void frames(Game_Draw game, int n) {
		Graphics screen = Image.createImage(176, 220).getGraphics();
		for (int i = 0; i < n; i++)
			game.paint(screen);
	}
}
