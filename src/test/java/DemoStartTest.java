/*
 * Starts the demo once through DemoRunner and checks, in name order, that it comes up on a 176 by
 * 220 canvas with a player and keeps drawing frames; start2 stops the player and start3 then drops
 * it, so each test builds on the state the one before left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoStartTest {

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoRunner.start();
	}

	@Test
	public void start1OnTheCanvasWithMusicAndDrawsFrames() throws Exception {
		assertNotNull(DemoRunner.canvas);
		assertEquals(176, DemoRunner.canvas.getWidth());
		assertEquals(220, DemoRunner.canvas.getHeight());
		assertNotNull(DemoRunner.app.player);
		int frames = DemoRunner.framesDrawn();
		DemoRunner.waitFrames(5);
		assertTrue(DemoRunner.framesDrawn() >= frames + 5);
	}

	@Test
	public void start2ClockRunsOnTheWallClockOnceThePlayerStops() throws Exception {
		DemoRunner.app.player.stop();
		Thread.sleep(100);
		DemoCanvas canvas = DemoRunner.canvas;
		// Both reads happen under the canvas lock, where DemoRunner also moves startTime, so the
		// wall time and clock agree within 5 ms.
		synchronized (canvas) {
			long wall = System.currentTimeMillis() - canvas.startTime;
			long clock = canvas.totalTimeElapsed();
			assertTrue(clock + " on " + wall, clock >= wall && clock <= wall + 5);
		}
	}

	@Test
	public void start3RunsOnWhereNoPlayerCouldBeBuilt() throws Exception {
		synchronized (DemoRunner.canvas) {
			// The player is cleared under the lock; a scene is then drawn off screen, and frames
			// must still follow.
			DemoRunner.app.player = null;
		}
		new RobotScene(DemoRunner.canvas).draw(Image.createImage(176, 220).getGraphics());
		int frames = DemoRunner.framesDrawn();
		DemoRunner.waitFrames(5);
		assertTrue(DemoRunner.framesDrawn() >= frames + 5);
	}
}
