/*
 * Drives the demo on a full-screen GameCanvas. The constructor loads the first act's overlays and
 * effects into an ordered vector; each processFrame call measures the frame time and, once the
 * timeline passes a trigger, drops the previous scene's objects, shows a loading image,
 * initialises the next scene, rebases its start times on the current time and creates the
 * following scene so its trigger can fire. It then runs each initialised effect whose window is
 * open, doLogic then draw, blitting the shared frame buffer when asked. Time comes from the app's
 * media Player while it plays, else from the wall clock.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

public class DemoCanvas extends GameCanvas implements CommandListener {
	/**
	 * Shared pixel buffer, one int per screen pixel in rows of getWidth(); pixel effects write
	 * into it and processFrame blits it.
	 */
	public static int[] frameBuffer;
	public static int[] backBuffer;
	/**
	 * Order matters: effects run and draw in vector order onto the same Graphics, so later
	 * elements appear on top, e.g. oTitle over orange.
	 */
	public Vector effects;
	public long lastTime;
	public long startTime;
	int timePassed;

    public Graphics g;
    
    /**
     * Set by an effect's draw and cleared right after the blit, so the buffer lands between the
     * layers drawn before and after that effect.
     */
    public boolean commitFrameBuffer;
    
    public Random rand = new Random();

    public PerkeleDemo app;

    private Command changeCommand;
    private Command exitCommand;
    private Graphics3D cachedGraphics3D;
    
	FlowerEffect lsd;
	TerrainScene terr;
	TunnelEffect tunnel;
	EnvObject envObj;
	LapsuusScene lapsus;
	OrangeEffect orange;
	BallEffect ball;
	EphScene eph;
	CityScene city;
	
	// overlays
	Overlay oHomo;
	Overlay oBubble1;
	Overlay oBubble2;
	Overlay oTitle;
	Overlay oTitleExtra;
	Overlay cred1;
	Overlay cred2;
	Overlay cred3;
	Overlay cred4;
	Overlay oMoomin;
	Overlay oYearWas;
	Overlay oTblStyle;
	Overlay oSixDegrees;
	Overlay oWhyBother;
	Overlay oLimbo;
	
    DemoCanvas(PerkeleDemo app) {
    	super(false);
        this.setFullScreenMode(true);
        this.app = app;
        effects = new Vector();
        frameBuffer = new int[getWidth() * getHeight()];
        backBuffer = new int[getWidth() * getHeight()];
        g = getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        flushGraphics();
        exitCommand = new Command("Quit", Command.EXIT, 1);
        addCommand(exitCommand);
		
        setCommandListener(this);
		
		Image homo = null;
		Image bubble1 = null;
		Image bubble2 = null;
		Image title = null;
		Image titleExtra = null;
		Image credits[] = new Image[4];
		
		try {
			homo = Image.createImage("/newshit/homo.png");
			bubble1 = Image.createImage("/newshit/announcement.png");
			bubble2 = Image.createImage("/newshit/backintown.png");
			title = Image.createImage("/newshit/perkeleplus.png");
			titleExtra = Image.createImage("/newshit/thenonstop.png");
			for (int i = 0; i < credits.length; i++) {
				credits[i] = Image.createImage("/credits/cred" + (i+1) + ".png");
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		oHomo = new Overlay(this);
		oBubble1 = new Overlay(this);
		oBubble2 = new Overlay(this);
		oTitle = new Overlay(this);
		oTitleExtra = new Overlay(this);
		cred1 = new Overlay(this);
		cred2 = new Overlay(this);
		cred3 = new Overlay(this);
		cred4 = new Overlay(this);
		oMoomin = new Overlay(this);
		oSixDegrees = new Overlay(this);
		oWhyBother = new Overlay(this);
		oLimbo = new Overlay(this);
		
        // overlays
		oHomo.init(new int[] {4000, 8000}, homo, getWidth() - homo.getWidth(), getHeight() - homo.getHeight(), 0, true);
		oBubble1.init(new int[] {4000, 4000}, bubble1, 0, 40, 0, false);
		oBubble2.init(new int[] {8000, 4000}, bubble2, 0, 40, 0, false);
		oTitle.init(new int[] {24000, 8000}, title, 0, (getHeight() - title.getHeight()) / 2, 0, false);
		oTitleExtra.init(new int[] {28000, 4000}, titleExtra, 0, (getHeight() - titleExtra.getHeight()) / 2, 0, false);
		// Starts step by 2000 ms while durations shrink by 2000, so each start plus duration is
		// 48000, the same end as ball's {32000, 16000} and the value of ephTrigger.
		cred1.init(new int[] {38000, 10000}, credits[0], 22, 20, 0, false);
		cred2.init(new int[] {40000, 8000}, credits[1], 89, 61, 0, false);
		cred3.init(new int[] {42000, 6000}, credits[2], 46, 106, 0, false);
		cred4.init(new int[] {44000, 4000}, credits[3], 26, 154, 0, false);
		
		// orange and ball effects
		orange = new OrangeEffect(this);
		ball = new BallEffect(this);

	
		orange.init(new int[] { 12000, 12000 }, 4000, 8000, title);
		ball.init(new int[] {32000, 16000});

		eph = new EphScene(this);
		lsd = new FlowerEffect(this);
		oYearWas = new Overlay(this);

		
		Image tblStyle = null;
		try {
			tblStyle = Image.createImage("/tbl-style.png");
		} catch (Exception e) {
			
		}	

		terr = new TerrainScene(this);
		oTblStyle = new Overlay(this);
		oTblStyle.init(new int[] {84000, 8000}, tblStyle, 0, 0, 0, false);
		
		// add the current effects here
		effects.addElement(oHomo);
		effects.addElement(oBubble1);
		effects.addElement(oBubble2);

		effects.addElement(orange);
		effects.addElement(oTitle);
		effects.addElement(oTitleExtra);
		
		effects.addElement(ball);

		effects.addElement(cred1);
		effects.addElement(cred2);
		effects.addElement(cred3);
		effects.addElement(cred4);

		tunnel = new TunnelEffect(this);
		envObj = new EnvObject(this);
		lapsus = new LapsuusScene(this);
		
		// Sentinel: on the first processFrame startTime exceeds lastTime, so the wall-clock
		// timeline starts at the first frame rather than at construction.
		startTime = Long.MAX_VALUE;
		lastTime = System.currentTimeMillis();
    }

    // times at which the next scene is set up
	int terrTrigger = 80000;
	int ephTrigger = 48000;
	int tunnelTrigger = 96000;
	int lapsusTrigger = 122000;
	int cityTrigger = 130000;

		
	int skew;

    /**
     * Creates one Graphics3D lazily and hands the same instance to every Effect constructor.
     */
    public Graphics3D getGraphics3D() {
    	if (cachedGraphics3D == null)
    		cachedGraphics3D = new Graphics3D();
    	return cachedGraphics3D;
    }        
    
     
	int framesDrawn;
	boolean finished;

	int timeModifier;
	public int upCnt;
	public int downCnt;
	public int leftCnt;
	public int rightCnt;
	public int fireCnt;
	int lastKeyStates;

	/**
	 * At most one scene transition happens per call because the checks form an else-if chain, and
	 * each fires once because it needs the target scene to exist and not be initialised yet.
	 */
	synchronized void processFrame() { 
		if (startTime > lastTime)
			startTime = System.currentTimeMillis();

		// The first frame's delta includes all time since construction, as lastTime was set there.
		timePassed = (int)(System.currentTimeMillis() - lastTime);
		lastTime = System.currentTimeMillis();
		commitFrameBuffer = false;
        	

		// once a trigger time is reached, free the old scene and set up the next one
		int drawnEffects = 0;
		if (totalTimeElapsed() > ephTrigger && eph != null && !eph.isInited) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			flushGraphics();
			// Dropping both the fields and the vector entries leaves the old scene unreferenced
			// here, so System.gc can reclaim its images and buffers before the next scene loads.
			terr = null;
			tunnel = null;
			lapsus = null;
			orange = null;
			ball = null;
			cred4 = null;
			cred3 = null;
			cred2 = null;
			cred1 = null;
			oTitleExtra = null;
			oTitle = null;
			oBubble2 = null;
			oBubble1 = null;
			oHomo = null;
			effects.removeAllElements();
			
			System.gc();
			Image wait = null;
			try {
				wait = Image.createImage("/moomin/eph-back0.png");
			} catch (Exception e) {
				
			}
			// The loading image is flushed before the slow init calls below so it is visible while
			// they run; GameCanvas keeps it in its buffer until an effect draws over it.
			g.drawImage(wait, 0, 0, Graphics.TOP | Graphics.LEFT);
			flushGraphics();
			Image moomin = null;
			try {
				moomin = Image.createImage("/moomin/eph-moomin.png");
			} catch (Exception e) {
				
			}
			eph.init(new int[] {48000, 16000});
			// The loading image becomes eph's first background, set after eph.init.
			eph.bg[0] = wait;
			oMoomin.init(new int[] {53000, 8000}, moomin, 0, getHeight() - moomin.getHeight(), 0, false);
			lsd.init(new int[] {64000, 16000});
			Image yearWas = null;
			try {
				yearWas = Image.createImage("/newshit/theyearwas.png");
			} catch (Exception e) {
				
			}
			oYearWas.init(new int[] {70000, 10000}, yearWas, 0, getHeight() - yearWas.getHeight(), 0, false);
			effects.addElement(eph);
			effects.addElement(oMoomin);
			effects.addElement(lsd);
			effects.addElement(oYearWas);
			wait = null;
			System.gc();
			// Creating the next scene here is what lets the terrain branch fire later, since it
			// requires terr to be non-null.
			terr = new TerrainScene(this);

			// Start times are rebased on the real time after loading while the durations stay. If
			// loading ends at now=49500: eph starts 49500, oMoomin 57500, lsd 65500, oYearWas
			// 71500 and terrTrigger becomes 81500.
			int now = (int)totalTimeElapsed();

			eph.timePoints[0] = now;
			oMoomin.timePoints[0] = eph.timePoints[0] + 8000;
			lsd.timePoints[0] = now + 16000;
			oYearWas.timePoints[0] = now + 22000;		
			terrTrigger = lsd.timePoints[0] + 16000;				
		} else if (totalTimeElapsed() > terrTrigger && terr != null && !terr.isInited) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			flushGraphics();
			
			eph = null;
			lsd = null;
			oMoomin = null;
			oYearWas = null;
			
			effects.removeAllElements();
			System.gc();
			
			Image wait = null;
			try {
				wait = Image.createImage("/tbl.png");
			} catch (Exception e) {
				
			}
			g.drawImage(wait, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			flushGraphics();
			
			terr.init(new int[] {80000, 16000});
			effects.addElement(terr);
			effects.addElement(oTblStyle);
			// Same chaining: the tunnel object must exist for the next branch to fire.
			tunnel = new TunnelEffect(this);
			wait = null;
			
			int now = (int)totalTimeElapsed();
			terr.timePoints[0] = now;
			oTblStyle.timePoints[0] = now + 4000;			
			tunnelTrigger = now + 16000;
		} else if (totalTimeElapsed() > tunnelTrigger && tunnel != null && !tunnel.isInited) {
			g.setColor(0);
			// This black fill is not flushed on its own; it reaches the screen with the flush
			// after the loading image is drawn.
			g.fillRect(0, 0, getWidth(), getHeight());
			
			
			eph = null;
			lsd = null;
			terr = null;
			oMoomin = null;
			oYearWas = null;
			oTblStyle = null;
			
			effects.removeAllElements();
			System.gc();
			Image why = null;
			Image limbo = null;
			
			try {
				why = Image.createImage("/newshit/whytry.png");
				limbo = Image.createImage("/newshit/limbo.png");
			} catch (Exception e) {
				
			}
			g.drawImage(why, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			flushGraphics();
			
			tunnel.init(new int[] {96000, 16000});
			// Tunnel and envObj share one window; envObj is added after tunnel, so it draws on
			// top.
			envObj.init(new int[] {96000, 16000});
			
			oLimbo.init(new int[] {100000, 12000}, limbo, 0, getHeight() - limbo.getHeight(), 0, false);
			
			effects.addElement(tunnel);
			effects.addElement(envObj);
			effects.addElement(oLimbo);
			lapsus = new LapsuusScene(this);
			int now = (int)totalTimeElapsed();

			tunnel.timePoints[0] = now;
			envObj.timePoints[0] = now;
			oLimbo.timePoints[0] = now + 4000;
			lapsusTrigger = now + 16000;
			why = null;

		} else if (totalTimeElapsed() > lapsusTrigger && lapsus != null && !lapsus.isInited) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			flushGraphics();
			tunnel = null;
			envObj = null;
			oLimbo = null;

			effects.removeAllElements();
			System.gc();
			Image matureFurking = null;
			try {
				matureFurking = Image.createImage("/newshit/maturefurking.png");
			} catch (Exception e) {
				
			}
			g.drawImage(matureFurking, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			flushGraphics();
			Image six = null;
			try {
				six = Image.createImage("/lapsus.png");
			} catch (Exception e) {
				
			}
			lapsus.init(new int[] {122000, 12000});
			oSixDegrees.init(new int[] {128000, 6000}, six, 0, 0, 0, false);
			effects.addElement(lapsus);
			effects.addElement(oSixDegrees);
			city = new CityScene(this);
			
			int now = (int)totalTimeElapsed();
			// Delaying lapsus by 2000 ms keeps the loading image on screen for that time. With
			// now=124000: lapsus 126000, oSixDegrees 132000, cityTrigger 138000.
			lapsus.timePoints[0] = now + 2000;
			oSixDegrees.timePoints[0] = lapsus.timePoints[0] + 6000;
			cityTrigger = lapsus.timePoints[0] + 12000;
			matureFurking = null;
		} else if (totalTimeElapsed() > cityTrigger && city != null && !city.isInited) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			flushGraphics();
			oSixDegrees = null;
			lapsus = null;

			effects.removeAllElements();
			System.gc();


			Image secondOverlay = null;
			try {
				secondOverlay = Image.createImage("/newshit/2ndoverlay.png");
			} catch (Exception e) {
				
			}
			g.drawImage(secondOverlay, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			flushGraphics();
			
			// cityTrigger is only a placeholder start; it is replaced below with now + 1800 while
			// the 24000 ms duration stays.
			city.init(new int[] {cityTrigger, 24000});
			int now = (int)totalTimeElapsed();

			city.timePoints[0] = now + 1800;
			effects.addElement(city);
		} 
		
		try {
			
						
			// One time value per frame, so all effects agree on the timeline.
			int timeNow = (int)totalTimeElapsed();
			for (int i = 0; i < effects.size(); i++) {
				Effect e = (Effect) effects.elementAt(i);
				if (e.isInited) {
					if (e.shouldExecute(timePassed, timeNow)) {
						if (e.timePoints[e.currentAppearance] == e.timeToLive)
							e.doLogic(timeNow - e.timePoints[e.currentAppearance]);
						else
							e.doLogic(timePassed);
						
						e.draw(g);
						// Blitting right after this effect's draw, not at frame end, keeps the
						// pixels beneath any effect drawn later in the same frame.
						if (commitFrameBuffer) {
							g.drawRGB(frameBuffer, 0, getWidth(), 0, 0, getWidth(), getHeight(), false);
							commitFrameBuffer = false;
						}
						drawnEffects++;
					}
				}
			}
		} catch (Exception e) {
			// An exception from any effect skips the remaining effects this frame, but the rest of
			// processFrame still runs.
			e.printStackTrace();
		}


		// reset the key counters
		fireCnt = 0;
		// Counters are cleared after the effects have run, so each frame sees only the presses
		// processKeyStates counted since the previous clear.
		rightCnt = 0;
		leftCnt = 0;
		downCnt = 0;
		upCnt = 0;
		
		// all effects are done: show the greets screen
		if (finished && (drawnEffects == 0)) {
			// Reached once CityScene has set finished and no effect's window is open, e.g. after
			// the city's 24000 ms window closes; greets is redrawn on each such frame and the
			// early return skips framesDrawn and the final flush, which is done here instead.
			effects.removeAllElements();
			Image greets = null;
			
			try {
				greets = Image.createImage("/newshit/greets.png");
			} catch (Exception e) {

			}			
			
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(greets, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			flushGraphics();
			
			return;
		}
		
		framesDrawn++;
		g.setColor(0xffff);
		flushGraphics();
    }

    public void firstPause() {

    }

    /**
     * Thin wrappers that build MascotCapsule objects from a resource name; constructor exceptions
     * propagate to the caller.
     */
    public Figure loadFigure(String name) throws Exception {
        return new Figure(name);
    }

    /**
     * While the player is started, media time in microseconds becomes milliseconds shifted by
     * timeModifier: 12,345,678 µs with one right press gives 12345 + 5000 = 17345. Otherwise the
     * wall clock since startTime is used and timeModifier is ignored.
     */
    public long totalTimeElapsed() {
    	if (app.player == null || app.player.getState() != Player.STARTED) {
    		return (System.currentTimeMillis() - startTime);
    	} else {
    		return this.timeModifier + app.player.getMediaTime() / 1000;
    	}
    }
 
    public ActionTable loadActionTable(String name) throws Exception {
        return new ActionTable(name);
    }

    public Texture loadTexture(String name, boolean alpha) throws Exception {
        return new Texture(name, alpha);
    }

    /**
     * Only one key is counted per call: the else-if chain gives up priority over down, left, right
     * and fire.
     */
    public void processKeyStates() {
        int keyStates = getKeyStates();
        
        if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
            upCnt++;
        } else if ((keyStates & GameCanvas.DOWN_PRESSED)!= 0) {
        	downCnt++;
        } else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
        	leftCnt++;
        } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
        	rightCnt++;
        	// Each right press moves the timeline 5000 ms ahead, but only while the player is
        	// started. A press still held from the previous call is the same press.
        	if ((lastKeyStates & GameCanvas.RIGHT_PRESSED) == 0)
        		timeModifier += 5000;
        } else if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
        	fireCnt++;
        } 
        // Kept so the next call can tell a new right press from a held one.
        lastKeyStates = keyStates;
    }
    
    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            app.destroyApp(true);
        }
    }
}
