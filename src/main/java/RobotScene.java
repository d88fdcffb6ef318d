/*
 * Draws a 3D scene of a background model and a posed robot model on a black screen, with a timing
 * line across the top. init loads the shared static figures, texture and action table, and builds
 * the light, effect, transforms and layouts. doLogic needs init to have run: each call rebuilds
 * both models' rotation-plus-camera matrices and steps the robot's animation frame. draw then
 * renders both figures through those layouts and writes the elapsed time and the player's media
 * time over them.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Graphics;

public class RobotScene extends Effect {
	private static final int rotationIncrement = 5;
	private static Texture backgroundTexture;
	private static Texture robotTexture;
	private static Figure backgroundFigure;
	private static Figure robotFigure;
	private static ActionTable robotAction;
	/**
	 * Static, so the animation frame is shared by every instance and kept across re-inits; only
	 * doLogic advances it.
	 */
	private static int currentFrame = 0;
	private static int robotActionNumber = 1;

	/**
	 * The camera sits at z 450 and looks along negative z, tilted slightly downward; the up
	 * vector's 4096 is one unit in the library's fixed point.
	 */
	private Vector3D BACKGROUND_POSITION = new Vector3D(0, 0, 450);
	private Vector3D BACKGROUND_LOOK = new Vector3D(0, -500, -4096);
	private Vector3D BACKGROUND_UP = new Vector3D(0, 4096, 0);
	private int BACKGROUND_PERSPECTIVE = 512;

	private Vector3D ROBOT_POSITION = new Vector3D(0, 0, 450);
	private Vector3D ROBOT_LOOK = new Vector3D(0, -500, -4096);
	private Vector3D ROBOT_UP = new Vector3D(0, 4096, 0);
	private int ROBOT_PERSPECTIVE = 512;

	// light
	private Vector3D lightDirVec = new Vector3D(-146, 293, 439);
	private int lightDir = 3730;
	private int lightAmbi = 1626;
	private Light backgroundLight = new Light(this.lightDirVec, this.lightDir, this.lightAmbi);

	// background
	private AffineTrans backgroundXTrans;
	private AffineTrans backgroundYTrans;
	private AffineTrans backgroundZTrans;
	private AffineTrans backgroundTrans;
	private AffineTrans backgroundVTrans;

	// robot
	private AffineTrans robotXTrans;
	private AffineTrans robotYTrans;
	private AffineTrans robotZTrans;
	private AffineTrans robotTrans;
	private AffineTrans robotVTrans;

	// angles
	private int rotationX = 100;
	private int rotationY = 0;

	// layout
	private FigureLayout backgroundLayout;
	private FigureLayout robotLayout;

	// 3d environment
	private Effect3D effect;

	public RobotScene(DemoCanvas canvas){
		super(canvas);
	}
	
	public void init(int[] timePoints){
		super.init(timePoints);
		// load resources
		try {
			backgroundTexture = demo.loadTexture("/tex_001.bmp", true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		try {
			backgroundFigure = demo.loadFigure("/test_model_haikei.mbac");
			robotFigure = demo.loadFigure("/test_model_robo.mbac");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		backgroundFigure.setTexture(RobotScene.backgroundTexture);
		robotFigure.setTexture(RobotScene.backgroundTexture);
		try {
			RobotScene.robotAction = demo.loadActionTable("/action_01.mtra");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		this.effect = new Effect3D();
		this.effect.setShadingType(0);
		this.effect.setLight(this.backgroundLight);

		// allocate affine trans
		this.backgroundXTrans = new AffineTrans();
		this.backgroundYTrans = new AffineTrans();
		this.backgroundZTrans = new AffineTrans();
		this.backgroundTrans = new AffineTrans();
		this.backgroundVTrans = new AffineTrans();
		this.robotXTrans = new AffineTrans();
		this.robotYTrans = new AffineTrans();
		this.robotZTrans = new AffineTrans();
		this.robotTrans = new AffineTrans();
		this.robotVTrans = new AffineTrans();

		// layout
		this.backgroundLayout = new FigureLayout();
		// Near plane 1, far plane 4096, field of view 512, which is 45 degrees on the
		// 4096-per-turn scale.
		this.backgroundLayout.setPerspective(1, 4096, this.BACKGROUND_PERSPECTIVE);
		this.backgroundLayout.setCenter(demo.getWidth() / 2, demo.getHeight() / 2);

		this.robotLayout = new FigureLayout();
		this.robotLayout.setPerspective(1, 4096, this.ROBOT_PERSPECTIVE);
		this.robotLayout.setCenter(demo.getWidth() / 2, demo.getHeight() / 2);

	}
	
	public void doLogic(int msPassed){
		// setup background coefficient
		this.backgroundXTrans.setIdentity();
		this.backgroundYTrans.setIdentity();
		this.backgroundZTrans.setIdentity();
		this.backgroundTrans.setIdentity();

		// setup transformation
		this.backgroundXTrans.rotationX(this.rotationX);
		this.backgroundYTrans.rotationY(this.rotationY);
		this.backgroundZTrans.rotationZ(0);

		// transform affin transformations into transform matrix
		this.backgroundYTrans.mul(this.backgroundXTrans);
		this.backgroundZTrans.mul(this.backgroundYTrans);
		// set camera
		this.backgroundVTrans.setIdentity();
		this.backgroundVTrans.lookAt(this.BACKGROUND_POSITION, this.BACKGROUND_LOOK, this.BACKGROUND_UP);
		// The camera matrix is multiplied on the left, so the model rotation applies first and the
		// view transform after it.
		this.backgroundTrans.mul(this.backgroundVTrans, this.backgroundZTrans);
		// register transformation to layout
		this.backgroundLayout.setAffineTrans(this.backgroundTrans);

		// setup robot coefficient
		this.robotXTrans.setIdentity();
		this.robotYTrans.setIdentity();
		this.robotZTrans.setIdentity();
		this.robotTrans.setIdentity();

		// setup transformation
		this.robotXTrans.rotationX(this.rotationX);
		this.robotYTrans.rotationY(this.rotationY);
		this.robotZTrans.rotationZ(0);

		// transform affin transformations into transform matrix
		this.robotYTrans.mul(this.robotXTrans);
		this.robotZTrans.mul(this.robotYTrans);
		// set camera
		this.robotVTrans.setIdentity();
		this.robotVTrans.lookAt(this.ROBOT_POSITION, this.ROBOT_LOOK, this.ROBOT_UP);
		this.robotTrans.mul(this.robotVTrans, this.robotZTrans);
		// register transformation to layout
		this.robotLayout.setAffineTrans(this.robotTrans);

		// set robot pose
		RobotScene.currentFrame += RobotScene.robotAction.getNumFrames(0) / 30;
		if (RobotScene.currentFrame > RobotScene.robotAction.getNumFrames(0)) {
			RobotScene.currentFrame = 0;
		}

		RobotScene.robotFigure.setPosture(RobotScene.robotAction, 0,
				RobotScene.currentFrame);		
	}

	public void draw(Graphics g){
		final Graphics3D g3d = demo.getGraphics3D();
		// clear screen
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, demo.getWidth(), demo.getHeight());
		try {
			// Rendering must sit between bind and release on the same Graphics. Catching Throwable
			// lets the text overlay below still draw if 3D rendering fails.
			g3d.bind(g);
			g3d.renderFigure(RobotScene.backgroundFigure, 0, 0, this.backgroundLayout,
					this.effect);
			g3d.renderFigure(RobotScene.robotFigure, 0, 0, this.robotLayout,
					this.effect);
			g3d.flush();
			g3d.release(g);
		} catch (final Throwable h) {
			h.printStackTrace();
		}
		// A 20-pixel black strip keeps the white text readable over the scene; width comes from
		// the Effect superclass.
		g.setColor(0x000000);
		g.fillRect(0, 0, width, 20);
		g.setColor(0xffffff);
		// Shows milliseconds since the demo's start time and the player's media time. getMediaTime
		// is in microseconds, so dividing by 1000 gives milliseconds; 0 is shown when there is no
		// player.
		g.drawString(
				(demo.lastTime - demo.startTime) + ", "
						+ (demo.app.player == null ? 0 : demo.app.player.getMediaTime() / 1000), 0, 0, Graphics.TOP
						| Graphics.LEFT);
	}
}
