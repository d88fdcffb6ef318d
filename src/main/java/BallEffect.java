/*
 * Fills the canvas's shared frame buffer each frame by looking up texels through a table of
 * texture coordinates, loaded once in init and sized for twice the screen in each direction.
 * doLogic moves a screen-sized window over that table along a sine/cosine path and scrolls the
 * texture, so draw only has to flag the buffer for the canvas to blit.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BallEffect extends Effect {
	Random rand;
	char[] uvTab;
	Image texImage;
	int[] tex;
	int ms;
	
	public BallEffect(DemoCanvas demo) {
		super(demo);
	}
	
	public void init(int[] timePoints) {
		super.init(timePoints);
		rand = new Random();
		ms = 0;
		
		// Entries are 16-bit, one readChar each; an entry whose read throws stays 0.
		uvTab = new char[width * 2 * height * 2];
		DataInputStream dat = new DataInputStream(getClass().getResourceAsStream("/b.dat"));
		
		for (int i = 0; i < uvTab.length; i++) {
			try {
				uvTab[i] = dat.readChar();
			} catch (Exception e) {
			}
		}
		try {
			dat.close();
		} catch (Exception e) {
		}
		try {
			texImage = Image.createImage("/credits/kuletexture2.png");
			tex = new int[texImage.getWidth() * texImage.getHeight()];
			texImage.getRGB(tex, 0, texImage.getWidth(), 0, 0, texImage.getWidth(), texImage.getHeight());
		} catch (Exception e) {
			System.out.println("could not set up tex");
			e.printStackTrace();
			
		}
	}
	

	
	public void doLogic(int msPassed) {
		ms += msPassed;
		int bOffs = 0;
		double t = ms / 10.0D;
		
		double sinVal = Math.sin(t / 100.0D);
		double cosVal = Math.cos(t / 70.0D);
		int xPos = (int) (sinVal * 50.0D + 50.0D);
		int yPos = (int) (cosVal * 50.0D + 50.0D);

		// Each table row is 2*width entries wide; the window origin moves within 0..100 on each
		// axis.
		int tOffs = yPos * (width * 2) + xPos;
		int tScrollU = ((int) t) & 0xff;
		int tScrollV = ((int)t * 2) & 0xff;
		
		// The high byte scrolls one axis and the low byte the other: at t=300, 44<<8 | 88 = 11352,
		// and masking the sum keeps the texture index in 0..65535.
		int tScroll = (tScrollU << 8) | tScrollV;
		
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				demo.frameBuffer[bOffs++] = tex[(0xffff & (uvTab[tOffs++] + tScroll))];
				
			}
			// After width reads, skipping another width entries lands on the start of the next
			// table row.
			tOffs += width;
		}
		
	}

	public void draw(Graphics g) {
		// the buffer is filled in doLogic; the canvas commits it
		demo.commitFrameBuffer = true;

		
	}

}
