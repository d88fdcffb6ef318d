/*
 * Loads an M3G world from a resource, animates it at twice real speed and renders it into a
 * 132-pixel-high viewport centred vertically, ending the demo 22 seconds into its appearance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

public class CityScene extends Effect {
	/**
	 * This M3G Graphics3D hides the inherited g3d field, which is the MascotCapsule class.
	 */
	Graphics3D g3d;
	Object3D[] roots;
	World city;
	Camera cam;
	int timePassed;
	
	public CityScene(DemoCanvas canvas) {
		super(canvas);
	}
	
	public void init(int[] timePoints) {
		super.init(timePoints);
		g3d = Graphics3D.getInstance();
		try {
			roots = Loader.load("/perkele.m3g");
		} catch (Exception e) {
		}
		city = (World) roots[0];
		cam = city.getActiveCamera();
		cam.setPerspective(25.0f, 1.33f, 1.0f, 400.0f);
	}
	
	public void doLogic(int msPassed) {
		
		timePassed += 2 * msPassed;
		// Duration minus timeToLive is the time since this appearance started.
		if (timePoints[currentAppearance + 1] - timeToLive < 22000) {
			city.animate(timePassed);
		} else {
			demo.finished = true;
		}
	}
	
	public void draw(Graphics g) {
		g3d.bindTarget(g);
		g3d.setViewport(0,(height - 132) / 2, width, 132);
		g3d.render(city);
		g3d.releaseTarget();
	}
}
