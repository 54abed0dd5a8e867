/*
 * Keeps a moving entity's trail of tile positions and runs a shared free-camera update. Each
 * instance holds a ten-slot history in xHistory, yHistory and stepFlags, with the current tile in
 * slot 0. pushStep and pushDirection add one neighbouring tile chosen by a direction code. walkTo,
 * teleportTo and stepTowards either append a nearby tile or jump and reset the trail, and all five
 * also clear a running sequence whose definition has moveMode 1. The static updateCamera eases
 * camera position, pitch and yaw towards focus and look points held in other classes, and
 * clearSelection resets selection state.
 */
import java.awt.Image;

public abstract class Camera extends WidgetBase {

   // Stored ints are scaled by fixed multipliers and multiplied back on read.
   int stepDelay;
   /**
    * Fine position on the y axis, paired with fineX; only the jump path of the movement methods
    * rewrites both, from slot 0 of the history and size.
    */
   int fineY;
   int direction;
   boolean pathDirty = false;
   int idleTicks;
   int idleSequence;
   int baseAccel;
   int maxSpeed;
   int minSpeed;
   int turnRate;
   int jumpHeight;
   int gravity;
   int friction;
   String name;
   int animFrame;
   int animSpeed;
   int pathIndex;
   /**
    * One of four target slots that share an index with targetYs and timers; addTarget fills them.
    */
   int[] targetX;
   int cooldown;
   /**
    * Enters the fine-position formula when a movement method jumps.
    */
   int size;
   int hitPoints;
   int fineX;
   int frameRate;
   int alertLevel;
   /**
    * Cleared together with stepCount by every jump and by resetPath.
    */
   int pathLength;
   int facing;
   int movementSequence;
   int armor;
   int stamina;
   int weight;
   int agility;
   int strength;
   int bonus;
   /**
    * Reset to 0 by a jump, but left alone by resetPath.
    */
   int waitTicks;
   public static final int ACTIVE_LIMIT = 150;
   int radius;
   int range;
   int burstCount;
   int fatigue;
   int morale;
   int wander;
   int wanderRadius;
   int lure;
   int ferocity;
   public static ClientTimer overlayFont;
   int mood;
   /**
    * Factor in updateCamera's pitch and yaw steps, applied per 1000 units of remaining angle.
    */
   static int turnSpeedScale;
   int sightRange;
   int aggression;
   int loyalty;
   int hunger;
   /**
    * Count of older history slots in use after slot 0; the shift loop writes index stepCount, so
    * its decoded value must stay at most 9 for the ten-slot arrays.
    */
   int stepCount;
   /**
    * Trail of tile x values kept in lockstep with yHistory and stepFlags; slot 0 is the current
    * tile and higher slots are older.
    */
   int[] xHistory;
   int[] targetYs;
   int ticks;
   boolean[] stepFlags;
   int pending;
   static int frameIndex;
   static final int MAX_SEGMENTS = 8;
   /**
    * Id of the running sequence; a decoded -1 means none, and any other id is looked up in
    * ArrayCache to test its moveMode.
    */
   int sequence;
   static final int MODE_FLAG = 2;
   protected static Image spriteImage;
   static Canvas2[] textures;
   int[] yHistory;
   /**
    * Expiry times for the four target slots; a slot counts as free once its timer is at or below
    * the time passed to addTarget.
    */
   int[] timers;
   public static final int LAYER_MASK = 67;
   /** The free camera's focus x, stored multiplied by 393155613. */
   static int focusX;
   int moveStartX;
   int moveStartY;
   int moveEndX;
   int moveEndY;
   int moveStartCycle;
   int moveEndCycle;
   int moveDirection;
   int sequenceDelay;
   int sequenceFrame;
   int sequenceFrameCycle;
   int orientation;
   int rotation;


   /**
    * With a positive decoded selection count it clears plane caches, unless check is 2; otherwise
    * it sets game mode 40, copies client.selection into ViewState.previousSelection and only then
    * nulls it, so that order keeps the old value.
    */
   static final void clearSelection(byte check) {
      if(client.selectionCount * -1737572603 > 0) {
         if(check == 2) {
            return;
         }

         Plane.clearCaches(-1545058475);
      } else {
         GameState.setMode(40, -1756938905);
         ViewState.previousSelection = client.selection;
         client.selection = null;
      }

   }

