/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a texture.
 * It reads the named resource and parses nothing.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Texture {

	public Texture(String name, boolean forModel) throws IOException {
		Util3D.checkResource(name);
	}
}
