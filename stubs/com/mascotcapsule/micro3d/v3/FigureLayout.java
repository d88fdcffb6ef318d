/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: where a figure
 * stands and how it is projected. It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {

	public AffineTrans affineTrans;
	int near, far, angle;
	int centerX, centerY;

	public void setPerspective(int near, int far, int angle) {
		this.near = near;
		this.far = far;
		this.angle = angle;
	}

	public void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public void setAffineTrans(AffineTrans affineTrans) {
		this.affineTrans = affineTrans;
	}
}
