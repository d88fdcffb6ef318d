/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a vector of
 * three ints, 4096 standing for a length of 1.0.
 */
package com.mascotcapsule.micro3d.v3;

public class Vector3D {

	public int x, y, z;

	public Vector3D(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3D(Vector3D v) {
		this(v.x, v.y, v.z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setZ(int z) {
		this.z = z;
	}

	/**
	 * The cross product a x b, unscaled.
	 */
	public static Vector3D outerProduct(Vector3D a, Vector3D b) {
		return new Vector3D(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}
}
