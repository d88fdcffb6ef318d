import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The right key, pause and resume, and the Quit command, in the running demo. Quit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoControlsTest {

	static DemoCanvas canvas;
	static final List<Throwable> uncaught = new Vector<Throwable>();

	@BeforeClass
	public static void startDemo() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		DemoRunner.start();
		canvas = DemoRunner.canvas;
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void control1RightPressMovesTheClock5000MsAhead() throws Exception {
		long before = canvas.totalTimeElapsed();
		// Held down over several frames, it is still one press.
		DemoRunner.press(Canvas.RIGHT);
		long moved = canvas.totalTimeElapsed() - before;
		assertTrue("moved " + moved, moved >= 5000 && moved < 10000);
	}

	@Test
	public void control2PauseStopsTheFramesAndStartResumesThem() throws Exception {
		MIDletBridge.getMIDletAccess(DemoRunner.app).pauseApp();
		Thread.sleep(100);
		int frames = DemoRunner.framesDrawn();
		Thread.sleep(200);
		assertEquals(frames, DemoRunner.framesDrawn());
		MIDletBridge.getMIDletAccess(DemoRunner.app).startApp();
		DemoRunner.waitFrames(3);
		assertTrue(DemoRunner.framesDrawn() >= frames + 3);
	}

	@Test
	public void control3QuitEndsTheMidlet() throws Exception {
		Thread frameLoop = (Thread) field(DemoRunner.app, "prThread");
		Command quit = (Command) field(canvas, "exitCommand");
		MIDletBridge.getMIDletAccess(DemoRunner.app).getDisplayAccess().commandAction(quit, canvas);
		// The loop ends, or stays parked in flushGraphics where MicroEmulator stopped serving the
		// destroyed MIDlet's repaints: either way no frame follows. framesDrawn is read without the
		// canvas lock, which a parked frame holds.
		frameLoop.join(1000);
		int frames = canvas.framesDrawn;
		Thread.sleep(200);
		assertEquals(frames, canvas.framesDrawn);
		assertTrue(uncaught.toString(), uncaught.isEmpty());
		assertNotSame(DemoRunner.app, MIDletBridge.getCurrentMIDlet());
	}
}
