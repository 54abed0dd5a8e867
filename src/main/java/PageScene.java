/**
 * Holds per-view scroll and camera fields plus two static routines driven by client state.
 * adjustScrollOffset turns mouse input on a vertical scrollbar into changes to e.scrollY. The
 * arrow buttons step the offset, a press on the track jumps to the mouse position, and the wheel
 * adds its rotation. After each change it calls Resampler.flagSeen on e. processPendingEntities
 * walks client.pendingSpawns and either hands each entity to SpawnRegistry.spawnPending or unlinks
 * it.
 */
public final class PageScene {
   public WidgetBase owner;
   int pendingFlag;
   int scrollOffset;
   static int baseX;
   int tileX;
   int tileY;
   int lastX;
   int lastY;
   int frameCount;
   int cameraSpeed;
   int viewWidth;
   int viewHeight;
   public int dragDelta = 0;
   int dragActive = 0;
   public static final int MAX_ZOOM = 80;
   int selectedIndex;
   static int lastHash;
   static final int DEFAULT_ZOOM = 37;
   public static final int MIN_ZOOM = 72;

   /**
    * The bar is 16 pixels wide at x and spans y to y + height. Its top and bottom 16 pixels are
    * arrow buttons, the track lies between them, and scrollHeight is the full content height the
    * bar stands for.
    */
   static final void adjustScrollOffset(Event e, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, byte dummy) {
      // scrollbarDragWidth is nonzero only while a drag carries over from the previous call. It
      // moves both horizontal bounds of the track test by the same amount.
      if (client.scrollbarDragging) {
         if (dummy >= 0) {
            return;
         }

         client.scrollbarDragWidth = -419805856;
      } else {
         client.scrollbarDragWidth = 0;
      }

      // Cleared first so that it ends true only when this call sets the offset from the track.
      client.scrollbarDragging = false;

      // Arrow buttons at both ends, then the draggable bar between them
      buttons: {
         if (1 != -174493579 * StateHolder.button) {
            break buttons;
         }

         if (dummy >= 0) {
            throw new IllegalStateException();
         }

         if (mouseX >= x) {
            if (dummy >= 0) {
               throw new IllegalStateException();
            }

            if (mouseX < 16 + x) {
               if (dummy >= 0) {
                  throw new IllegalStateException();
               }

               if (mouseY >= y && mouseY < 16 + y) {
                  if (dummy >= 0) {
                     throw new IllegalStateException();
                  }

                  e.scrollY -= 1905950396;
                  Resampler.flagSeen(e, -2084502875);
                  break buttons;
               }
            }
         }

         if (mouseX >= x) {
            if (dummy >= 0) {
               throw new IllegalStateException();
            }

            if (mouseX < x + 16) {
               if (dummy >= 0) {
                  throw new IllegalStateException();
               }

               if (mouseY >= y + height - 16) {
                  if (dummy >= 0) {
                     throw new IllegalStateException();
                  }

                  if (mouseY < y + height) {
                     if (dummy >= 0) {
                        return;
                     }

                     e.scrollY += 1905950396;
                     Resampler.flagSeen(e, -1947776767);
                     break buttons;
                  }
               }
            }
         }

         if (mouseX < x - client.scrollbarDragWidth * 2025348227) {
            break buttons;
         }

         if (dummy >= 0) {
            return;
         }

         if (mouseX >= 2025348227 * client.scrollbarDragWidth + (16 + x)) {
            break buttons;
         }

         if (dummy >= 0) {
            return;
         }

         if (mouseY < y + 16) {
            break buttons;
         }

         if (dummy >= 0) {
            return;
         }

         if (mouseY >= y + height - 16) {
            break buttons;
         }

         if (dummy >= 0) {
            return;
         }

         // The bar's length is the track length scaled by height / scrollHeight, with a minimum of
         // 8, and its centre follows the mouse. Example: height 100 and scrollHeight 400 give a
         // bar of 17 and a range of 51; the mouse at y + 50 gives barTop 26 and content offset 26
         // * 300 / 51 = 152. scrollHeight must be nonzero and the bar must be shorter than the
         // track, or the divisions throw ArithmeticException.
         int barSize = (height - 32) * height / scrollHeight;
         if (barSize < 8) {
            if (dummy >= 0) {
               return;
            }

            barSize = 8;
         }

         int barTop = mouseY - y - 16 - barSize / 2;
         int barRange = height - 32 - barSize;
         e.scrollY = barTop * (scrollHeight - height) / barRange * -1670996049;
         Resampler.flagSeen(e, -476702418);
         client.scrollbarDragging = true;
      }

      // The wheel applies whenever the mouse is over the bar's vertical extent, inclusive at the
      // bottom, whether or not a button was pressed.
      if (client.mouseWheelRotation * 493432595 != 0) {
         if (dummy >= 0) {
            throw new IllegalStateException();
         }

         if (mouseX >= x - 1867059321 * e.width && mouseY >= y) {
            if (dummy >= 0) {
               return;
            }

            if (mouseX < 16 + x && mouseY <= height + y) {
               e.scrollY += client.mouseWheelRotation * -1812128135;
               Resampler.flagSeen(e, -778499853);
            }
         }
      }
   }

   static final void processPendingEntities(int dummy) {
      Launcher entity = (Launcher)client.pendingSpawns.first();

      while(entity != null) {
         if (dummy <= -1235143533) {
            return;
         }

         // A timeout reading -1 resets active to 0 before spawning; any other value removes the
         // entity from the list.
         if (-1 == entity.timeout * 222776725) {
            if (dummy <= -1235143533) {
               throw new IllegalStateException();
            }

            entity.active = 0;
            SpawnRegistry.spawnPending(entity, 2130225251);
         } else {
            entity.unlinkNode();
         }

         entity = (Launcher)client.pendingSpawns.nextNode();
      }

   }

   PageScene() {
   }
}
