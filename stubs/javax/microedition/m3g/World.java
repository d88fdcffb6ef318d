/*
 * Stand-in for the phone's M3G API (JSR 184), which no registry serves: a scene, with the
 * active camera a loaded file gives it.
 */
package javax.microedition.m3g;

public class World extends Object3D {

	private final Camera activeCamera = new Camera();

	public Camera getActiveCamera() {
		return activeCamera;
	}
}
