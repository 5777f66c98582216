/*
 * Checks that setting key_exit on the running MIDlet's canvas makes the emulator stop reporting it
 * as the current MIDlet.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void keyExitEndsTheMidlet() throws Exception {
		Rocketeer midlet = Phone.midlet();
		midlet.canvas.key_exit = 1;
		assertTrue(Phone.within(() -> MIDletBridge.getCurrentMIDlet() != midlet));
	}
}
