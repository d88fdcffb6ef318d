/*
 * Starts the demo: the MIDlet loads and prefetches a MIDI track, shows the canvas, and runs a
 * thread that renders a frame, sleeps 5 ms and reads keys until destroyApp clears the canvas
 * field. pauseApp only sets a flag that the thread checks.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class PerkeleDemo extends MIDlet implements Runnable {

	public Player		player;

	private DemoCanvas	canvas;

	private Display		display;

	private boolean		started	= false;

	private volatile boolean	paused	= false;

	private Thread		prThread;

	public PerkeleDemo() {
		display = Display.getDisplay( this );
		canvas = new DemoCanvas( this );
		prThread = new Thread( this );

		InputStream is = getClass().getResourceAsStream( "/musikken.mid" );
		try {
			player = Manager.createPlayer( is, "audio/midi" );
			player.prefetch();
			Control[] controls = player.getControls();
			// Every volume control the player offers is set to full level 100.
			for( int i = 0 ; i < controls.length ; i++ ) {
				if( controls[i] instanceof VolumeControl ) {
					VolumeControl vc = (VolumeControl)controls[i];
					vc.setLevel( 100 );
				}
			}
		} catch( Exception e ) {
			System.out.println( "Exception creating music player" );
			e.printStackTrace();
		}

	}

	public void startApp() {
		paused = false;
		display.setCurrent( canvas );
		try {
			// If the player could not be created, the resulting exception on the null player is
			// caught and printed here.
			player.start();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		if( !started ) {
			// A Thread can be started only once, so started keeps a resumed app from starting it
			// again.
			prThread.start();
			started = true;
		}
	}

	public void pauseApp() {
		paused = true;
	}

	public void destroyApp( boolean unconditional ) {
		canvas = null;
		try {
			player.close();
		} catch( Exception e ) {
		}
		notifyDestroyed();
	}

	public void run() {
		DemoCanvas canvas;
		// The loop ends once destroyApp has dropped the canvas.
		while( ( canvas = this.canvas ) != null ) {
			if( !paused ) {
				canvas.processFrame();
				try {
					Thread.sleep( 5 );
				} catch( Exception e ) {

				}
				canvas.processKeyStates();
			}
		}
	}

}
