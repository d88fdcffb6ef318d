/*
 * Flies a camera over a textured terrain inside a sky box using the MascotCapsule 3D API. init
 * loads the textures and models and places the camera and look-at point at the first checkpoint.
 * doLogic glides both toward the next checkpoint over 2000 ms, swaps terrain textures once per
 * second early on, and rebuilds the view transform. draw renders the sky box and then the terrain
 * with that shared layout.
 */
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class TerrainScene extends Effect {

	private static final int	rotationIncrement	= 10;

	Texture[]					terrainTex			= new Texture[7];

	Figure						terrain;

	Texture[]					textures			= new Texture[6];

	Figure						skyBox;

	Texture						envObjTex;

	Figure						envObj;

	private static int			currentFrame		= 0;

	private Vector3D			cameraPosition		= new Vector3D( 400, 360, -400 );

	private Vector3D			lookAt				= new Vector3D( 0, -80, 0 );

	/**
	 * 4096 is 1.0 in the library's fixed point, so up is the positive Y axis.
	 */
	private Vector3D			upVector			= new Vector3D( 0, 4096, 0 );

	private int					ROBOT_PERSPECTIVE	= 512;

	private int[][]				checkPoints			= { 		// x z
			{ 131, 82 }, { 85, 83 }, { 65, 118 }, { 71, 165 }, { 111, 175 }, { 130, 130 }, { 171, 93 }, { 204, 160 },
			{ 166, 182 }, { 130, 130 } };

	ObjectTransformation		terrainTrans;

	ObjectTransformation		envObjTrans;

	int							rotationX			= 100;

	int							rotationY			= 0;

	int							translationZ		= 0;

	int							translationX		= 0;

	int							translationY		= 0;

	FigureLayout				terrainLayout;

	/* giving drawn models different types of effect */
	Effect3D					effect;

	/* giving drawn models different types of effect */
	Effect3D					envEff;

	FigureLayout				envLayout;

	private Command				changeCommand;

	private Command				exitCommand;

	private Graphics3D			cachedGraphics3D;

	public TerrainScene( DemoCanvas canvas ) {
		super( canvas );
	}

	public void init( int[] timePoints ) {
		super.init( timePoints );
		for( int i = 0 ; i < checkPoints.length ; i++ ) {
			// Map coordinates become world units: 131 becomes 131*4-512 = 12 and 82 becomes -184.
			checkPoints[i][0] = checkPoints[i][0] * 4 - 512;
			checkPoints[i][1] = checkPoints[i][1] * 4 - 512;
		}
		try {
			for( int i = 0 ; i < terrainTex.length ; i++ ) {
				terrainTex[i] = demo.loadTexture( "/optimized/rocksnow" + i + ".bmp", true );
			}
			// The sky box takes six textures; the top image fills both the first and the last
			// slot.
			textures[0] = demo.loadTexture( "/sky_top_8bit.bmp", true );
			textures[1] = demo.loadTexture( "/sky_front_8bit.bmp", true );
			textures[2] = demo.loadTexture( "/sky_left_8bit.bmp", true );
			textures[3] = demo.loadTexture( "/sky_back_8bit.bmp", true );
			textures[4] = demo.loadTexture( "/sky_right_8bit.bmp", true );
			textures[5] = demo.loadTexture( "/sky_top_8bit.bmp", true );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		try {
			terrain = demo.loadFigure( "/terrain_test1.mbac" );
			skyBox = demo.loadFigure( "/terrain_sky.mbac" );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		terrain.setTexture( terrainTex[currentTexture] );
		skyBox.setTexture( textures );

		effect = new Effect3D();
		effect.setShadingType( 0 );
		envEff = new Effect3D();
		envEff.setShadingType( 0 );
		envEff.setSphereTexture( envObjTex );

		terrainTrans = new ObjectTransformation();
		envObjTrans = new ObjectTransformation();

		terrainLayout = new FigureLayout();
		// Near plane 1, far plane 4096 and angle ROBOT_PERSPECTIVE minus 128, i.e. 384; the
		// projection centre is the middle of the effect area.
		terrainLayout.setPerspective( 1, 4096, ROBOT_PERSPECTIVE - 128 );
		terrainLayout.setCenter( width / 2, height / 2 );

		cameraPosition.setX( checkPoints[0][0] );
		cameraPosition.setZ( checkPoints[0][1] );
		lookAt.setX( checkPoints[0][0] );
		lookAt.setZ( checkPoints[0][1] );
		oldCam[0] = cameraPosition.getX();
		oldCam[1] = cameraPosition.getZ();
		oldLookat[0] = lookAt.getX();
		oldLookat[1] = lookAt.getZ();
		// Camera and look-at start on checkpoint 0, so the first leg heads for checkpoint 1.
		currentCheckPoint++;
	}

	int		currentCheckPoint;

	int		travelProgress;

	int[]	oldCam		= new int[2];

	int[]	oldLookat	= new int[2];

	int		rotateProgress;

	int		currentTexture;

	public void doLogic( int msPassed ) {
		processKeyState();
		travelProgress += msPassed;

		// After 2000 ms the leg ends: the index advances with wrap-around and the current
		// positions become the start of the next leg.
		if( travelProgress > 2000 ) {
			currentCheckPoint++;
			currentCheckPoint %= checkPoints.length;
			travelProgress = 0;
			oldCam[0] = cameraPosition.getX();
			oldCam[1] = cameraPosition.getZ();
			oldLookat[0] = lookAt.getX();
			oldLookat[1] = lookAt.getZ();
		} else {
			// Linear interpolation from the leg start: going from x 12 toward checkpoint 1 at x
			// -172, 1000 ms in gives 12 + (-184)*1000/2000 = -80.
			cameraPosition.setX( oldCam[0]
					+ ( checkPoints[currentCheckPoint][0] - oldCam[0] ) * travelProgress / 2000 );
			cameraPosition.setZ( oldCam[1]
					+ ( checkPoints[currentCheckPoint][1] - oldCam[1] ) * travelProgress / 2000 );
			// The look-at point moves from its old spot toward the new checkpoint minus the old
			// camera position.
			lookAt.setX( oldLookat[0]
					+ ( -oldCam[0] + checkPoints[currentCheckPoint % checkPoints.length][0] - oldLookat[0] )
					* travelProgress / 2000 );
			lookAt.setZ( oldLookat[1]
					+ ( -oldCam[1] + checkPoints[currentCheckPoint % checkPoints.length][1] - oldLookat[1] )
					* travelProgress / 2000 );
		}
		// A swap happens only when adding msPassed crosses a whole second, while timeToLive is
		// below 12000 and textures remain, so there are at most seven swaps.
		if( ( timeToLive + msPassed ) / 1000 != timeToLive / 1000 && currentTexture < terrainTex.length
				&& timeToLive < 12000 ) {
			terrain.setTexture( terrainTex[currentTexture++ % terrainTex.length] );
		}

		terrainTrans.identity();
		terrainTrans.setLookAt( cameraPosition, lookAt, upVector );
		terrainLayout.setAffineTrans( terrainTrans.calculateTransformation() );
	}

	public void draw( Graphics g ) {
		Graphics3D g3d = demo.getGraphics3D();
		g.setColor( 0, 0, 0 );
		g.fillRect( 0, 0, width, height );
		try {
			g3d.bind( g );
			// The sky box is flushed on its own before the terrain is rendered, so the two are
			// drawn in that order with the same layout and effect.
			g3d.renderFigure( skyBox, 0, 0, terrainLayout, effect );
			g3d.flush();
			g3d.renderFigure( terrain, 0, 0, terrainLayout, effect );
			g3d.flush();
			g3d.release( g );
		} catch( Throwable h ) {
			h.printStackTrace();
		}
	}

	void processKeyState() {
		// Held keys nudge the camera 10 units per frame on Z or X and change the translation
		// counters; the rotation checks wrap values past 0 or 4096.
		if( demo.upCnt > 0 ) {
			cameraPosition.setZ( cameraPosition.getZ() + 10 );
			translationZ += 20;
			if( rotationX > 4096 )
				rotationX = 0;
		}
		if( demo.downCnt > 0 ) {
			cameraPosition.setZ( cameraPosition.getZ() - 10 );
			translationZ -= 20;
			if( rotationX < 0 )
				rotationX = 4096;
		}
		if( demo.leftCnt > 0 ) {
			cameraPosition.setX( cameraPosition.getX() + 10 );
			System.out.println( cameraPosition.getX() );
			translationX += 20;
			if( rotationY > 4096 )
				rotationY = 0;
		}
		if( demo.rightCnt > 0 ) {
			cameraPosition.setX( cameraPosition.getX() - 10 );
			translationX -= 20;
			if( rotationY < 0 )
				rotationY = 4096;
		}
		if( demo.fireCnt > 0 ) {
			translationY -= 10;
		}
	}
}
