/*
 * Starts the MIDlet through the headless host and checks that its canvas becomes current, shows
 * the splash in mode 9, reaches the menu in mode 5 and paints the logo colour at pixel (88, 50).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
	@Test
	public void theHostStartsTheMidletAndItsCanvasGoesFromTheSplashToTheMainMenu() throws Exception {
		Rocketeer midlet = Phone.midlet();
		Game_Draw canvas = midlet.canvas;
		assertTrue(Phone.within(() -> Display.getDisplay(midlet).getCurrent() == canvas));
		assertTrue(Phone.within(() -> canvas.LoopMode == 9));
		assertTrue(Phone.within(() -> canvas.LoopMode == 5));
		// the menu's logo is cut from sprites.png (flat 0x00A0FF)
		Image shot = Image.createImage(176, 220);
		canvas.paint(shot.getGraphics());
		int[] logo = new int[1];
		shot.getRGB(logo, 0, 1, 88, 50, 1, 1);
		// The mask drops the alpha byte.
		assertEquals(0x00A0FF, logo[0] & 0xFFFFFF);
	}
}
