/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: how a figure
 * is shaded. It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class Effect3D {

	Light light;
	int shadingType;
	boolean transparency;
	Texture sphereTexture;

	public Effect3D() {
	}

	public Effect3D(Light light, int shadingType, boolean transparency, Texture sphereTexture) {
		this.light = light;
		this.shadingType = shadingType;
		this.transparency = transparency;
		this.sphereTexture = sphereTexture;
	}

	public void setLight(Light light) {
		this.light = light;
	}

	public void setShadingType(int shadingType) {
		this.shadingType = shadingType;
	}

	public void setTransparency(boolean transparency) {
		this.transparency = transparency;
	}

	public void setSphereTexture(Texture sphereTexture) {
		this.sphereTexture = sphereTexture;
	}
}
