/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a 3D model.
 * It reads the named resource and parses nothing, as the stand-in renderer draws nothing.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Figure {

	public Figure(String name) throws IOException {
		Util3D.checkResource(name);
	}

	public void setTexture(Texture texture) {
	}

	public void setTexture(Texture[] textures) {
	}

	public void setPosture(ActionTable action, int actionNumber, int frame) {
	}
}
