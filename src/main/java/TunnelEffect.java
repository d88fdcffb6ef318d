/*
 * Renders a scrolling tunnel by table lookup: init loads a UV table twice the screen size in each
 * direction and a texture. doLogic copies a moving screen-sized window of the table into
 * demo.frameBuffer, adding a time-based scroll to every UV.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TunnelEffect extends Effect {

	Random	rand;

	char[]	uvTab;

	Image	texImage;

	int[]	tex;

	int		ms;

	Image	overlay;

	public TunnelEffect( DemoCanvas demo ) {
		super( demo );
	}

	public void init( int[] timePoints ) {
		super.init( timePoints );
		rand = new Random();
		ms = 0;
		uvTab = new char[width * 2 * height * 2];
		DataInputStream dat = new DataInputStream( getClass().getResourceAsStream( "/t.dat" ) );
		for( int i = 0 ; i < uvTab.length ; i++ ) {
			try {
				// Each char packs U in the high byte and V in the low byte; a failed read leaves
				// that entry 0.
				uvTab[i] = dat.readChar();
			} catch( Exception e ) {
			}
		}
		try {
			dat.close();
		} catch( Exception e ) {
		}
		try {
			texImage = Image.createImage( "/newshit/tunneltest2.png" );
			tex = new int[texImage.getWidth() * texImage.getHeight()];
			texImage.getRGB( tex, 0, texImage.getWidth(), 0, 0, texImage.getWidth(), texImage.getHeight() );
		} catch( Exception e ) {
			System.out.println( "could not set up tex" );
			e.printStackTrace();
		}
	}

	public void doLogic( int msPassed ) {
		ms += msPassed;
		int bOffs = 0;
		double t = ms / 20d;
		double a = Math.sin( t / 100 );
		double b = Math.cos( t / 70 );
		int xPos = (int)( a * 50 + 50 );
		int yPos = (int)( b * 50 + 50 );
		// The window's corner wanders between 0 and 100 on each axis along sine and cosine paths.
		int tOffs = ( yPos * width * 2 ) + xPos;
		int tScrollU = (int)t & 0xff;
		int tScrollV = ( (int)t * 2 ) & 0xff;
		int tScroll = tScrollU << 8 | tScrollV;

		for( int y = 0 ; y < height ; y++ ) {
			for( int x = 0 ; x < width ; x++ ) {
				demo.frameBuffer[bOffs++] = tex[( uvTab[tOffs++] + tScroll ) & 0xffff];
			}
			// Skip the second half of the double-width table row.
			tOffs += width;
		}
	}

	public void draw( Graphics g ) {
		demo.commitFrameBuffer = true;
	}
}