   /**
    * Appends the tile next to slot 0 given by step, with the offsets 0 (-1,+1), 1 (0,+1), 2
    * (+1,+1), 3 (-1,0), 4 (+1,0), 5 (-1,-1), 6 (0,-1) and 7 (+1,-1); any other step pushes the
    * current tile again. A check of 1369292071 or more throws or returns at the guarded points.
    */
   final void pushStep(int step, boolean flag, int check) {
      int nextX = this.xHistory[0];
      int nextY = this.yHistory[0];
      if(0 == step) {
         --nextX;
         ++nextY;
      }

      if(step == 1) {
         if(check >= 1369292071) {
            throw new IllegalStateException();
         }

         ++nextY;
      }

      if(2 == step) {
         if(check >= 1369292071) {
            return;
         }

         ++nextX;
         ++nextY;
      }

      if(3 == step) {
         if(check >= 1369292071) {
            return;
         }

         --nextX;
      }

      if(step == 4) {
         if(check >= 1369292071) {
            throw new IllegalStateException();
         }

         ++nextX;
      }

      if(5 == step) {
         if(check >= 1369292071) {
            return;
         }

         --nextX;
         --nextY;
      }

      if(step == 6) {
         --nextY;
      }

      if(7 == step) {
         if(check >= 1369292071) {
            throw new IllegalStateException();
         }

         ++nextX;
         --nextY;
      }

      // A running sequence whose definition reports moveMode 1 is set back to the constructor's
      // start value; the lookup is skipped when the decoded id is -1.
      if(-1 != -88995703 * this.sequence) {
         if(check >= 1369292071) {
            throw new IllegalStateException();
         }

         if(ArrayCache.forId(this.sequence * -88995703, -452875343).moveMode * 330634805 == 1) {
            if(check >= 1369292071) {
               throw new IllegalStateException();
            }

            this.sequence = -430566841;
         }
      }

      // The count grows only while below 9, so once the trail is full the shift drops the entry in
      // slot 9.
      if(this.stepCount * 57496445 < 9) {
         this.stepCount += 2102656469;
      }

      // Copies from the top down so that each slot is read before it is overwritten; with a count
      // of 3, slots 2, 1 and 0 move to 3, 2 and 1, and slot 0 then takes the new tile.
      for(int i = this.stepCount * 57496445; i > 0; --i) {
         if(check >= 1369292071) {
            throw new IllegalStateException();
         }

         this.xHistory[i] = this.xHistory[i - 1];
         this.yHistory[i] = this.yHistory[i - 1];
         this.stepFlags[i] = this.stepFlags[i - 1];
      }

      this.xHistory[0] = nextX;
      this.yHistory[0] = nextY;
      this.stepFlags[0] = flag;
   }

   /**
    * Without snap, a target within 8 tiles of slot 0 on both axes is pushed as an ordinary step
    * with flag false and the trail is kept; any other target clears the trail. From (10,10), the
    * target (17,3) gives dx 7 and dy -7 and is pushed, while (19,10) gives dx 9 and jumps.
    */
   final void walkTo(int x, int y, boolean snap) {
      if(this.sequence * -88995703 != -1 && ArrayCache.forId(-88995703 * this.sequence, -1556974149).moveMode * 330634805 == 1) {
         this.sequence = -430566841;
      }

      if(!snap) {
         int dx = x - this.xHistory[0];
         int dy = y - this.yHistory[0];
         if(dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
            if(57496445 * this.stepCount < 9) {
               this.stepCount += 2102656469;
            }

            for(int i = 57496445 * this.stepCount; i > 0; --i) {
               this.xHistory[i] = this.xHistory[i - 1];
               this.yHistory[i] = this.yHistory[i - 1];
               this.stepFlags[i] = this.stepFlags[i - 1];
            }

            this.xHistory[0] = x;
            this.yHistory[0] = y;
            this.stepFlags[0] = false;
            return;
         }
      }

      // A jump discards the history, resets the wait, and recomputes the fine position from the
      // new tile and size.
      this.stepCount = 0;
      this.pathLength = 0;
      this.waitTicks = 0;
      this.xHistory[0] = x;
      this.yHistory[0] = y;
      // Only this jump path writes fineX and fineY; a nearby step leaves them unchanged.
      this.fineX = 477427328 * this.xHistory[0] + this.size * -1317865792;
      this.fineY = 1834713984 * this.yHistory[0] + this.size * -658303936;
   }

