/*
 * Turns the lit pixels of a text image into fire particles that start at random spots and, once
 * coalescing begins, drift toward their places in the text. Each frame seeds random heat under
 * every particle, spreads heat outward from the middle rows, and maps it through a palette into
 * demo.frameBuffer, which draw centres vertically on a black screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OrangeEffect extends Effect {

	Random					rand;

	int[]					fireBuffer;

	int[]					palette					= new int[256];

	int[]					wantedParticlePos;

	int[]					actualParticlePos;

	Image					text;

	int[]					textInts;

	int						heightMask;

	int						widthMask;

	int						coalesceDuration;

	boolean					coalesce;

	public OrangeEffect( DemoCanvas demo ) {
		super( demo );
	}

	public void init( int[] timePoints, int startCoalesce, int stopCoalesce, Image text ) {
		super.init( timePoints );
		rand = new Random();
		height = 128;
		heightMask = height - 1;
		this.startCoalesce = startCoalesce;
		coalesceDuration = stopCoalesce - startCoalesce;

		fireBuffer = new int[width * height];
		for( int i = 0 ; i < palette.length ; i++ ) {
			// Red and green both equal i with no blue, so 0 is black and 255 is yellow.
			palette[i] = i << 16 | i << 8 | 0;
		}

		textInts = new int[width * height];
		// Any pixel with a nonzero RGB value counts as text; the image must cover width by 128
		// pixels.
		text.getRGB( textInts, 0, width, 0, 0, width, height );

		int numParticles = 0;
		for( int i = 0 ; i < textInts.length ; i++ ) {
			if( ( textInts[i] & 0xffffff ) != 0 ) {
				numParticles++;
			}
		}
		System.out.println( numParticles + " particles" );

		wantedParticlePos = new int[numParticles];
		actualParticlePos = new int[numParticles];

		int off = 0;
		for( int i = 0 ; i < textInts.length ; i++ ) {
			if( ( textInts[i] & 0xffffff ) != 0 ) {
				wantedParticlePos[off++] = i;
			}
		}
		for( int i = 0 ; i < wantedParticlePos.length ; i++ ) {
			actualParticlePos[i] = Math.abs( rand.nextInt() ) % textInts.length;
		}
	}

	int	startCoalesce	= 3000;

	public void doLogic( int msPassed ) {
		coalesce = timePoints[currentAppearance + 1] - timeToLive > startCoalesce;

		for( int i = 0 ; i < actualParticlePos.length ; i++ ) {
			if( coalesce ) {
				int gotX = actualParticlePos[i] % width;
				int gotY = actualParticlePos[i] / width;

				int wantX = wantedParticlePos[i] % width;
				int wantY = wantedParticlePos[i] / width;

				// Each frame a particle moves the elapsed share of the coalescing window from
				// where it is now: with half the window gone, a particle at x 10 aiming for 30
				// lands on 20.
				int mod = ( wantX - gotX ) * ( timePoints[currentAppearance + 1] - timeToLive - startCoalesce )
						/ coalesceDuration;
				int newX = gotX + mod;
				mod = ( wantY - gotY ) * ( timePoints[currentAppearance + 1] - timeToLive - startCoalesce )
						/ coalesceDuration;
				int newY = gotY + mod;

				actualParticlePos[i] = newY * width + newX;
			}
			fireBuffer[actualParticlePos[i]] = Math.abs( rand.nextInt() ) & 0xff;
		}
		for( int y = 0 ; y < height / 2 ; y++ ) {
			int oneRowDown = ( ( y + 1 ) & heightMask ) * width;
			int twoRowsDown = ( ( y + 2 ) & heightMask ) * width;
			int curRow = y * width;
			for( int x = 0 ; x < width ; x++ ) {
				// Upper half: a cell becomes the sum of three cells in the row below and one cell
				// two rows below, times 48/257. Four 200s give 800*48/257 = 149, so heat fades as
				// it rises and never exceeds 190.
				fireBuffer[curRow + x] = ( fireBuffer[oneRowDown + ( x - 1 ) % width]
						+ fireBuffer[oneRowDown + ( x + 1 ) % width] + fireBuffer[twoRowsDown + x % width] + fireBuffer[oneRowDown
						+ x % width] )
						* 48 / 257;
				// Mirror of the line above for the lower half, reading rows above the cell so
				// flames run downward from the middle.
				fireBuffer[fireBuffer.length - curRow - width + x] = ( fireBuffer[fireBuffer.length - width - oneRowDown
						+ ( x - 1 ) % width] + fireBuffer[fireBuffer.length - width - oneRowDown + ( x + 1 ) % width]
						+ fireBuffer[fireBuffer.length - width - twoRowsDown + x % width] + fireBuffer[fireBuffer.length
						- width - oneRowDown + x % width] ) * 48 / 257;
			}
		}

		for( int i = 0 ; i < fireBuffer.length ; i++ ) {
			demo.frameBuffer[i] = palette[fireBuffer[i]];
		}
	}

	public void draw( Graphics g ) {
		g.setColor( 0 );
		g.fillRect( 0, 0, demo.getWidth(), demo.getHeight() );
		g.drawRGB( demo.frameBuffer, 0, width, 0, ( demo.getHeight() - height ) >> 1, width, height, false );
	}
}
