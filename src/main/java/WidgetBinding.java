import java.awt.Component;

/**
 * Forwards every operation to the sound device, using this.index to select the slot.
 */
public class WidgetBinding extends ArrayCache {
   /**
    * Static, so every binding shares whichever device was set last.
    */
   static PixelRenderer driver;
   int index;


   @Override
   void openDevice(Component component) throws Exception {
      // The other init paths below differ only in their check value.
      driver.init(component, OutputConfig.rate * 18528689, super.stereo, 1490080136);
   }

   void clearState() {
      // Several methods below make this same close call.
      driver.close(this.index, -1922067717);
   }

   @Override
   void setDeviceBufferSize(int value) throws Exception {
      // Values above 32768 are rejected before they reach the device.
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setBufferSize(this.index, value, 351229322);
      }
   }

   @Override
   int queuedSamples() {
      // All read methods here return the same device value for this index.
      return driver.queuedSamples(this.index, -1763226228);
   }

   @Override
   void writeSamples() {
      driver.writeSamples(this.index, super.samples, -1089762753);
   }

   int readCount() {
      return driver.queuedSamples(this.index, -1928225374);
   }

   void hideLayer() {
      driver.close(this.index, -1922067717);
   }

   void unlockLayer() {
      driver.close(this.index, -1922067717);
   }

   void setMode() {
      driver.discardQueued(this.index, (byte)16);
   }

   void drawHover(Component component) throws Exception {
      driver.init(component, OutputConfig.rate * 18528689, super.stereo, 1736977782);
   }

   void drawSelected(Component component) throws Exception {
      driver.init(component, OutputConfig.rate * 18528689, super.stereo, 2004426535);
   }

   /**
    * Replaces the shared driver, so existing bindings switch to this timer's device as well.
    */
   WidgetBinding(ClientTimer timer, int index) {
      driver = timer.getSoundDevice(1872464803);
      this.index = index;
   }

   void setScale(int value) throws Exception {
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setBufferSize(this.index, value, -278393004);
      }
   }

   int readScale() {
      return driver.queuedSamples(this.index, -2052906654);
   }

   int readOffset() {
      return driver.queuedSamples(this.index, -1752652553);
   }

   void setOffset(int value) throws Exception {
      if(value > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.setBufferSize(this.index, value, -1645331987);
      }
   }

   int readAlpha() {
      return driver.queuedSamples(this.index, -1645772771);
   }

   @Override
   void discardQueued() {
      driver.discardQueued(this.index, (byte)12);
   }

   void refreshAll() {
      driver.writeSamples(this.index, super.samples, -1089762753);
   }

   void drawBorder(Component component) throws Exception {
      driver.init(component, OutputConfig.rate * 18528689, super.stereo, 1368494004);
   }

   void repaintFrame() {
      driver.writeSamples(this.index, super.samples, -1089762753);
   }

   void resetLayer() {
      driver.close(this.index, -1922067717);
   }

   void flushLayer() {
      driver.close(this.index, -1922067717);
   }

   @Override
   void closeDevice() {
      driver.close(this.index, -1922067717);
      open = false;
   }

   void setTint() {
      driver.discardQueued(this.index, (byte)23);
   }

   void drawOutline(Component component) throws Exception {
      driver.init(component, OutputConfig.rate * 18528689, super.stereo, 1379754555);
   }

   void setFade() {
      driver.discardQueued(this.index, (byte)7);
   }
}
