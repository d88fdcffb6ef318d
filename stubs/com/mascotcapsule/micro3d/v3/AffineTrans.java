/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a 3x4 affine
 * matrix in fixed point, 4096 standing for 1.0 in the 3x3 part and for a full turn in angles.
 */
package com.mascotcapsule.micro3d.v3;

public class AffineTrans {

	public int m00, m01, m02, m03;
	public int m10, m11, m12, m13;
	public int m20, m21, m22, m23;

	public AffineTrans() {
	}

	public AffineTrans(int m00, int m01, int m02, int m03, int m10, int m11, int m12, int m13,
			int m20, int m21, int m22, int m23) {
		set(new int[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23 });
	}

	/**
	 * Takes the twelve values row by row.
	 */
	public void set(int[] m) {
		m00 = m[0]; m01 = m[1]; m02 = m[2]; m03 = m[3];
		m10 = m[4]; m11 = m[5]; m12 = m[6]; m13 = m[7];
		m20 = m[8]; m21 = m[9]; m22 = m[10]; m23 = m[11];
	}

	public void setIdentity() {
		set(new int[] { 4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0 });
	}

	/**
	 * this = this * a
	 */
	public void mul(AffineTrans a) {
		mul(this, a);
	}

	/**
	 * this = a * b; either may be this.
	 */
	public void mul(AffineTrans a, AffineTrans b) {
		int[] r = new int[12];
		int[] p = a.get();
		int[] q = b.get();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				long sum = 0;
				for (int k = 0; k < 3; k++)
					sum += (long) p[i * 4 + k] * q[k * 4 + j];
				r[i * 4 + j] = (int) (sum >> 12) + (j == 3 ? p[i * 4 + 3] : 0);
			}
		}
		set(r);
	}

	public void setRotationX(int angle) {
		int c = Util3D.cos(angle), s = Util3D.sin(angle);
		set(new int[] { 4096, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0 });
	}

	public void setRotationY(int angle) {
		int c = Util3D.cos(angle), s = Util3D.sin(angle);
		set(new int[] { c, 0, s, 0, 0, 4096, 0, 0, -s, 0, c, 0 });
	}

	public void setRotationZ(int angle) {
		int c = Util3D.cos(angle), s = Util3D.sin(angle);
		set(new int[] { c, -s, 0, 0, s, c, 0, 0, 0, 0, 4096, 0 });
	}

	/**
	 * this = this * (a turn about X by angle); likewise rotationY and rotationZ.
	 */
	public void rotationX(int angle) {
		AffineTrans r = new AffineTrans();
		r.setRotationX(angle);
		mul(r);
	}

	public void rotationY(int angle) {
		AffineTrans r = new AffineTrans();
		r.setRotationY(angle);
		mul(r);
	}

	public void rotationZ(int angle) {
		AffineTrans r = new AffineTrans();
		r.setRotationZ(angle);
		mul(r);
	}

	/**
	 * The view matrix of a camera at position looking along look: its rows are right = up x look,
	 * the recomputed up = look x right, and look, each scaled to 4096, and it moves position to the
	 * origin.
	 */
	public void lookAt(Vector3D position, Vector3D look, Vector3D up) {
		Vector3D z = unit(look);
		Vector3D x = unit(Vector3D.outerProduct(up, z));
		Vector3D y = unit(Vector3D.outerProduct(z, x));
		set(new int[] { x.x, x.y, x.z, -dot(x, position), y.x, y.y, y.z, -dot(y, position),
				z.x, z.y, z.z, -dot(z, position) });
	}

	private int[] get() {
		return new int[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23 };
	}

	private static int dot(Vector3D unit, Vector3D v) {
		return (int) (((long) unit.x * v.x + (long) unit.y * v.y + (long) unit.z * v.z) >> 12);
	}

	private static Vector3D unit(Vector3D v) {
		double length = Math.sqrt((double) v.x * v.x + (double) v.y * v.y + (double) v.z * v.z);
		return new Vector3D((int) (v.x * 4096.0 / length), (int) (v.y * 4096.0 / length),
				(int) (v.z * 4096.0 / length));
	}
}