   /**
    * Clears only the two counts; the history arrays, waitTicks and the fine position keep their
    * values.
    */
   final void resetPath(byte check) {
      this.stepCount = 0;
      this.pathLength = 0;
   }

   /**
    * Not final, so a subclass can give its own answer; this base version reports false.
    */
   boolean isReady(byte check) {
      return false;
   }

   /**
    * Writes the first slot whose timer is at or below time; the new target then lasts until time
    * plus 70. A check of 7 or more returns without writing.
    */
   final void addTarget(int x, int y, int time, byte check) {
      // Scans slots 0 to 3 in order and fills only the first free one. With timers {100, 50, 0, 0}
      // and time 60, slot 0 is skipped and slot 1 gets timer 130; if all four timers exceed time,
      // nothing is written.
      int slot = 0;
      while(slot < 4) {
         if(this.timers[slot] <= time) {
            if(check >= 7) {
               return;
            }

            this.targetX[slot] = x;
            this.targetYs[slot] = y;
            this.timers[slot] = 70 + time;
            return;
         }

         ++slot;
      }

   }

   /**
    * Sets scaled defaults, four-slot target arrays and ten-slot history arrays; that history
    * length is what holds stepCount to at most 9.
    */
   Camera() {
      this.size = -1455378473;
      this.idleSequence = 771528105;
      this.baseAccel = 1095115989;
      this.maxSpeed = 822172825;
      this.minSpeed = -165437095;
      this.turnRate = -1509169481;
      this.jumpHeight = 1079100121;
      this.gravity = -691468699;
      this.friction = 73339699;
      this.name = null;
      this.animSpeed = 514798356;
      this.stepDelay = 0;
      this.pathIndex = 0;
      this.targetX = new int[4];
      this.targetYs = new int[4];
      this.timers = new int[4];
      this.hitPoints = 30823864;
      this.alertLevel = 422153433;
      this.armor = 0;
      this.facing = 0;
      this.movementSequence = 1537137295;
      this.idleTicks = 0;
      this.stamina = 0;
      // This start value is also what the movement methods reset sequence to.
      this.sequence = -430566841;
      this.agility = 0;
      this.strength = 0;
      this.bonus = 0;
      this.loyalty = 0;
      this.cooldown = -1623062751;
      this.radius = 0;
      this.range = 0;
      this.burstCount = 0;
      this.sightRange = 1868752712;
      this.morale = 0;
      this.hunger = 698127904;
      this.stepCount = 0;
      this.xHistory = new int[10];
      this.yHistory = new int[10];
      this.stepFlags = new boolean[10];
      this.waitTicks = 0;
      this.pathLength = 0;
   }

   /**
    * Applies the same rule as walkTo: a nearby target without snap becomes one pushed step, and
    * anything else resets the trail and the fine position.
    */
   final void teleportTo(int x, int y, boolean snap) {
      if(this.sequence * -88995703 != -1 && ArrayCache.forId(-88995703 * this.sequence, 1640797002).moveMode * 330634805 == 1) {
         this.sequence = -430566841;
      }

      if(!snap) {
         int dx = x - this.xHistory[0];
         int dy = y - this.yHistory[0];
         if(dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
            if(57496445 * this.stepCount < 9) {
               this.stepCount += 2102656469;
            }

            for(int i = 57496445 * this.stepCount; i > 0; --i) {
               this.xHistory[i] = this.xHistory[i - 1];
               this.yHistory[i] = this.yHistory[i - 1];
               this.stepFlags[i] = this.stepFlags[i - 1];
            }

            this.xHistory[0] = x;
            this.yHistory[0] = y;
            this.stepFlags[0] = false;
            return;
         }
      }

      this.stepCount = 0;
      this.pathLength = 0;
      this.waitTicks = 0;
      this.xHistory[0] = x;
      this.yHistory[0] = y;
      this.fineX = 477427328 * this.xHistory[0] + this.size * -1317865792;
      this.fineY = 1834713984 * this.yHistory[0] + this.size * -658303936;
   }

