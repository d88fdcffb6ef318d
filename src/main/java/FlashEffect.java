/*
 * Lifts the demo's shared frame buffer toward white each tick, then has the demo commit it on
 * draw.
 */
import javax.microedition.lcdui.Graphics;

public class FlashEffect extends Effect {
  public FlashEffect(DemoCanvas demo) {
    super(demo);
  }

  // brightens each pixel towards white, fading out as timeToLive runs down
  public void doLogic(int msPassed) {
    for(int i=0; i<demo.frameBuffer.length; i++) {
      int original = demo.frameBuffer[i];
      // Each channel gains its gap to 255 scaled by timeToLive over
      // timePoints[currentAppearance+1], e.g. 100 at half time gains 77.
      int rb = (255-((demo.frameBuffer[i] & 0xff0000)>>16)) * timeToLive / timePoints[currentAppearance+1] << 16;
      int g = (255-((demo.frameBuffer[i] & 0x00ff00)>>8)) * timeToLive / timePoints[currentAppearance+1] << 8;
      int b = (255-((demo.frameBuffer[i] & 0x0000ff))) * timeToLive / timePoints[currentAppearance+1];
      demo.frameBuffer[i] = original+(rb|g|b);
    }
  }

  public void draw(Graphics g) {
    // Only sets a flag; the demo pushes the edited buffer itself.
    demo.commitFrameBuffer = true;
  }
}
