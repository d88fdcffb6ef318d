/*
 * Draws a colour-cycling plasma: init precomputes a fixed index field from four summed sine waves
 * and a 256-entry palette, and doLogic shifts every index by the elapsed milliseconds before
 * looking up its colour.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class PlasmaEffect extends Effect {

	Random	rand;

	int[]	plasmaBuffer;

	int[]	palette	= new int[256];

	int		timeElapsed;

	public PlasmaEffect( DemoCanvas demo ) {
		super( demo );
	}

	public void init( int[] timePoints ) {
		super.init( timePoints );
		rand = new Random();
		plasmaBuffer = new int[width * height];
		int r = 0, g = 0, b = 0;
		for( int i = 0 ; i < palette.length ; i++ ) {
			r = (int)( 128.0 + 128.0 * Math.sin( 3.1415 * i / 128.0 ) );
			// Red and blue go through one sine period across the palette, and green goes through
			// four.
			g = (int)( 128.0 + 128.0 * Math.sin( 3.1415 * i / 32.0 ) );
			b = (int)( 128.0 + 128.0 * Math.sin( 3.1415 * i / 128.0 ) );
			palette[i] = r << 16 | g << 8 | b;
		}

		for( int y = 0 ; y < height ; y++ ) {
			for( int x = 0 ; x < width ; x++ ) {
				// Four terms of 0 to 256 each, divided by 3, can reach 341, so the value is capped
				// at 255.
				plasmaBuffer[y * width + x] = Math.min(
						(int)( 128.0 + 128.0 * Math.sin( x / 16.0 ) + 128.0 + 128.0
								* Math.sin( y / 16.0 ) + 128.0 + 128.0
								* Math.sin( Math.sqrt( x * x + y * y ) / 8.0 ) + 128.0 + 128.0
								* Math.sin( Math.sqrt( ( x - width / 2.0 ) * ( x - width / 2.0 ) + ( y - height / 2.0 )
										* ( y - height / 2.0 ) )
										/ 8.0 ) ) / 3, 255 );
			}
		}
	}

	public void doLogic( int msPassed ) {
		timeElapsed += msPassed;
		for( int i = 0 ; i < demo.frameBuffer.length ; i++ ) {
			demo.frameBuffer[i] = palette[( plasmaBuffer[i] + timeElapsed ) & 0xff];
		}

	}

	public void draw( Graphics g ) {
		g.drawRGB( demo.frameBuffer, 0, width, 0, 0, width, height, false );
	}
}
