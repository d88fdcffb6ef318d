import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts PerkeleDemo in MicroEmulator inside the test JVM, as the emulator starts it for a user,
 * and moves the demo clock.
 */
class DemoRunner {

	static PerkeleDemo app;
	static DemoCanvas canvas;

	static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "PerkeleDemo" });
		long end = System.currentTimeMillis() + 30000;
		while (canvas == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			app = (PerkeleDemo) MIDletBridge.getCurrentMIDlet();
			if (app != null && Display.getDisplay(app).getCurrent() instanceof DemoCanvas)
				canvas = (DemoCanvas) Display.getDisplay(app).getCurrent();
		}
		waitFrames(2);
	}

	/**
	 * Moves the demo clock so that totalTimeElapsed() gives ms now.
	 */
	static void setClock(long ms) {
		synchronized (canvas) {
			long shift = ms - canvas.totalTimeElapsed();
			if (app.player.getState() == Player.STARTED)
				canvas.timeModifier += (int) shift;
			else
				canvas.startTime -= shift;
		}
	}

	static int framesDrawn() {
		synchronized (canvas) {
			return canvas.framesDrawn;
		}
	}

	/**
	 * Presses or releases the key of a game action, as MicroEmulator does for its keys.
	 */
	static void key(int gameAction, boolean down) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		if (down)
			display.keyPressed(canvas.getKeyCode(gameAction));
		else
			display.keyReleased(canvas.getKeyCode(gameAction));
	}

	/**
	 * Holds the key down for a few frames.
	 */
	static void press(int gameAction) throws InterruptedException {
		key(gameAction, true);
		waitFrames(3);
		key(gameAction, false);
		waitFrames(2);
	}

	static void waitFrames(int n) throws InterruptedException {
		int target = framesDrawn() + n;
		long end = System.currentTimeMillis() + 20000;
		while (framesDrawn() < target && System.currentTimeMillis() < end)
			Thread.sleep(5);
	}
}
