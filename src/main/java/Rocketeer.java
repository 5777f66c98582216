/*
 * Runs the game as a MIDlet: it builds tone sounds from byte tables, shows a Game_Draw canvas and
 * drives it from a Timer task every 40 ms. The canvas and the task talk only through request
 * fields on the canvas (pausedwanted, soundwanted, musicwanted, vibrawanted, gamealert, key_exit).
 * The task reads these fields on each tick, acts on them and clears them, then asks the canvas to
 * repaint. A pause from the platform takes effect only at the next tick.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Rocketeer extends MIDlet {
	public int VibraAvailable = 1;
	/**
	 * Each table is passed unchanged to a Sound with FORMAT_TONE in the constructor.
	 */
	private static final byte[] BADPICKUP_SOUND_BYTES = { 2, 74, 58, 64, 4, 0,
			21, 60, -54, -25, 32, 106, 6, 32, 90, 5, 96, 78, 4, 96, 0 };
	private static final byte[] EXPLOSION_SOUND_BYTES = { 2, 74, 58, 64, 4, 0,
			47, 60, -54, -28, 104, 78, -124, 104, 86, -124, 104, 78, -124, 104,
			86, -124, 104, 90, -124, 104, 90, -124, 104, 86, -124, 104, 78,
			-124, 104, 70, -124, 104, 70, -128, 0 };
	private static final byte[] GOODPICKUP_SOUND_BYTES = { 2, 74, 58, 64, 4,
			0, 21, 60, -54, -28, 96, 78, 5, 96, 90, 6, 32, 106, 7, 32, 0 };
	private static final byte[] POPALIENS_SOUND_BYTES = { 2, 74, 58, 64, 4, 0,
			13, 60, -54, -28, 104, 78, -123, 104, 0 };
	private static final byte[] SHOOT_SOUND_BYTES = { 2, 74, 58, 64, 4, 0, 11,
			60, -54, -28, 104, 78, -128, 0 };
	private static final byte[] BB5FLAG_BONUS_MUSIC_BYTES = { 2, 74, 58, 93,
			-119, -120, -43, -103, -79, -123, -100, 4, 0, 115, 28, -54, -28,
			34, 65, -91, 104, 102, -122, -88, 102, -122, 104, 114, -122, -88,
			-94, 84, 73, 90, 25, -95, 122, 26, -95, -102, 28, -95, -86, 40,
			-107, 18, 86, -122, 104, 94, -122, -88, 102, -121, 40, 106, -118,
			37, 68, -107, -95, -102, 23, -95, -86, 25, -95, -54, 26, -94, -119,
			80, -91, 18, 106, -121, 40, -94, 84, 41, 68, -100, -94, -118, 80,
			-91, 10, -96, 0 };
	Sound music3; // music
	Sound sfx1, sfx2, sfx3, sfx4, sfx5; // sound effects
	private Display display; // associated display

	private Timer timer;
	private Main_TimerTask task;
	public int SoundAvailable;
	public final Game_Draw canvas;
	public Alert mainalert;
	public int GameInterrupted = 0;
	private static Image img;

	/**
	 * The timer starts before canvas exists, so the task does nothing until initit hands it the
	 * canvas at the end of the constructor.
	 */
	public Rocketeer() {
		music3 = new Sound(BB5FLAG_BONUS_MUSIC_BYTES, Sound.FORMAT_TONE);
		sfx1 = new Sound(BADPICKUP_SOUND_BYTES, Sound.FORMAT_TONE);
		sfx2 = new Sound(EXPLOSION_SOUND_BYTES, Sound.FORMAT_TONE);
		sfx3 = new Sound(GOODPICKUP_SOUND_BYTES, Sound.FORMAT_TONE);
		sfx4 = new Sound(POPALIENS_SOUND_BYTES, Sound.FORMAT_TONE);
		sfx5 = new Sound(SHOOT_SOUND_BYTES, Sound.FORMAT_TONE);
		timer = new Timer();
		task = new Main_TimerTask(this);

		// The first tick runs at once, then one runs every 40 ms, about 25 per second; each tick
		// adds one to NumUpdates while the game is not paused.
		timer.schedule(task, 0, 40);

		display = Display.getDisplay(this);
		canvas = new Game_Draw();
		// try whether vibra is available
		try {
			// Loading the class by name detects the vibration API; if it is missing, the canvas
			// flag turns off both Vibrate and FlashLights.
			Class.forName("com.nokia.mid.ui.DeviceControl");
		} catch (ClassNotFoundException e) {
			// vibra is not available
			canvas.VibraAvailable = 0;
			System.out.println("no vibra support");

		}
		task.initit(canvas);
	}

	protected void startApp() throws MIDletStateChangeException {
		// Once pauseApp has set GameInterrupted, later calls leave the display and SoundAvailable
		// as they are.
		if (GameInterrupted != 0)
			return;
		GameInterrupted = 0;
		display.setCurrent(canvas);
		// Until this is set, PlaySfx and PlayMusic stay silent.
		SoundAvailable = 1;
	}

	// ------------------------------------------------------------------------
	// Pause and shut down

	protected void pauseApp() {
		// This is only a request; the timer task copies it into canvas.paused on its next tick.
		canvas.pausedwanted = 1;
		GameInterrupted = 1;
	}

	protected void destroyApp(boolean unconditional) {
		System.out.println("And relax...");

		// Stops further ticks, so the task issues no more repaints or sounds.
		timer.cancel();
	}

	// ------------------------------------------------------------------------
	// Play sound

	public void PlaySfx(Sound sound) {
		// Both the platform flag and the player's setting on the canvas must be non-zero; play
		// errors are swallowed so a failed sound cannot stop the calling tick.
		if (SoundAvailable != 0 && canvas.SoundOnOff != 0)
			try {
				sound.play(1);
			} catch (Exception e) {
			}
	}

	public void PlayMusic(Sound sound) {
		if (SoundAvailable != 0 && canvas.SoundOnOff != 0)
			try {
				sound.play(1);
			} catch (Exception e) {
			}
	}

	// ------------------------------------------------------------------------
	// Vibrate device

	public void Vibrate(int duration) {
		if (canvas.VibraAvailable != 0)
			try {
				// The task passes vibrawanted shifted left by 4, so a request of 3 gives a
				// duration of 48.
				DeviceControl.startVibra(100, duration);
			} catch (Exception e) {
			}
	}

	// ------------------------------------------------------------------------
	// Flash lights

	public void FlashLights(int duration) {
		if (canvas.VibraAvailable != 0)
			DeviceControl.flashLights(duration);
	}

	static class Main_TimerTask extends TimerTask {

		public Main_TimerTask(Rocketeer rocketeer) {
			outer = rocketeer;
			gcanvas = null;
		}

		private Game_Draw gcanvas;
		private final Rocketeer outer;

		/**
		 * Must be called before run does any work.
		 */
		public final void initit(Game_Draw game_draw) {
			gcanvas = game_draw;
		}

		public final void run() {
			if (gcanvas != null) {
				// Copying the wanted state here makes a pause start or end at a tick boundary.
				if (outer.canvas.paused != outer.canvas.pausedwanted) {
					outer.canvas.paused = outer.canvas.pausedwanted;
				}
				if (outer.canvas.paused == 0) {

					outer.canvas.NumUpdates++;

				}
				// Codes 1 to 5 play sfx1 to sfx5 and code 6 also plays sfx1; any other non-zero
				// code plays nothing, but every code is cleared, so each request sounds at most
				// once.
				if (outer.canvas.soundwanted != 0) {
					if (outer.canvas.soundwanted == 1) {
						outer.PlaySfx(outer.sfx1);
					}
					if (outer.canvas.soundwanted == 2) {
						outer.PlaySfx(outer.sfx2);
					}
					if (outer.canvas.soundwanted == 3) {
						outer.PlaySfx(outer.sfx3);
					}
					if (outer.canvas.soundwanted == 4) {
						outer.PlaySfx(outer.sfx4);
					}
					if (outer.canvas.soundwanted == 5) {
						outer.PlaySfx(outer.sfx5);
					}
					if (outer.canvas.soundwanted == 6) {
						outer.PlaySfx(outer.sfx1);
					}
					outer.canvas.soundwanted = 0;
				}
				// Codes 1 to 3 all play music3.
				if (outer.canvas.musicwanted != 0) {
					if (outer.canvas.musicwanted == 1) {
						outer.PlayMusic(outer.music3);
					}
					if (outer.canvas.musicwanted == 2) {
						outer.PlayMusic(outer.music3);
					}
					if (outer.canvas.musicwanted == 3) {
						outer.PlayMusic(outer.music3);
					}
					outer.canvas.musicwanted = 0;
				}
				if (outer.canvas.vibrawanted != 0) {
					// The request is cleared even when VibraOnOff is off, so it does not fire
					// later when vibration is switched on.
					if (outer.canvas.VibraOnOff != 0)
						outer.Vibrate(outer.canvas.vibrawanted << 4);
					outer.canvas.vibrawanted = 0;
				}
				// The alert replaces the canvas with a 5000 ms timeout; clearing gamealert keeps
				// it from being shown again on the next tick.
				if (outer.canvas.gamealert != null) {
					outer.mainalert = outer.canvas.gamealert;
					outer.display.setCurrent(outer.mainalert);
					outer.mainalert.setTimeout(5000);
					outer.canvas.gamealert = null;
				}
				if (outer.canvas.key_exit != 0) {
					// Cancels the timer before notifyDestroyed tells the platform the MIDlet has
					// ended; the current run still goes on to repaint.
					outer.destroyApp(false);
					outer.notifyDestroyed();
				}
				gcanvas.repaint();
			}
		}
	}

}
