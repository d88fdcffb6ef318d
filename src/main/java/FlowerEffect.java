/*
 * Fills the demo's frame buffer with a texture warp. Each pixel adds two lookup-table entries,
 * read from windows that drift on sine paths, plus a scroll value, and uses the sum to pick a
 * texture pixel. draw only sets the commit flag.
 */
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlowerEffect extends Effect   {
	Random rand;
	char[] uvTab;
	Image texImage;
	int [] tex;
	
	public FlowerEffect(DemoCanvas demo){
		super(demo);
	}
	
	public void init( int[] timePoints){
		super.init(timePoints);
		rand=new Random();
		ms=0;
		
		// The table is twice the screen's width and height, so the windows have room to move; any
		// failed read leaves a zero.
		uvTab=new char[width*2*height*2];
		DataInputStream dat=new DataInputStream(getClass().getResourceAsStream("/p.dat"));
		for(int i=0;i<uvTab.length;i++) 
			try {
				uvTab[i]=dat.readChar();
			} catch (Exception e) {}
		try {
			dat.close();
		} catch (Exception e) {}
			
		try {
			texImage=Image.createImage("/orion256.png");
			tex=new int[texImage.getWidth()*texImage.getHeight()];
			texImage.getRGB(tex, 0, texImage.getWidth(), 0, 0,
					texImage.getWidth(), texImage.getHeight());
		} catch (Exception e) {
			System.out.println("could not set up tex");
			e.printStackTrace();
		}
	}

	int ms;
	public void doLogic( int msPassed ){
		ms+=msPassed;
		
		int bOffs=0;
		
		
		double  t=ms/10.0d,
				a = Math.sin(t/100),
				b = Math.cos(t/70.0d),
				c = Math.cos(t/50.0d+2.2d),
				d = Math.sin(t/50.0d+0.8d);
				
		int xPos=(int) (a*50+50),
		 	yPos=(int) (b*50+50),
		 	tOffs=yPos*width*2+xPos;
		
		 	xPos=(int) (c*40+50);
		 	yPos=(int) (d*40+50);
		 
		// Both bytes hold t & 255: t = 300 gives 44, so tScroll = 44<<8 | 44 = 11308.
		int tOffs2=yPos*width*2+xPos,
			
			tScrollU= (int)t & 255,
			tScrollV= (int)t & 255,
			
			tScroll=(tScrollU<<8)|tScrollV;
		
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				// The & 0xffff limits the index to 0..65535.
				demo.frameBuffer[bOffs++]=tex[uvTab[tOffs++]+uvTab[tOffs2++]+tScroll & 0xffff];
			}
			// Adding width after width reads makes the row stride 2*width, which matches the
			// table's width.
			tOffs+=width;
			tOffs2+=width;
		}
	}
	
	public void draw(Graphics g){
		demo.commitFrameBuffer=true;
	}

}
