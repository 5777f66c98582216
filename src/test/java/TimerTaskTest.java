/*
 * Sets wish fields on the shared canvas and waits up to ten seconds for the MIDlet's timer task to
 * act on them. The effect is read from the lines the Nokia stubs print, from the display, or from
 * the fields the task clears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TimerTaskTest {
	/**
	 * Phone.midlet starts the MIDlet only once, so every test here shares one canvas.
	 */
	private final Rocketeer midlet = Phone.midlet();
	private final Game_Draw canvas = midlet.canvas;

	/** What the timer task prints while it takes one wish off the canvas. */
	private static String printed(Runnable wish, java.util.function.BooleanSupplier taken) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush sends each println to the buffer before it is read, and finally restores the
		// real stream even when the wait fails.
		System.setOut(new PrintStream(buffer, true));
		try {
			wish.run();
			assertTrue(Phone.within(taken));
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void aWantedSoundPlaysOnlyWhileSoundIsOn() throws Exception {
		canvas.SoundOnOff = 1;
		assertTrue(printed(() -> canvas.soundwanted = 2, () -> canvas.soundwanted == 0)
				.contains("Sound.play(1): 41 bytes of tone data")); // the explosion
		canvas.SoundOnOff = 0;
		// With sound off the wish is still cleared, but nothing plays.
		assertFalse(printed(() -> canvas.soundwanted = 2, () -> canvas.soundwanted == 0).contains("Sound.play"));
	}

	@Test
	public void aWantedVibrationRunsOnlyWhileVibrationIsOn() throws Exception {
		canvas.VibraOnOff = 1;
		assertTrue(printed(() -> canvas.vibrawanted = 1, () -> canvas.vibrawanted == 0)
				.contains("DeviceControl.startVibra(100, 16)"));
		canvas.VibraOnOff = 0;
		assertFalse(printed(() -> canvas.vibrawanted = 1, () -> canvas.vibrawanted == 0).contains("startVibra"));
	}

	@Test
	public void aGameAlertIsShownOnTheDisplay() throws Exception {
		Alert alert = new Alert("no sprites");
		canvas.gamealert = alert;
		assertTrue(Phone.within(() -> Display.getDisplay(midlet).getCurrent() == alert));
		// The task clears gamealert once it has shown the alert.
		assertEquals(null, canvas.gamealert);
	}

	@Test
	public void theHostsPauseAppPausesTheCanvas() throws Exception {
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertTrue(Phone.within(() -> canvas.paused == 1));
	}
}
