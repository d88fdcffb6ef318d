/*
 * Base for timed demo parts: timePoints holds a start and a duration at currentAppearance and the
 * next index, init marks the part ready, and shouldExecute decides each frame whether it runs.
 */
import com.mascotcapsule.micro3d.v3.Graphics3D;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class Effect {
	public DemoCanvas demo;
	public boolean isInited = false;
	public int width, height;
	public Graphics3D g3d;
	public int[] timePoints;
	public int currentAppearance;
	public int timeToLive;
	
	public Effect(DemoCanvas demo) {
		this.demo = demo;
		g3d = demo.getGraphics3D();
		width = demo.getWidth();
		height = demo.getHeight();
	}
	
	public void init(int[] timePoints) {
		this.timePoints = timePoints;
		isInited = true;
	}
	
	public boolean shouldExecute(int msSinceLast, int msSinceStart) {
		// Start 4000, duration 8000, now 5000: timeToLive 7000, true; at exactly 4000 or 12000 the
		// strict bounds give false.
		timeToLive = (timePoints[currentAppearance] + timePoints[currentAppearance + 1]) - msSinceStart;
		return (msSinceStart > timePoints[currentAppearance] && msSinceStart < timePoints[currentAppearance] + timePoints[currentAppearance + 1]);
	}
	
	public abstract void doLogic(int msPassed);
	public abstract void draw(Graphics g);
}
