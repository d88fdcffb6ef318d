/*
 * Stand-in for the phone's M3G API (JSR 184), which no registry serves: the base of every
 * scene object. No animation is rebuilt: animate keeps the time it is given.
 */
package javax.microedition.m3g;

public abstract class Object3D {

	int animationTime;

	public int animate(int time) {
		animationTime = time;
		return 0;
	}
}
