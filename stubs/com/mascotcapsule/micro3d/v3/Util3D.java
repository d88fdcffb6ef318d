/*
 * Stand-in for the phone's Mascot Capsule Micro3D v3 API, which no registry serves: the
 * fixed-point helpers. Angles take 4096 to the full turn and results give 4096 for 1.0.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Util3D {

	public static int sin(int angle) {
		return (int) Math.round(Math.sin(angle * Math.PI / 2048) * 4096);
	}

	public static int cos(int angle) {
		return (int) Math.round(Math.cos(angle * Math.PI / 2048) * 4096);
	}

	/**
	 * Opens and closes the named resource, and throws IOException where it is missing. The
	 * stand-ins parse no model, texture or action data.
	 */
	static void checkResource(String name) throws IOException {
		InputStream in = Util3D.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("resource not found: " + name);
		in.close();
	}
}
