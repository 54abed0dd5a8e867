import java.awt.Component;

/**
 * Forwards every operation to one renderer, using this.index to select the slot.
 */
public class WidgetBinding extends ArrayCache {
   /**
    * Static, so every binding shares whichever renderer was set last.
    */
   static PixelRenderer driver;
   int index;


   @Override
   void drawComponent(Component component) throws Exception {
      // The other blit paths below differ only in their check value.
      driver.blit(component, OutputConfig.rate * 18528689, super.opaque, 1490080136);
   }

   void clearState() {
      // Several layer methods below make this same fillRect call.
      driver.fillRect(this.index, -1922067717);
   }

   @Override
   void setLevel(int value) throws Exception {
      // Values above 32768 are rejected before they reach the renderer.
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setRegion(this.index, value, 351229322);
      }
   }

   @Override
   int getValue() {
      // All read methods here return the same renderer value for this index.
      return driver.getPixel(this.index, -1763226228);
   }

   @Override
   void refresh() {
      driver.drawPixels(this.index, super.pixels, -1089762753);
   }

   int readCount() {
      return driver.getPixel(this.index, -1928225374);
   }

   void hideLayer() {
      driver.fillRect(this.index, -1922067717);
   }

   void unlockLayer() {
      driver.fillRect(this.index, -1922067717);
   }

   void setMode() {
      driver.setAlpha(this.index, (byte)16);
   }

   void drawHover(Component component) throws Exception {
      driver.blit(component, OutputConfig.rate * 18528689, super.opaque, 1736977782);
   }

   void drawSelected(Component component) throws Exception {
      driver.blit(component, OutputConfig.rate * 18528689, super.opaque, 2004426535);
   }

   /**
    * Replaces the shared driver, so existing bindings switch to this timer's renderer as well.
    */
   WidgetBinding(ClientTimer timer, int index) {
      driver = timer.getSoundDevice(1872464803);
      this.index = index;
   }

   void setScale(int value) throws Exception {
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setRegion(this.index, value, -278393004);
      }
   }

   int readScale() {
      return driver.getPixel(this.index, -2052906654);
   }

   int readOffset() {
      return driver.getPixel(this.index, -1752652553);
   }

   void setOffset(int value) throws Exception {
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setRegion(this.index, value, -1645331987);
      }
   }

   int readAlpha() {
      return driver.getPixel(this.index, -1645772771);
   }

   @Override
   void resetMode() {
      driver.setAlpha(this.index, (byte)12);
   }

   void refreshAll() {
      driver.drawPixels(this.index, super.pixels, -1089762753);
   }

   void drawBorder(Component component) throws Exception {
      driver.blit(component, OutputConfig.rate * 18528689, super.opaque, 1368494004);
   }

   void repaintFrame() {
      driver.drawPixels(this.index, super.pixels, -1089762753);
   }

   void resetLayer() {
      driver.fillRect(this.index, -1922067717);
   }

   void flushLayer() {
      driver.fillRect(this.index, -1922067717);
   }

   @Override
   void closeLayer() {
      driver.fillRect(this.index, -1922067717);
      open = false;
   }

   void setTint() {
      driver.setAlpha(this.index, (byte)23);
   }

   void drawOutline(Component component) throws Exception {
      driver.blit(component, OutputConfig.rate * 18528689, super.opaque, 1379754555);
   }

   void setFade() {
      driver.setAlpha(this.index, (byte)7);
   }
}
