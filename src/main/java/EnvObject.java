/*
 * Shows one textured, lit figure spinning in front of a fixed look-at view, and the arrow keys
 * tilt it. init loads the texture and figure and builds the effects and layouts. doLogic reads the
 * keys, advances the Z angle and rebuilds envLayout's matrix. draw renders the figure through that
 * layout, so doLogic must run before each draw.
 */
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class EnvObject extends Effect {
	Texture tex;
	Figure skyBox;
	Texture envObjTex;
	Figure envObj;

	private static int currentFrame = 0;
	
	private Vector3D ROBOT_POSITION = new Vector3D(0, 50, 900);
    private Vector3D ROBOT_LOOK     = new Vector3D(0, 0, -4096);
    private Vector3D ROBOT_UP       = new Vector3D(0, 4096, 0);  
    private int ROBOT_PERSPECTIVE   = 512;
    
    ObjectTransformation terrainTrans;
    ObjectTransformation envObjTrans;
    
    /**
     * Angles are in Micro3D units, where 4096 is one full turn; the key handler keeps X and Y
     * within 0 to 4096.
     */
    int rotationX = 3800;
    int rotationY = 3650;
    FigureLayout robotLayout;
    Effect3D effect;
    Effect3D envEff;
    FigureLayout envLayout;
    private final static int rotationIncrement = 10;
    
    private Command changeCommand;
    private Command exitCommand;
    
    private Graphics3D cachedGraphics3D;
    
    private Light light;
    
    int rotationZ;
	
	public EnvObject(DemoCanvas demo) {
		super(demo);
	}
	
	public void init( int[] timePoints){
		super.init(timePoints);
		
		try {
			tex=demo.loadTexture("/fly/flytexture_8bpp.bmp", true);
		} catch (Exception e) {e.printStackTrace();}
		
		try {
			envObj=demo.loadFigure("/fly/fly.mbac");
		} catch (Exception e) {e.printStackTrace();}
        
        envObj.setTexture(tex);
        
        effect = new Effect3D();
        effect.setShadingType(0);
        light = new Light();
        effect.setLight(light);
        
        envEff = new Effect3D(light,0,true, envObjTex);
        
        terrainTrans = new ObjectTransformation();
        envObjTrans = new ObjectTransformation();
	      
        robotLayout = new FigureLayout ();
        // Near plane 1, far plane 4096 and the shared field-of-view value; the centre places the
        // projected origin in the middle of the screen.
        robotLayout.setPerspective ( 1,4096, ROBOT_PERSPECTIVE );
        robotLayout.setCenter (width / 2, height / 2);

        envLayout = new FigureLayout ();
        envLayout.setPerspective ( 1,4096, ROBOT_PERSPECTIVE );
        envLayout.setCenter (width / 2, height / 2);
        
	}
	
	public void doLogic( int msPassed ){
		processKeyState();
		// The Z angle falls by one unit per millisecond, so the figure keeps rolling whatever keys
		// are held.
		rotationZ-=msPassed;
		// One subtraction is enough because Y changes by only 10 per key step.
		if (rotationY > 4096)
            rotationY -= 4096;
        
        // identity() must come first because setTranslation writes only the translation column; a
        // zero translation keeps the figure at the view origin.
        envObjTrans.identity();
        envObjTrans.setLookAt ( ROBOT_POSITION, ROBOT_LOOK, ROBOT_UP );
        envObjTrans.setTranslation(0,0,0);
        envObjTrans.setRotation( rotationX, rotationY, rotationZ );
        envLayout.setAffineTrans(envObjTrans.calculateTransformation());
	}
	
	public void draw(Graphics g){
		Graphics3D g3d = demo.getGraphics3D();
		try {
			g3d.bind(g);
	        // Uses the lit effect and the envLayout matrix that doLogic last set.
	        g3d.renderFigure( envObj, 0, 0, envLayout, effect );
	        g3d.flush();
	        
			g3d.release(g);
	      } catch (Throwable e) { e.printStackTrace(); }
	}

    /**
     * Each held arrow moves one angle by 10 and wraps past the ends: X at 4090 plus 10 gives 4100,
     * which is above 4096, so it becomes 0. Fire sets X to 100 and Y to 0.
     */
    synchronized void processKeyState() {
    	int keyStates = demo.getKeyStates();
    	  
        if ( ( keyStates & demo.UP_PRESSED ) != 0 ) {
        	rotationX += rotationIncrement;
            if (rotationX > 4096)
                rotationX = 0;
        }

        if ( ( keyStates & demo.DOWN_PRESSED ) != 0 ) {
        	rotationX -= rotationIncrement;
             if (rotationX < 0)
                 rotationX = 4096;
        }

        if ( ( keyStates & demo.LEFT_PRESSED ) != 0 ) {
        	rotationY += rotationIncrement;
            if (rotationY > 4096)
                rotationY = 0;
        }

        if ( ( keyStates & demo.RIGHT_PRESSED ) != 0 ) {
        	rotationY -= rotationIncrement;
            if (rotationY < 0)
                rotationY = 4096;
        }

        if ( ( keyStates & demo.FIRE_PRESSED ) != 0 ) {
        	rotationX = 100; // reset rotation
        	rotationY = 0; // reset rotation
        }

    }

}