   /**
    * Applies walkTo's rule of a near step or a jump; a check of 1929038800 makes it return or
    * throw at the guarded points.
    */
   final void stepTowards(int x, int y, boolean snap, int check) {
      if(this.sequence * -88995703 != -1) {
         if(check == 1929038800) {
            return;
         }

         if(ArrayCache.forId(-88995703 * this.sequence, -582755108).moveMode * 330634805 == 1) {
            if(check == 1929038800) {
               throw new IllegalStateException();
            }

            this.sequence = -430566841;
         }
      }

      if(!snap) {
         if(check == 1929038800) {
            return;
         }

         int dx = x - this.xHistory[0];
         int dy = y - this.yHistory[0];
         // These nested tests together give the same range test as walkTo, from -8 to 8 on both
         // axes.
         if(dx >= -8) {
            if(check == 1929038800) {
               throw new IllegalStateException();
            }

            if(dx <= 8 && dy >= -8) {
               if(check == 1929038800) {
                  return;
               }

               if(dy <= 8) {
                  if(check == 1929038800) {
                     throw new IllegalStateException();
                  }

                  if(57496445 * this.stepCount < 9) {
                     this.stepCount += 2102656469;
                  }

                  for(int i = 57496445 * this.stepCount; i > 0; --i) {
                     if(check == 1929038800) {
                        throw new IllegalStateException();
                     }

                     this.xHistory[i] = this.xHistory[i - 1];
                     this.yHistory[i] = this.yHistory[i - 1];
                     this.stepFlags[i] = this.stepFlags[i - 1];
                  }

                  this.xHistory[0] = x;
                  this.yHistory[0] = y;
                  this.stepFlags[0] = false;
                  return;
               }
            }
         }
      }

      this.stepCount = 0;
      this.pathLength = 0;
      this.waitTicks = 0;
      this.xHistory[0] = x;
      this.yHistory[0] = y;
      this.fineX = 477427328 * this.xHistory[0] + this.size * -1317865792;
      this.fineY = 1834713984 * this.yHistory[0] + this.size * -658303936;
   }

