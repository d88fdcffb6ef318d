/*
 * Stand-in for the phone's M3G API (JSR 184), which no registry serves: a camera. It keeps
 * what it is given.
 */
package javax.microedition.m3g;

public class Camera extends Object3D {

	float fovy, aspectRatio, near, far;

	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
		this.fovy = fovy;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
	}
}
