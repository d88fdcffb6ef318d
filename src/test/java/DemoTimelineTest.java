import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BiConsumer;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Each stage of the timeline in turn, in the running demo, with the demo clock moved to it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoTimelineTest {

	static DemoCanvas canvas;

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoRunner.start();
		canvas = DemoRunner.canvas;
	}

	/**
	 * Hands the effect a UV table whose entry is its own index and a texture whose texel is its own
	 * index, moves the clock to ms, and checks the next frame: each pixel shows the sum of the reads
	 * table entries it read plus the scroll, so one step right is reads entries on and one row down
	 * reads table rows on.
	 */
	static void assertFillsFrameFromTable(int reads, int ms, BiConsumer<char[], int[]> hand)
			throws InterruptedException {
		int w = canvas.getWidth();
		char[] uv = new char[w * 2 * canvas.getHeight() * 2];
		for (int i = 0; i < uv.length; i++)
			uv[i] = (char) i;
		int[] tex = new int[65536];
		for (int i = 0; i < tex.length; i++)
			tex[i] = i;
		synchronized (canvas) {
			hand.accept(uv, tex);
		}
		DemoRunner.setClock(ms);
		DemoRunner.waitFrames(2);
		synchronized (canvas) {
			for (int p = 0; p + w + 1 < DemoCanvas.frameBuffer.length; p++) {
				if (p % w != w - 1)
					assertEquals(reads, (DemoCanvas.frameBuffer[p + 1] - DemoCanvas.frameBuffer[p]) & 0xffff);
				assertEquals(reads * 2 * w, (DemoCanvas.frameBuffer[p + w] - DemoCanvas.frameBuffer[p]) & 0xffff);
			}
		}
	}

	static void waitUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	@Test
	public void stage1aOrangeParticlesEndOnTheTitlePixels() throws Exception {
		// Coalescing runs from 16 s to 20 s: just before and just after its end.
		DemoRunner.setClock(19900);
		DemoRunner.waitFrames(2);
		DemoRunner.setClock(20100);
		DemoRunner.waitFrames(2);
		synchronized (canvas) {
			OrangeEffect orange = canvas.orange;
			assertEquals(176 * 128, orange.wantedParticlePos.length);
			assertArrayEquals(orange.wantedParticlePos, orange.actualParticlePos);
		}
	}

	@Test
	public void stage1bBallFillsTheFrameFromItsTableAndTexture() throws Exception {
		assertFillsFrameFromTable(1, 33000, (uv, tex) -> {
			canvas.ball.uvTab = uv;
			canvas.ball.tex = tex;
		});
	}

	@Test
	public void stage2EphFlashesItsBackgroundAndFlowerFillsTheFrame() throws Exception {
		DemoRunner.setClock(48100);
		waitUntil("eph set up", () -> canvas.effects.contains(canvas.eph));
		final EphScene eph = canvas.eph;
		DemoRunner.setClock(eph.timePoints[0] + 3000);
		DemoRunner.waitFrames(2);
		assertEquals(0, eph.currentBackground);
		DemoRunner.setClock(eph.timePoints[0] + eph.flashAt[0] + 100);
		waitUntil("a flash", () -> eph.currentBackground != 0);

		assertFillsFrameFromTable(2, canvas.lsd.timePoints[0] + 500, (uv, tex) -> {
			canvas.lsd.uvTab = uv;
			canvas.lsd.tex = tex;
		});
	}

	@Test
	public void stage3TerrainCameraMovesTowardTheNextCheckpoint() throws Exception {
		DemoRunner.setClock(canvas.terrTrigger + 100);
		waitUntil("terrain set up", () -> canvas.effects.contains(canvas.terr));
		TerrainScene terr = canvas.terr;
		DemoRunner.setClock(terr.timePoints[0] + 100);
		DemoRunner.waitFrames(2);
		java.lang.reflect.Field camera = TerrainScene.class.getDeclaredField("cameraPosition");
		camera.setAccessible(true);
		synchronized (canvas) {
			// From checkpoint 0 (12, -184) toward checkpoint 1 (-172, -180).
			assertEquals(1, terr.currentCheckPoint);
			com.mascotcapsule.micro3d.v3.Vector3D position = (com.mascotcapsule.micro3d.v3.Vector3D) camera.get(terr);
			int x = position.getX();
			assertTrue("x " + x, x < 12 && x > -172);
			// The view that the layout is handed: rows of length 4096, the camera taken to the origin.
			com.mascotcapsule.micro3d.v3.AffineTrans m = terr.terrainLayout.affineTrans;
			int[][] rows = { { m.m00, m.m01, m.m02, m.m03 }, { m.m10, m.m11, m.m12, m.m13 },
					{ m.m20, m.m21, m.m22, m.m23 } };
			for (int[] r : rows) {
				assertEquals(4096, Math.sqrt((double) r[0] * r[0] + (double) r[1] * r[1] + (double) r[2] * r[2]), 8);
				assertEquals(0, ((double) r[0] * x + (double) r[1] * position.getY() + (double) r[2] * position.getZ()) / 4096 + r[3], 2);
			}
		}
	}

	@Test
	public void stage4TunnelFillsTheFrameAndTheFigureTurns() throws Exception {
		DemoRunner.setClock(canvas.tunnelTrigger + 100);
		waitUntil("tunnel set up", () -> canvas.effects.contains(canvas.tunnel));
		assertFillsFrameFromTable(1, canvas.tunnel.timePoints[0] + 500, (uv, tex) -> {
			canvas.tunnel.uvTab = uv;
			canvas.tunnel.tex = tex;
		});
		int rotationZ = canvas.envObj.rotationZ;
		DemoRunner.waitFrames(2);
		assertTrue(canvas.envObj.rotationZ < rotationZ);
		// The next stage waits for the end of the tunnel's 16000 ms, where limbo's window ends too.
		DemoRunner.setClock(canvas.tunnel.timePoints[0] + 13000);
		DemoRunner.waitFrames(2);
		assertTrue(canvas.effects.contains(canvas.oLimbo));
	}

	@Test
	public void stage4bArrowKeysTurnTheFigureAndFireResetsIt() throws Exception {
		EnvObject envObj = canvas.envObj;
		int rotationX = envObj.rotationX;
		DemoRunner.press(Canvas.DOWN);
		assertTrue(envObj.rotationX < rotationX);
		DemoRunner.press(Canvas.FIRE);
		assertEquals(100, envObj.rotationX);
		assertEquals(0, envObj.rotationY);
	}

	@Test
	public void stage5LapsuusTurns() throws Exception {
		DemoRunner.setClock(canvas.lapsusTrigger + 100);
		waitUntil("lapsuus set up", () -> canvas.effects.contains(canvas.lapsus));
		DemoRunner.setClock(canvas.lapsus.timePoints[0] + 500);
		DemoRunner.waitFrames(2);
		int rotationX = canvas.lapsus.rotationX;
		DemoRunner.waitFrames(2);
		assertTrue(canvas.lapsus.rotationX > rotationX);
	}

	@Test
	public void stage5bArrowKeysTurnLapsuusAndFireResetsIt() throws Exception {
		LapsuusScene lapsus = canvas.lapsus;
		int rotationX = lapsus.rotationX;
		DemoRunner.press(Canvas.DOWN);
		assertTrue(lapsus.rotationX < rotationX);
		DemoRunner.press(Canvas.FIRE);
		// Reset to 100 and 0, and turned a little since by doLogic.
		assertTrue("x " + lapsus.rotationX, lapsus.rotationX > 100 && lapsus.rotationX < 200);
		assertTrue("y " + lapsus.rotationY, lapsus.rotationY >= 0 && lapsus.rotationY < 200);
	}

	@Test
	public void stage6CityFinishesAndTheGreetsScreenFollows() throws Exception {
		DemoRunner.setClock(canvas.cityTrigger + 100);
		waitUntil("city set up", () -> canvas.effects.contains(canvas.city));
		int start = canvas.city.timePoints[0];
		DemoRunner.setClock(start + 21000);
		DemoRunner.waitFrames(2);
		assertFalse(canvas.finished);
		DemoRunner.setClock(start + 22100);
		waitUntil("finished", () -> canvas.finished);
		DemoRunner.setClock(start + 24100);
		waitUntil("greets", () -> canvas.effects.isEmpty());
		int frames = DemoRunner.framesDrawn();
		Thread.sleep(200);
		assertEquals(frames, DemoRunner.framesDrawn());
	}
}