   /**
    * Each call moves the camera one increment towards a focus point and turns its pitch and yaw
    * one increment towards a look point, so repeated calls converge on them.
    */
   static final void updateCamera(byte check) {
      // The focus point is the scaled tile coordinate plus 64, with the height taken as the
      // interpolated ground height on the current plane minus the focus height.
      int pointX = -1795164032 * CameraPosition.focusTileX + 64;
      int pointY = 64 + -901448576 * ViewPoint.focusTileY;
      int pointZ = Pathing.interpolateHeight(pointX, pointY, 1289348693 * Plane.currentPlane, -1973828181) - -1129354895 * SceneOffsets.focusHeight;
      // On each axis the step is distance times moveSpeed / 1000 plus counter, clamped so it never
      // passes the target; distance 500, moveSpeed 200 and counter 3 give 500*200/1000+3 = 103
      // units.
      if(CameraPosition.cameraX * -1256872663 < pointX) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         CameraPosition.cameraX += ((pointX - CameraPosition.cameraX * -1256872663) * (CameraSpeed.moveSpeed * -1034978153) / 1000 + 1119943437 * MiscUtils.counter) * -1048525031;
         if(-1256872663 * CameraPosition.cameraX > pointX) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            CameraPosition.cameraX = -1048525031 * pointX;
         }
      }

      // The opposite direction uses the same step and clamp; after the first branch's clamp this
      // test fails, so at most one branch changes the axis per call.
      if(-1256872663 * CameraPosition.cameraX > pointX) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         CameraPosition.cameraX -= (-1034978153 * CameraSpeed.moveSpeed * (-1256872663 * CameraPosition.cameraX - pointX) / 1000 + MiscUtils.counter * 1119943437) * -1048525031;
         if(CameraPosition.cameraX * -1256872663 < pointX) {
            CameraPosition.cameraX = pointX * -1048525031;
         }
      }

      // The same ease and clamp is applied to height, then to cameraY.
      if(-1878751137 * ViewPoint.cameraZ < pointZ) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         ViewPoint.cameraZ += 1473762207 * (1119943437 * MiscUtils.counter + (pointZ - ViewPoint.cameraZ * -1878751137) * (-1034978153 * CameraSpeed.moveSpeed) / 1000);
         if(ViewPoint.cameraZ * -1878751137 > pointZ) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            ViewPoint.cameraZ = 1473762207 * pointZ;
         }
      }

      if(ViewPoint.cameraZ * -1878751137 > pointZ) {
         ViewPoint.cameraZ -= (1119943437 * MiscUtils.counter + CameraSpeed.moveSpeed * -1034978153 * (-1878751137 * ViewPoint.cameraZ - pointZ) / 1000) * 1473762207;
         if(-1878751137 * ViewPoint.cameraZ < pointZ) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            ViewPoint.cameraZ = pointZ * 1473762207;
         }
      }

      if(Viewport.cameraY * 1423298781 < pointY) {
         if(check == 0) {
            return;
         }

         Viewport.cameraY += (-1034978153 * CameraSpeed.moveSpeed * (pointY - 1423298781 * Viewport.cameraY) / 1000 + MiscUtils.counter * 1119943437) * -771782795;
         if(Viewport.cameraY * 1423298781 > pointY) {
            if(check == 0) {
               return;
            }

            Viewport.cameraY = -771782795 * pointY;
         }
      }

      if(Viewport.cameraY * 1423298781 > pointY) {
         if(check == 0) {
            return;
         }

         Viewport.cameraY -= ((1423298781 * Viewport.cameraY - pointY) * (CameraSpeed.moveSpeed * -1034978153) / 1000 + MiscUtils.counter * 1119943437) * -771782795;
         if(Viewport.cameraY * 1423298781 < pointY) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            Viewport.cameraY = -771782795 * pointY;
         }
      }

      // The look point uses the same scaling of tile to point, with lookHeight subtracted from the
      // ground height.
      pointX = 64 + Targets.lookTileX * -1372694400;
      pointY = Counters.lookTileY * 1837678208 + 64;
      pointZ = Pathing.interpolateHeight(pointX, pointY, 1289348693 * Plane.currentPlane, -1958333442) - 1234950303 * ViewState.lookHeight;
      int dx = pointX - CameraPosition.cameraX * -1256872663;
      int dz = pointZ - -1878751137 * ViewPoint.cameraZ;
      int dy = pointY - Viewport.cameraY * 1423298781;
      // Angles use 2048 units per turn, since 325.949 is 2048 / (2π), and the & 2047 wraps
      // negative results into 0..2047; pitch takes the horizontal distance, truncated to int, as
      // its adjacent side.
      int pitch = (int)(Math.atan2(dz, (int)Math.sqrt(dy * dy + dx * dx)) * 325.949) & 2047;
      // Yaw is measured from the y axis and negated before it is wrapped.
      int yaw = (int)(Math.atan2(dx, dy) * -325.949) & 2047;
      // Pitch is held to 128..383 before easing, however high or low the look point is.
      if(pitch < 128) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         pitch = 128;
      }

      if(pitch > 383) {
         pitch = 383;
      }

      // The pitch step is turnSpeed plus turnSpeedScale times the remaining angle / 1000, clamped
      // at the target like the position axes.
      if(Plane.cameraPitch * 1267514757 < pitch) {
         Plane.cameraPitch += 381399885 * (1205103069 * Motion.turnSpeed + 226858569 * turnSpeedScale * (pitch - Plane.cameraPitch * 1267514757) / 1000);
         if(1267514757 * Plane.cameraPitch > pitch) {
            Plane.cameraPitch = pitch * 381399885;
         }
      }

      if(Plane.cameraPitch * 1267514757 > pitch) {
         if(check == 0) {
            return;
         }

         Plane.cameraPitch -= 381399885 * (1205103069 * Motion.turnSpeed + 226858569 * turnSpeedScale * (Plane.cameraPitch * 1267514757 - pitch) / 1000);
         if(Plane.cameraPitch * 1267514757 < pitch) {
            Plane.cameraPitch = pitch * 381399885;
         }
      }

      // The delta is wrapped into -1024..1024 so the camera turns the short way; a target of 100
      // with cameraYaw 2000 gives -1900, which becomes +148.
      int yawDelta = yaw - Key.cameraYaw * 1596757383;
      if(yawDelta > 1024) {
         if(check == 0) {
            return;
         }

         yawDelta -= 2048;
      }

      if(yawDelta < -1024) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         yawDelta += 2048;
      }

      if(yawDelta > 0) {
         if(check == 0) {
            return;
         }

         // Yaw has no clamp here, so after the step it is only wrapped back into 0..2047.
         Key.cameraYaw += (1205103069 * Motion.turnSpeed + yawDelta * (226858569 * turnSpeedScale) / 1000) * 1043144759;
         Key.cameraYaw = 1043144759 * (Key.cameraYaw * 1596757383 & 2047);
      }

      if(yawDelta < 0) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         Key.cameraYaw -= 1043144759 * (Motion.turnSpeed * 1205103069 + -yawDelta * (226858569 * turnSpeedScale) / 1000);
         Key.cameraYaw = (Key.cameraYaw * 1596757383 & 2047) * 1043144759;
      }

      // The delta is computed again after the step; a sign opposite to yawDelta means the step
      // passed the target.
      int remainingDelta = yaw - Key.cameraYaw * 1596757383;
      if(remainingDelta > 1024) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         remainingDelta -= 2048;
      }

      if(remainingDelta < -1024) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         remainingDelta += 2048;
      }

      // Snap to the target yaw once the turn has overshot it.
      if(remainingDelta < 0) {
         if(check == 0) {
            throw new IllegalStateException();
         }

         if(yawDelta > 0) {
            Key.cameraYaw = yaw * 1043144759;
            return;
         }

         if(check == 0) {
            throw new IllegalStateException();
         }
      }

      // This is the mirror case, for a negative turn that passed the target.
      if(remainingDelta > 0 && yawDelta < 0) {
         if(check == 0) {
            return;
         }

         Key.cameraYaw = yaw * 1043144759;
      }

   }

   /**
    * Uses the same offsets, sequence reset and history shift as pushStep, without the check
    * guards.
    */
   final void pushDirection(int step, boolean flag) {
      int nextX = this.xHistory[0];
      int nextY = this.yHistory[0];
      if(0 == step) {
         --nextX;
         ++nextY;
      }

      if(step == 1) {
         ++nextY;
      }

      if(2 == step) {
         ++nextX;
         ++nextY;
      }

      if(3 == step) {
         --nextX;
      }

      if(step == 4) {
         ++nextX;
      }

      if(5 == step) {
         --nextX;
         --nextY;
      }

      if(step == 6) {
         --nextY;
      }

      if(7 == step) {
         ++nextX;
         --nextY;
      }

      if(-1 != -88995703 * this.sequence && ArrayCache.forId(this.sequence * -88995703, -300670843).moveMode * 330634805 == 1) {
         this.sequence = -430566841;
      }

      if(this.stepCount * 57496445 < 9) {
         this.stepCount += 2102656469;
      }

      for(int i = this.stepCount * 57496445; i > 0; --i) {
         this.xHistory[i] = this.xHistory[i - 1];
         this.yHistory[i] = this.yHistory[i - 1];
         this.stepFlags[i] = this.stepFlags[i - 1];
      }

      this.xHistory[0] = nextX;
      this.yHistory[0] = nextY;
      this.stepFlags[0] = flag;
   }
}
