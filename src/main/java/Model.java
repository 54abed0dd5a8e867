/**
 * Indexed-colour image. indexedPixels holds one palette index per pixel into palette. The width x
 * height image sits at offsetX/offsetY inside a frameWidth x frameHeight frame.
 */
public final class Model extends Graphics2 {
   public int frameHeight;
   public int[] palette;
   public int width;
   public int height;
   public byte[] indexedPixels;
   public int offsetY;
   public int frameWidth;
   public int offsetX;

   /**
    * Expands the image to fill its whole frame. The source pixel at (column, row) moves to (column
    * + offsetX) + (row + offsetY) * frameWidth, and every other byte stays 0, which drawRow skips.
    * Example: in a 4x4 frame with offsets (1, 1), source pixel (0, 0) lands at index 5. Nothing
    * changes when the sizes already match. The image must fit inside the frame at its offsets, or
    * pixels land in the wrong row or past the array end.
    */
   public void resizeBuffer() {
      if (this.width != this.frameWidth || this.height != this.frameHeight) {
         byte[] resized = new byte[this.frameWidth * this.frameHeight];
         int source = 0;

         for (int row = 0; row < this.height; ++row) {
            for (int column = 0; column < this.width; ++column) {
               resized[column + this.offsetX + (row + this.offsetY) * this.frameWidth] = this.indexedPixels[source++];
            }
         }

         this.indexedPixels = resized;
         this.width = this.frameWidth;
         this.height = this.frameHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   /**
    * Shifts every palette entry channel by channel and clamps each channel to 0..255. The colour
    * is then rebuilt from the three bytes, so any bits above the low 24 are dropped. Example: red
    * 250 with redOffset 10 becomes 255. The palette array can be shared, because loadMapSprite
    * assigns Theme.spritePalette, so the change shows in every Model that uses it.
    */
   public void adjustColor(int redOffset, int greenOffset, int blueOffset) {
      for (int index = 0; index < this.palette.length; ++index) {
         int red = (this.palette[index] >> 16 & 255) + redOffset;
         if (red < 0) {
            red = 0;
         }

         if (red > 255) {
            red = 255;
         }

         int green = (this.palette[index] >> 8 & 255) + greenOffset;
         if (green < 0) {
            green = 0;
         } else if (green > 255) {
            green = 255;
         }

         int blue = (this.palette[index] & 255) + blueOffset;
         if (blue < 0) {
            blue = 0;
         } else if (blue > 255) {
            blue = 255;
         }

         this.palette[index] = (red << 16) + (green << 8) + blue;
      }

   }

   /**
    * Clips against Graphics2's clip edges before copying. destStep and sourceStep are added after
    * each row to reach the next row's start. Each left or right clip adds the clipped columns to
    * both steps, so a row still advances by the full stride. Example: stride 100, width 10 and a
    * left clip of 3 leave width 7 and destStep 93, and 7 + 93 = 100.
    */
   public void drawSprite(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      int destIndex = drawX + drawY * Graphics2.stride;
      int sourceIndex = 0;
      int height = this.height;
      int width = this.width;
      int destStep = Graphics2.stride - width;
      int sourceStep = 0;
      int clip;
      if (drawY < Graphics2.clipTop) {
         clip = Graphics2.clipTop - drawY;
         height -= clip;
         drawY = Graphics2.clipTop;
         sourceIndex += clip * width;
         destIndex += clip * Graphics2.stride;
      }

      if (drawY + height > Graphics2.clipBottom) {
         height -= drawY + height - Graphics2.clipBottom;
      }

      if (drawX < Graphics2.clipLeft) {
         clip = Graphics2.clipLeft - drawX;
         width -= clip;
         drawX = Graphics2.clipLeft;
         sourceIndex += clip;
         destIndex += clip;
         sourceStep += clip;
         destStep += clip;
      }

      if (drawX + width > Graphics2.clipRight) {
         clip = drawX + width - Graphics2.clipRight;
         width -= clip;
         sourceStep += clip;
         destStep += clip;
      }

      // Only width is tested here; a height of zero or less still draws nothing, because drawRow's
      // row loop starts at -height.
      if (width > 0) {
         drawRow(Graphics2.pixels, this.indexedPixels, this.palette, sourceIndex, destIndex, width, height, destStep, sourceStep);
      }

   }

   // Palette index 0 is transparent and leaves the destination pixel untouched.
   static void drawRow(int[] dest, byte[] source, int[] palette, int sourceIndex, int destIndex, int width, int height, int destStep, int sourceStep) {
      // Counters run from negative values up to zero. Each row copies width >> 2 groups of four
      // pixels, then width & 3 single pixels; width 7 gives one group and three singles.
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for (int row = -height; row < 0; ++row) {
         int block = blocks;
         while(block < 0) {
            // Masking with 255 turns a negative byte into palette index 128..255, so the palette
            // needs an entry for every index the image uses.
            byte index = source[sourceIndex++];
            if (index != 0) {
               dest[destIndex++] = palette[index & 255];
            } else {
               ++destIndex;
            }

            index = source[sourceIndex++];
            if (index != 0) {
               dest[destIndex++] = palette[index & 255];
            } else {
               ++destIndex;
            }

            index = source[sourceIndex++];
            if (index != 0) {
               dest[destIndex++] = palette[index & 255];
            } else {
               ++destIndex;
            }

            index = source[sourceIndex++];
            if (index != 0) {
               dest[destIndex++] = palette[index & 255];
            } else {
               ++destIndex;
            }

            ++block;
         }

         for (int pixel = remainder; pixel < 0; ++pixel) {
            byte index = source[sourceIndex++];
            if (index != 0) {
               dest[destIndex++] = palette[index & 255];
            } else {
               ++destIndex;
            }
         }

         // The steps jump past the clipped columns and the rest of the stride to the next row's
         // first visible pixel.
         destIndex += destStep;
         sourceIndex += sourceStep;
      }

   }

   Model() {
   }

   public void drawSpriteClipped(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      int destIndex = drawX + drawY * Graphics2.stride;
      int sourceIndex = 0;
      int height = this.height;
      int width = this.width;
      int destStep = Graphics2.stride - width;
      int sourceStep = 0;
      int clip;
      if (drawY < Graphics2.clipTop) {
         clip = Graphics2.clipTop - drawY;
         height -= clip;
         drawY = Graphics2.clipTop;
         sourceIndex += clip * width;
         destIndex += clip * Graphics2.stride;
      }

      if (drawY + height > Graphics2.clipBottom) {
         height -= drawY + height - Graphics2.clipBottom;
      }

      if (drawX < Graphics2.clipLeft) {
         clip = Graphics2.clipLeft - drawX;
         width -= clip;
         drawX = Graphics2.clipLeft;
         sourceIndex += clip;
         destIndex += clip;
         sourceStep += clip;
         destStep += clip;
      }

      if (drawX + width > Graphics2.clipRight) {
         clip = drawX + width - Graphics2.clipRight;
         width -= clip;
         sourceStep += clip;
         destStep += clip;
      }

      // Clips the same way as drawSprite; the one difference is that a non-positive height is also
      // rejected before drawRow runs.
      if (width > 0 && height > 0) {
         drawRow(Graphics2.pixels, this.indexedPixels, this.palette, sourceIndex, destIndex, width, height, destStep, sourceStep);
      }

   }

   /**
    * Behaves exactly like drawSpriteClipped: the same clipping, the same guard and the same direct
    * copy through drawRow.
    */
   public void drawSpriteAlpha(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      int destIndex = drawX + drawY * Graphics2.stride;
      int sourceIndex = 0;
      int height = this.height;
      int width = this.width;
      int destStep = Graphics2.stride - width;
      int sourceStep = 0;
      int clip;
      if (drawY < Graphics2.clipTop) {
         clip = Graphics2.clipTop - drawY;
         height -= clip;
         drawY = Graphics2.clipTop;
         sourceIndex += clip * width;
         destIndex += clip * Graphics2.stride;
      }

      if (drawY + height > Graphics2.clipBottom) {
         height -= drawY + height - Graphics2.clipBottom;
      }

      if (drawX < Graphics2.clipLeft) {
         clip = Graphics2.clipLeft - drawX;
         width -= clip;
         drawX = Graphics2.clipLeft;
         sourceIndex += clip;
         destIndex += clip;
         sourceStep += clip;
         destStep += clip;
      }

      if (drawX + width > Graphics2.clipRight) {
         clip = drawX + width - Graphics2.clipRight;
         width -= clip;
         sourceStep += clip;
         destStep += clip;
      }

      if (width > 0 && height > 0) {
         drawRow(Graphics2.pixels, this.indexedPixels, this.palette, sourceIndex, destIndex, width, height, destStep, sourceStep);
      }

   }
}
