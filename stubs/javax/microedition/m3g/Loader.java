/*
 * Stand-in for the phone's M3G API (JSR 184), which no registry serves: the file loader.
 * It reads the named resource, parses nothing and returns one World.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {

	public static Object3D[] load(String name) throws IOException {
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("resource not found: " + name);
		in.close();
		return new Object3D[] { new World() };
	}
}
