/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a light.
 * It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class Light {

	Vector3D direction;
	int directionalIntensity;
	int ambientIntensity;

	public Light() {
	}

	public Light(Vector3D direction, int directionalIntensity, int ambientIntensity) {
		this.direction = direction;
		this.directionalIntensity = directionalIntensity;
		this.ambientIntensity = ambientIntensity;
	}
}
