import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DemoStartTest {

	@Test
	public void startsOnTheCanvasAndDrawsFrames() throws Exception {
		DemoRunner.start();
		assertNotNull(DemoRunner.canvas);
		assertEquals(176, DemoRunner.canvas.getWidth());
		assertEquals(220, DemoRunner.canvas.getHeight());
		assertNotNull(DemoRunner.app.player);
		int frames = DemoRunner.framesDrawn();
		DemoRunner.waitFrames(5);
		assertTrue(DemoRunner.framesDrawn() >= frames + 5);
	}
}
