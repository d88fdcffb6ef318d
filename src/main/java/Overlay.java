/*
 * Draws a fixed image at a set position, optionally over a black clear of the effect area and with
 * a diagonal jitter; it has no per-frame logic.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Overlay extends Effect {

	public Image	overlay;

	int				x;

	int				y;

	int				jitter;

	boolean			ownsScreen;

	public Overlay( DemoCanvas demo ) {
		super( demo );
	}

	public void init( int[] timePoints, Image ovl, int x, int y, int jitter, boolean ownsScreen ) {
		super.init( timePoints );
		overlay = ovl;
		this.x = x;
		this.y = y;
		this.jitter = jitter;
		this.ownsScreen = ownsScreen;
	}

	public void doLogic( int msPassed ) {
	}

	public void draw( Graphics g ) {
		int mod = 0;
		if( jitter > 0 ) {
			// Every 50 ms the offset flips between 0 and jitter.
			mod = ( ( (int)System.currentTimeMillis() / 50 ) & 1 ) * jitter;
		}
		if( ownsScreen ) {
			g.setColor( 0 );
			g.fillRect( 0, 0, width, height );
		}
		g.drawImage( overlay, x + mod, y + mod, Graphics.TOP | Graphics.LEFT );
	}
}
