/*
 * Stand-in for the phone's M3G API (JSR 184), which no registry serves: the renderer. The
 * renderer is not rebuilt: it draws nothing.
 */
package javax.microedition.m3g;

public class Graphics3D {

	private static Graphics3D instance;

	public static Graphics3D getInstance() {
		if (instance == null)
			instance = new Graphics3D();
		return instance;
	}

	public void bindTarget(Object target) {
	}

	public void setViewport(int x, int y, int width, int height) {
	}

	public void render(World world) {
	}

	public void releaseTarget() {
	}
}
