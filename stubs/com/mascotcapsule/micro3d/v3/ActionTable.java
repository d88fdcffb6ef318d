/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: a model's
 * animation. It reads the named resource and parses nothing, so it has no frames.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class ActionTable {

	public ActionTable(String name) throws IOException {
		Util3D.checkResource(name);
	}

	public int getNumFrames(int action) {
		return 0;
	}
}
