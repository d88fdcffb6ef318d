/*
 * Checks MascotCamera's view matrix: its third column holds the look vector and its last column
 * the position, and calculateLookAt at 512 tilts as far up as ahead.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mascotcapsule.micro3d.v3.Vector3D;

import org.junit.Test;

public class MascotCameraTest {

	@Test
	public void theMatrixKeepsTheLookColumnAndMovesByThePosition() {
		// calculateLookAt(0, 1024) looks along (0, 0, 16), and (2048, 1024) the other way.
		MascotCamera camera = new MascotCamera(MascotCamera.calculateLookAt(0, 1024), new Vector3D(1, 2, 3));
		assertEquals(16, camera.m22);
		Vector3D look = MascotCamera.calculateLookAt(2048, 1024);
		camera.translateCamera(look, new Vector3D(10, 20, 30));
		assertSame(look, camera.getLookAt());
		assertArrayEquals(new int[] { 0, 0, -16, 10, 20, 30 },
				new int[] { camera.m02, camera.m12, camera.m22, camera.m03, camera.m13, camera.m23 });
	}

	@Test
	public void anEighthTurnUpLooksAsFarUpAsAhead() {
		Vector3D look = MascotCamera.calculateLookAt(0, 512);
		// A look of length 16 at 512 of 4096, an eighth turn: 16 × 0.707 rounds to 11 for both z
		// and y.
		assertEquals(11, look.getZ());
		assertEquals(look.getZ(), look.getY());
	}
}
