/*
 * Renders a textured skybox and a terrain figure placed further back. Both turn slowly on their
 * own and also under the arrow keys. init loads the textures and figures and builds the effects
 * and layouts. doLogic reads the keys, advances the angles and sets robotLayout's matrix. draw
 * clears to black and renders the skybox with that matrix, then rebuilds the matrix with a
 * translation and renders the terrain. The two figures share robotLayout, so the skybox must
 * render before the rebuild, and doLogic must run before each draw to restore the untranslated
 * matrix.
 */
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class LapsuusScene extends Effect {
	Texture terrainTex;
	Figure terrain;
	Texture[] textures=new Texture[6];
	Figure skyBox;
	Texture envObjTex;
	Figure envObj;

	private static int currentFrame = 0;
	
	private Vector3D ROBOT_POSITION = new Vector3D(0, 100, 700);
    private Vector3D ROBOT_LOOK     = new Vector3D(0, 0, -4096);
    private Vector3D ROBOT_UP       = new Vector3D(0, 4096, 0);  
    private int ROBOT_PERSPECTIVE   = 512;
    
    ObjectTransformation terrainTrans;
    ObjectTransformation envObjTrans;
    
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
	
	public LapsuusScene(DemoCanvas demo) {
		super(demo);
	}
	
	public void init( int[] timePoints){
		super.init(timePoints);
		
		try {
			terrainTex=demo.loadTexture("/map_fixed.bmp", true);
			// All six skybox slots take the same image; skyBox.setTexture receives the whole
			// array.
			textures[0]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
			textures[1]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
			textures[2]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
			textures[3]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
			textures[4]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
			textures[5]=demo.loadTexture("/naamiotaus1_256_8bpp.bmp", true);
		} catch (Exception e) {e.printStackTrace();}
		
		try {
			terrain=demo.loadFigure("/mumi2.mbac");
			skyBox=demo.loadFigure("/terrain_sky.mbac");
		} catch (Exception e) {e.printStackTrace();}
        
        terrain.setTexture(terrainTex);
        skyBox.setTexture(textures);
        
        effect = new Effect3D();
        effect.setShadingType(0);
        
        envEff=new Effect3D();
        envEff.setShadingType(0);
        envEff.setSphereTexture(envObjTex);
        
        terrainTrans = new ObjectTransformation();
        envObjTrans = new ObjectTransformation();
	      
        robotLayout = new FigureLayout ();
        robotLayout.setPerspective ( 1,4096, ROBOT_PERSPECTIVE );
        robotLayout.setCenter (width / 2, height / 2);

        envLayout = new FigureLayout ();
        envLayout.setPerspective ( 1,4096, ROBOT_PERSPECTIVE );
        envLayout.setCenter (width / 2, height / 2);
        
	}
	
	public void doLogic( int msPassed ){
		processKeyState();
		// Y turns by msPassed/20, which is 0 for frames under 20 ms. X turns by msPassed/50 but by
		// at least 1, so 120 ms gives 6 and 2.
		rotationY+=msPassed/20;
		rotationX+=Math.max(msPassed/50,1);
		// Only Y wraps here; X keeps growing unless the up key's check resets it.
		if (rotationY > 4096)
            rotationY -= 4096;

		terrainTrans.identity();
        terrainTrans.setLookAt ( ROBOT_POSITION, ROBOT_LOOK, ROBOT_UP );
        terrainTrans.setRotation( rotationX, rotationY, 0 );
        robotLayout.setAffineTrans(terrainTrans.calculateTransformation());
        
        // Builds a second matrix, pushed 1400 units back with mixed angles, and stores it in
        // envLayout.
        envObjTrans.identity();
        envObjTrans.setLookAt ( ROBOT_POSITION, ROBOT_LOOK, ROBOT_UP );
        envObjTrans.setTranslation(0,0,-1400);
        envObjTrans.setRotation( -rotationX, rotationX, rotationY );
        envLayout.setAffineTrans(envObjTrans.calculateTransformation());
	}
	
	public void draw(Graphics g){
		Graphics3D g3d = demo.getGraphics3D();
		g.setColor(0,0,0);
		g.fillRect(0, 0, width, height);
		
		try {
			g3d.bind(g);
			
			g3d.renderFigure( skyBox, 0, 0, robotLayout, effect );
	        g3d.flush();
	        // identity() clears the previous frame's translation. The terrain then sits 1200 units
	        // below and 1800 behind, turned by the same angles as the skybox.
	        terrainTrans.identity();
	        terrainTrans.setLookAt ( ROBOT_POSITION, ROBOT_LOOK, ROBOT_UP );
	        terrainTrans.setTranslation(0,-1200,-1800);
	        terrainTrans.setRotation( rotationX, rotationY, 0 );
	        robotLayout.setAffineTrans(terrainTrans.calculateTransformation());
	        
	        g3d.renderFigure( terrain, 0, 0, robotLayout, effect );
	        g3d.flush();
	        
			g3d.release(g);
	      } catch (Throwable e) { e.printStackTrace(); }
	}

    /**
     * Arrow keys step X or Y by 10 and wrap at the ends: Y at 5 minus 10 gives -5, which is below
     * 0, so it becomes 4096. Fire resets X to 100 and Y to 0. The method is synchronized on this
     * object.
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
