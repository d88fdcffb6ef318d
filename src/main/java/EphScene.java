/*
 * Draws a flashing backdrop with a stream of textured point sprites flowing toward the viewer.
 * init loads the backdrop images and the sprite texture, then scatters 50 sprites along Z. doLogic
 * runs a timer that flashes the backdrop at set moments and advances a shared Z offset. draw
 * paints the current backdrop, then renders each sprite at its own position plus that offset,
 * wrapped to a 1120-unit range. It relies on doLogic having set the view part of particleTrans.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EphScene extends Effect   {
	Texture particle;
	Figure terrain;
	Texture[] textures=new Texture[6];
	Figure skyBox;
	Texture envObjTex;
	Figure envObj;
	AffineTrans trans2;
	FigureLayout layout2;
	
	/*GFX stuff*/
	private int COMMAND = 0x05001050;
	private int[] POINT = { 0, 0, 0 };
	private int textureCoords[] = new int[] {
			   30, 30,
			   0,  0,
			   // the triangle
			   0,  16, 
			   16,  0
				};
	private int[] NORMAL = { 0x0, 0x0, 0x1000};
	private int[] colors = { 0x00ffffff } ;

	
	private static int currentFrame = 0;
	
	private Vector3D PARTICLE_POSITION = new Vector3D(0, -80, 1200);
    private Vector3D ROBOT_LOOK     = new Vector3D(0, 0, -4096);
    private Vector3D ROBOT_UP       = new Vector3D(0, 4096, 0);  
    private int ROBOT_PERSPECTIVE   = 512;
    private static int NUM_PARTICLES = 50;
    
    ObjectTransformation particleTrans;
    
    int rotationX = 100;
    int rotationY = 0;
    int translationZ = 0;
    int translationX = 0;
    FigureLayout particleLayout;
    Effect3D effect;
    Effect3D effect2;
    FigureLayout envLayout;
    MascotCamera mCamera;
    private final static int rotationIncrement = 10;
    
    private Command changeCommand;
    private Command exitCommand;
    
    private Graphics3D cachedGraphics3D;
	
	public EphScene(DemoCanvas demo) {
		super(demo);
	}
	Image bg[] = new Image[3];
	
	public void init( int[] timePoints){
		super.init(timePoints);
		
		try {
			// The loop starts at 1, so it fills bg[1] and bg[2] from numbered files.
			for(int i=1;i<bg.length;i++)
				bg[i]=Image.createImage("/moomin/eph-back"+i+".png");
			particle=demo.loadTexture("/moomin/partikkelback.bmp", true);
		} catch (Exception e) {e.printStackTrace();}
        
        effect = new Effect3D();
        effect.setShadingType(0);
        effect.setTransparency(true);
        
        particleTrans = new ObjectTransformation();
        particleLayout = new FigureLayout ();
        particleLayout.setPerspective ( 1,4096, ROBOT_PERSPECTIVE );
        // Puts the projected origin at (70, 210) rather than at the screen centre.
        particleLayout.setCenter (70,210);
        
        for(int i=0;i<particleXYZ.length;i++){
        	// Java's % keeps the sign, so the X and Y offsets fall in -23..23.
        	particleXYZ[i][0]=demo.rand.nextInt()%24;
        	particleXYZ[i][1]=demo.rand.nextInt()%24;
        	// Spreads the start depths evenly: i=0 gives -1120, and i=49 gives 49*1120/50-1120 =
        	// -23.
        	particleXYZ[i][2]=i*1120/NUM_PARTICLES-1120;
        }
        
	}
	
	/**
	 * Static, so all instances share these positions and each init scatters them again.
	 */
	public static final int[][] particleXYZ=new int[NUM_PARTICLES][3];
	
	public int currentBackground=0;
	public int backgroundTimer=0;
	public int[] flashAt={4000, 4500, 8000, 8500, 12000, 12500};
		
	public int flashCounter;
	
	public void doLogic( int msPassed ){
		
		// A flash starts once timePoints[currentAppearance+1] minus timeToLive passes the current
		// flashAt entry. The timer then picks the backdrop: 1 after 200 ms, 2 after 300, 1 after
		// 500. After 600 ms it returns to 0 and moves to the next entry. The last entry is set to
		// Integer.MAX_VALUE instead, so no further flash starts.
		if(timePoints[currentAppearance+1]-timeToLive>flashAt[flashCounter]){
			backgroundTimer+=msPassed;
			
			if(backgroundTimer>600){
				backgroundTimer=0;
				currentBackground=0;
				if(flashCounter<flashAt.length-1)
					flashCounter++;
				else
					flashAt[flashCounter]=Integer.MAX_VALUE;
			}
			else if(backgroundTimer>500) currentBackground=1;
			else if(backgroundTimer>300) currentBackground=2;
			else if(backgroundTimer>200) currentBackground=1;
		}
		
		// Adds at least 1 per call: 5 ms gives 0, raised to 1, and 20 ms gives 2.
		translationZ+=Math.max(msPassed/8,1);
		
        particleTrans.identity();
        particleTrans.setLookAt ( PARTICLE_POSITION, ROBOT_LOOK, ROBOT_UP );
        particleLayout.setAffineTrans(particleTrans.calculateTransformation());
	}
	
	public void draw(Graphics g){
		Graphics3D g3d = demo.getGraphics3D();
		// The modulo keeps the index inside bg.
		g.drawImage(bg[currentBackground%bg.length], 0, 0, Graphics.LEFT|Graphics.TOP);
		
		try {
			g3d.bind(g);
			for(int i=0;i<NUM_PARTICLES;i++){
				// The remainder keeps each depth within -1119..1119 and keeps its sign: a start of
				// -1120 with translationZ 1500 gives 380.
				particleTrans.setTranslation(60+particleXYZ[i][0],particleXYZ[i][1],((particleXYZ[i][2])+translationZ)%1120);
				particleLayout.setAffineTrans(particleTrans.calculateTransformation());
				g3d.renderPrimitives(particle, 0, 0, particleLayout, effect, COMMAND, 1, POINT,
						NORMAL, textureCoords, colors);
			}
	        g3d.flush();
	        
			g3d.release(g);
	      } catch (Throwable e) { e.printStackTrace(); }
	}

}
