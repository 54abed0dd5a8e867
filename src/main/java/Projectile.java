/**
 * Simulates one projectile in flight, and also holds several static helpers that have nothing to
 * do with projectiles. The constructor records the launch data and resolves the graphic's
 * animation. A trajectory call (initTrajectory or one of the setup methods) then sets a horizontal
 * velocity and a constant vertical acceleration so that the projectile reaches the target altitude
 * when the remaining ticks run out. stepPhysics or advance integrates that motion and recomputes
 * the heading and pitch. The initialised flag links these calls: the start point and launch pitch
 * are set only before the first step. The static helpers place players into the scene, read option
 * text, look up cached ids and null out static tables.
 */
public final class Projectile extends WidgetBase {
    /**
     * Current height, moved each step by verticalVelocity * t plus half the acceleration * t * t.
     */
    double altitude;
    /**
     * Launch elevation, read only on the first trajectory call, where its tangent sets the
     * starting verticalVelocity.
     */
    int elevation;

    /**
     * Distance from the start point, along the line to the target, at which the projectile first
     * appears.
     */
    int sourceZ;

    public static final int SPAWN_CODE = 108;

    /**
     * Combined as 1 + drag - ticks into d, the number of ticks over which the remaining distance
     * is spread.
     */
    int drag;

    /**
     * Stays false until stepPhysics or advance runs; while it is false, the trajectory setup also
     * places the start position and sets the starting altitude and launch verticalVelocity.
     */
    boolean initialised;
    /**
     * Index into animation.frameIds; frameAccumulator holds the ticks spent on this frame so far.
     */
    int frameIndex;
    int startY;
    int startAltitude;
    int priority;
    Animation animation;
    double positionX;
    double positionY;
    double velocityX;
    double velocityY;
    /**
     * Horizontal speed per tick, the length of the vector (velocityX, velocityY).
     */
    double speed;
    double acceleration;
    /**
     * Pitch from atan2(verticalVelocity, speed), masked to 0..2047 and used to rotate the fetched
     * model.
     */
    int facing;
    int delay;
    /**
     * Heading from atan2(velocityX, velocityY), offset by 1024 (half of the 0..2047 range) before
     * masking.
     */
    int angle;
    int frameAccumulator;
    static TaskPool sharedState;
    static final int SPRITE_SIZE = 39;
    int startX;
    int originHeight;
    double verticalVelocity;
    public static final int SPRITE_COUNT = 193;
    public static final int SPRITE_LIMIT = 91;

    /**
     * Integrates a span of ticks. Position moves linearly, altitude gains v*t + a*t*t/2 and
     * verticalVelocity gains a*t. With ticks 2, verticalVelocity 3 and acceleration 1, altitude
     * rises by 6 + 2 = 8 and verticalVelocity becomes 5. It adds to frameAccumulator but, unlike
     * advance, never moves on to another frame.
     */
    final void stepPhysics(int ticks, int check) { initialised = true; positionX += ticks * velocityX; positionY += velocityY * ticks; altitude += verticalVelocity * ticks + ticks * (ticks * (acceleration * 0.5)); verticalVelocity += ticks * acceleration; angle = ((int) (Math.atan2(velocityX, velocityY) * 325.949) + 1024 & 0x7ff) * 613546269; facing = ((int) (Math.atan2(verticalVelocity, speed) * 325.949) & 0x7ff) * -1740400029; if (animation != null) { if (check <= -1947008868) throw new IllegalStateException(); frameAccumulator += ticks * -717167465; } }

    /**
     * On the first call, the start point moves sourceZ units along the unit vector toward the
     * target. Then d = 1 + drag - ticks is the number of ticks left, and the remaining horizontal
     * distance divided by d gives the velocity. Acceleration is solved from target = altitude +
     * v*d + a*d*d/2. With d 4, altitude 0, target 16 and v 0, a = 2*16/16 = 2, and four ticks of
     * stepping reach 16. If d is 0, the double divisions give infinities rather than throwing. On
     * the first call, mode must be 8.
     */
    final void initTrajectory(int targetX, int targetY, int targetAltitude, int ticks, byte mode) { if (!initialised) { double d = targetX - 72449651 * startX; double d1 = targetY - startY * -1816197143; double sqrt = Math.sqrt(d1 * d1 + d * d); positionX = 534107249 * sourceZ * d / sqrt + startX * 72449651; positionY = startY * -1816197143 + d1 * (sourceZ * 534107249) / sqrt; altitude = -851516261 * startAltitude; } double d = 1 + -740597235 * drag - ticks; velocityX = (targetX - positionX) / d; velocityY = (targetY - positionY) / d; speed = Math.sqrt(velocityY * velocityY + velocityX * velocityX); if (!initialised) { if (mode != 8) throw new IllegalStateException(); verticalVelocity = -speed * Math.tan(0.02454369 * (-1216484607 * elevation)); } acceleration = (targetAltitude - altitude - verticalVelocity * d) * 2.0 / (d * d); }

    // Places the local player, or every listed player, into the scene for this frame.
    static final void updateActors(boolean single, int guard) {
        // The >> 7 shift drops the low 7 bits of the fine position and gives the tile (fineX 6464
        // is tile 50). When the local player stands on the destination tile, destinationX is reset
        // to 0.
        if (-37889051 * Stage.localPlayer.fineX >> 7 == -933711929 * client.destinationX) {
            if (guard >= -333822136) throw new IllegalStateException();
            if (client.destinationY * 201196105 == 729482935 * Stage.localPlayer.fineY >> 7) {
                client.destinationX = 0;
            }
        }
        // In single mode only the local player is handled, so the count becomes 1.
        int count = client.playerCount * 1676746299;
        if (single) {
            if (guard >= -333822136) return;
            count = 1;
        }
        for (int index = 0; index < count; index++) {
            if (guard >= -333822136) throw new IllegalStateException();
            Actor actor;
            int tagBits;
            if (single) {
                actor = Stage.localPlayer;
                tagBits = 33538048;
            } else {
                actor = client.players[client.playerIndices[index]];
                // Each listed player is tagged with its index shifted left 14 bits, so index 5
                // gives 81920.
                tagBits = client.playerIndices[index] << 14;
            }
            if (null != actor && actor.isReady((byte) 0)) {
                if (guard >= -333822136) throw new IllegalStateException();
                actor.animationSkipped = false;
                // animationSkipped is set only in the list pass, for players in their idle
                // sequence, and only when the scene is crowded: more than 50 players in low-memory
                // mode, or more than 200 otherwise.
                crowdCheck: {
                    crowded: {
                        if (client.lowMemory) {
                            if (guard >= -333822136) return;
                            if (1676746299 * client.playerCount > 50) break crowded;
                            if (guard >= -333822136) throw new IllegalStateException();
                        }
                        if (1676746299 * client.playerCount <= 200) break crowdCheck;
                        if (guard >= -333822136) throw new IllegalStateException();
                    }
                    if (!single) {
                        if (guard >= -333822136) throw new IllegalStateException();
                        if (1199897489 * actor.movementSequence == -1299373721 * actor.idleSequence) {
                            if (guard >= -333822136) return;
                            actor.animationSkipped = true;
                        }
                    }
                }
                int tileX = -37889051 * actor.fineX >> 7;
                int tileY = actor.fineY * 729482935 >> 7;
                // Only actors inside the 104 by 104 tile area are added; any other actor is
                // skipped and its height is left unchanged.
                if (tileX >= 0) {
                    if (guard >= -333822136) return;
                    if (tileX < 104) {
                        if (guard >= -333822136) throw new IllegalStateException();
                        if (tileY >= 0) {
                            if (guard >= -333822136) throw new IllegalStateException();
                            if (tileY < 104) {
                                if (guard >= -333822136) return;
                                if (actor.attachedModel != null) {
                                    if (guard >= -333822136) throw new IllegalStateException();
                                    // While client.cycle lies in [attachStartCycle,
                                    // attachEndCycle), the actor is added with its attachment
                                    // bounds, and continue skips both the tile-centre check and
                                    // the plain add. Outside that window the actor falls through
                                    // to the normal path.
                                    if (1048437093 * client.cycle >= actor.attachStartCycle * 1177003181) {
                                        if (guard >= -333822136) throw new IllegalStateException();
                                        if (1048437093 * client.cycle < -1410748461 * actor.attachEndCycle) {
                                            actor.animationSkipped = false;
                                            actor.height = Pathing.interpolateHeight(actor.fineX * -37889051, 729482935 * actor.fineY, 1289348693 * Plane.currentPlane, -2107556512) * 421007107;
                                            CollisionMaps.scene.addEntityWithBounds(Plane.currentPlane * 1289348693, actor.fineX * -37889051, actor.fineY * 729482935, 179327915 * actor.height, 60, actor, actor.rotation * 2095683375, tagBits, actor.attachMinX * 1757623405, actor.attachMinY * 1076310275, 1704241441 * actor.attachMaxX, -976861189 * actor.attachMaxY);
                                            continue;
                                        }
                                    }
                                }
                                // Actors centred on a tile are drawn at most once per render cycle per tile.
                                if ((actor.fineX * -37889051 & 0x7f) == 64) {
                                    if (guard >= -333822136) throw new IllegalStateException();
                                    if (64 == (actor.fineY * 729482935 & 0x7f)) {
                                        if (client.tileCycles[tileX][tileY] == 1647858825 * client.renderCycle) continue;
                                        client.tileCycles[tileX][tileY] = client.renderCycle * 1647858825;
                                    }
                                }
                                // Height is sampled again from the terrain at the fine position;
                                // the plain add passes isMoving instead of bounds.
                                actor.height = Pathing.interpolateHeight(actor.fineX * -37889051, 729482935 * actor.fineY, Plane.currentPlane * 1289348693, -2022516970) * 421007107;
                                CollisionMaps.scene.addEntity(Plane.currentPlane * 1289348693, -37889051 * actor.fineX, 729482935 * actor.fineY, actor.height * 179327915, 60, actor, actor.rotation * 2095683375, tagBits, actor.isMoving);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts both frame counters at zero and leaves initialised false, so the first trajectory
     * call positions the projectile. The definition is loaded immediately, and an animationId of
     * -1 leaves animation null, which turns off frame stepping.
     */
    Projectile(int graphic, int height, int x, int y, int startAlt, int life, int dragRate, int elevationValue, int zSource, int prio, int startDelay) {
        frameIndex = 0;
        frameAccumulator = 0;
        initialised = false;
        graphicId = graphic * -756866959;
        originHeight = height * 600164827;
        startX = -91597125 * x;
        startY = y * 373047385;
        startAltitude = -619945581 * startAlt;
        lifetime = 1902451367 * life;
        drag = -1109607227 * dragRate;
        elevation = -885320447 * elevationValue;
        sourceZ = zSource * 1274244241;
        priority = 1925386103 * prio;
        delay = startDelay * 752597205;
        initialised = false;
        int definitionId = GameCache.loadDefinition(graphicId * 877961361, 820366794).animationId * -1468320189;
        if (definitionId != -1) {
            animation = ArrayCache.forId(definitionId, -76757066);
        } else {
            animation = null;
        }
    }

    /**
     * Uses the same integration as stepPhysics, then steps frames. While the accumulated ticks
     * exceed the current frame's length, that length is subtracted and the index moves on. Past
     * the last frame the index steps back by loopOffset, and an index still out of range resets to
     * 0. With frameLengths {3, 3}, loopOffset 1 and 7 ticks: 4 ticks remain on frame 1, then 1
     * tick on frame 2, which wraps back to frame 1.
     */
    final void advance(int ticks) { initialised = true; positionX += ticks * velocityX; positionY += velocityY * ticks; altitude += verticalVelocity * ticks + ticks * (ticks * (acceleration * 0.5)); verticalVelocity += ticks * acceleration; angle = ((int) (Math.atan2(velocityX, velocityY) * 325.949) + 1024 & 0x7ff) * 613546269; facing = ((int) (Math.atan2(verticalVelocity, speed) * 325.949) & 0x7ff) * -1740400029; if (animation != null) { frameAccumulator += ticks * -717167465; while (519101223 * frameAccumulator > animation.frameLengths[frameIndex * -1184963305]) { frameAccumulator -= animation.frameLengths[frameIndex * -1184963305] * -717167465; frameIndex += 1054909095; if (-1184963305 * frameIndex >= animation.frameIds.length) { frameIndex -= animation.loopOffset * 2112814965; if (-1184963305 * frameIndex < 0 || -1184963305 * frameIndex >= animation.frameIds.length) { frameIndex = 0; } } } } }

    /**
     * Returns null when the definition has no model for the current frame; otherwise it returns
     * that model rotated by facing.
     */
    protected final Frame loadStartSprite() { Frame frame = GameCache.loadDefinition(graphicId * 877961361, -736886465).getModel(frameIndex * -1184963305, -614109380); if (frame == null) return null; frame.rotate(facing * 828880715); return frame; }

    /**
     * Performs the same calculation as initTrajectory without the mode check: the start offset and
     * launch pitch on the first call, then the velocity over d ticks and the acceleration that
     * lands at targetAltitude.
     */
    final void setupLinear(int targetX, int targetY, int targetAltitude, int ticks) { if (!initialised) { double d = targetX - 72449651 * startX; double d1 = targetY - startY * -1816197143; double sqrt = Math.sqrt(d1 * d1 + d * d); positionX = 534107249 * sourceZ * d / sqrt + startX * 72449651; positionY = startY * -1816197143 + d1 * (sourceZ * 534107249) / sqrt; altitude = -851516261 * startAltitude; } double d = 1 + -740597235 * drag - ticks; velocityX = (targetX - positionX) / d; velocityY = (targetY - positionY) / d; speed = Math.sqrt(velocityY * velocityY + velocityX * velocityX); if (!initialised) verticalVelocity = -speed * Math.tan(0.02454369 * (-1216484607 * elevation)); acceleration = (targetAltitude - altitude - verticalVelocity * d) * 2.0 / (d * d); }

    /**
     * The body is identical to setupLinear, so the result does not depend on which setup method is
     * called.
     */
    final void setupArc(int targetX, int targetY, int targetAltitude, int ticks) { if (!initialised) { double d = targetX - 72449651 * startX; double d1 = targetY - startY * -1816197143; double sqrt = Math.sqrt(d1 * d1 + d * d); positionX = 534107249 * sourceZ * d / sqrt + startX * 72449651; positionY = startY * -1816197143 + d1 * (sourceZ * 534107249) / sqrt; altitude = -851516261 * startAltitude; } double d = 1 + -740597235 * drag - ticks; velocityX = (targetX - positionX) / d; velocityY = (targetY - positionY) / d; speed = Math.sqrt(velocityY * velocityY + velocityX * velocityX); if (!initialised) verticalVelocity = -speed * Math.tan(0.02454369 * (-1216484607 * elevation)); acceleration = (targetAltitude - altitude - verticalVelocity * d) * 2.0 / (d * d); }

    /**
     * The body is identical to setupLinear.
     */
    final void setupFlat(int targetX, int targetY, int targetAltitude, int ticks) { if (!initialised) { double d = targetX - 72449651 * startX; double d1 = targetY - startY * -1816197143; double sqrt = Math.sqrt(d1 * d1 + d * d); positionX = 534107249 * sourceZ * d / sqrt + startX * 72449651; positionY = startY * -1816197143 + d1 * (sourceZ * 534107249) / sqrt; altitude = -851516261 * startAltitude; } double d = 1 + -740597235 * drag - ticks; velocityX = (targetX - positionX) / d; velocityY = (targetY - positionY) / d; speed = Math.sqrt(velocityY * velocityY + velocityX * velocityX); if (!initialised) verticalVelocity = -speed * Math.tan(0.02454369 * (-1216484607 * elevation)); acceleration = (targetAltitude - altitude - verticalVelocity * d) * 2.0 / (d * d); }

    /**
     * The body is identical to setupLinear.
     */
    final void setupSteep(int targetX, int targetY, int targetAltitude, int ticks) { if (!initialised) { double d = targetX - 72449651 * startX; double d1 = targetY - startY * -1816197143; double sqrt = Math.sqrt(d1 * d1 + d * d); positionX = 534107249 * sourceZ * d / sqrt + startX * 72449651; positionY = startY * -1816197143 + d1 * (sourceZ * 534107249) / sqrt; altitude = -851516261 * startAltitude; } double d = 1 + -740597235 * drag - ticks; velocityX = (targetX - positionX) / d; velocityY = (targetY - positionY) / d; speed = Math.sqrt(velocityY * velocityY + velocityX * velocityX); if (!initialised) verticalVelocity = -speed * Math.tan(0.02454369 * (-1216484607 * elevation)); acceleration = (targetAltitude - altitude - verticalVelocity * d) * 2.0 / (d * d); }

    /**
     * Uses the same model lookup and rotation as loadStartSprite.
     */
    protected final Frame loadEndSprite() { Frame frame = GameCache.loadDefinition(graphicId * 877961361, 607589037).getModel(frameIndex * -1184963305, -614109380); if (frame == null) return null; frame.rotate(facing * 828880715); return frame; }

    /**
     * Returns ids[index] from the cached entry, or -1 when there is no entry or index falls
     * outside 0..length-1; index 3 on an entry with 3 ids gives -1.
     */
    static int lookupFrameValue(int id, int index, byte mode) {
        ClassLoaderUtil entry = (ClassLoaderUtil) ClassLoaderUtil.cache.get(id);
        if (entry == null) {
            if (mode == 35) throw new IllegalStateException();
            return -1;
        }
        if (index >= 0) {
            if (mode == 35) throw new IllegalStateException();
            if (index < entry.ids.length) {
                return entry.ids[index];
            }
            if (mode == 35) throw new IllegalStateException();
        }
        return -1;
    }

    /**
     * Sets twelve static tables to null, dropping these references; any later reader sees null
     * until the tables are assigned again.
     */
    static void clearCaches(byte mode) { Collision.underlays = null; MapData.overlays = null; ClassLoaderUtil.overlayShapes = null; Collision.overlayRotations = null; MapRegionLoader.flagsGrid = null; Collision.tileSettings = null; Collision.tileShading = null; ClassLoaderUtil.blendHues = null; Collision.blendSaturations = null; UpdateThread.scratch = null; Collision.blendLightness = null; Collision.blendHueMultipliers = null; }

    /**
     * Uses the same lookup and rotation as loadStartSprite; a missing model returns null.
     */
    @Override
    protected final Frame getChild(int marker) { Frame frame = GameCache.loadDefinition(graphicId * 877961361, -1239561969).getModel(frameIndex * -1184963305, -614109380); if (frame == null) { if (marker != -449047576) throw new IllegalStateException(); return null; } frame.rotate(facing * 828880715); return frame; }

    // Turns a click on the minimap into a walk request for the tile under it.
    static final void handleMinimapClick(int offsetX, int offsetY, byte guard) { if (0 != 269629965 * client.minimapState) { if (guard <= 1) throw new IllegalStateException(); if (client.minimapState * 269629965 != 3) { if (guard <= 1) throw new IllegalStateException(); return; } } if (1963742793 * StateHolder.clickButton == 1) { if (guard > 1) { int relX = StateHolder.clickX * -1084018139 - 25 - offsetX; int relY = StateHolder.clickY * -906917151 - 5 - offsetY; if (relX >= 0) { if (guard <= 1) throw new IllegalStateException(); if (relY >= 0) { if (guard <= 1) throw new IllegalStateException(); if (relX < 146) { if (guard <= 1) throw new IllegalStateException(); if (relY < 151) { if (guard <= 1) throw new IllegalStateException(); relX -= 73; relY -= 75; int angleIndex = client.cameraYaw * -90419691 + client.minimapAngle * -525076565 & 0x7ff; int sinValue = RenderState.sine[angleIndex]; int cosValue = RenderState.cosine[angleIndex]; int rotX = (256 + client.minimapZoom * 868389763) * sinValue >> 8; int rotY = (868389763 * client.minimapZoom + 256) * cosValue >> 8; int localX = relX * rotY + rotX * relY >> 11; int localY = relY * rotY - rotX * relX >> 11; int worldX = localX + Stage.localPlayer.fineX * -37889051 >> 7; int worldY = Stage.localPlayer.fineY * 729482935 - localY >> 7; client.outBuffer.writeOpcode(35, 738123147); client.outBuffer.writeByte(18, 1394658728); int keyFlags; if (KeyState.pressed[82]) { if (guard <= 1) return; if (KeyState.pressed[81]) { if (guard <= 1) throw new IllegalStateException(); keyFlags = 2; } else keyFlags = 1; } else keyFlags = 0; client.outBuffer.writeByte(keyFlags, 1394658728); client.outBuffer.writeShortAdd(Stage.baseY * 388907469 + worldY, 1197825553); client.outBuffer.writeShortAdd(worldX + PageScene.baseX * -670612505, -1789565177); client.outBuffer.writeByte(relX, 1394658728); client.outBuffer.writeByte(relY, 1394658728); client.outBuffer.writeShort(client.cameraYaw * -90419691, 1933015674); client.outBuffer.writeByte(57, 1394658728); client.outBuffer.writeByte(-525076565 * client.minimapAngle, 1394658728); client.outBuffer.writeByte(client.minimapZoom * 868389763, 1394658728); client.outBuffer.writeByte(89, 1394658728); client.outBuffer.writeShort(Stage.localPlayer.fineX * -37889051, -238756414); client.outBuffer.writeShort(Stage.localPlayer.fineY * 729482935, 1503132259); client.outBuffer.writeByte(63, 1394658728); client.destinationX = worldX * 1368154615; client.destinationY = -312373255 * worldY; } } } } } } }

    /**
     * Returns null early only when the resolved value has no option at index and no opListener is
     * set. Otherwise it returns actions[index] if that entry exists and is not blank. For example,
     * actions {"Use", "  "} with index 1 trims to empty and gives null.
     */
    static String getOption(Event event, int index, int guard) { if (!Stage.hasOption(Node.resolveVarValue(event, -1450422321), index, 1706754207)) { if (guard != -1528160059) throw new IllegalStateException(); if (null == event.opListener) { if (guard != -1528160059) throw new IllegalStateException(); return null; } } if (event.actions != null) { if (guard != -1528160059) throw new IllegalStateException(); if (event.actions.length > index) { if (guard != -1528160059) throw new IllegalStateException(); if (null != event.actions[index]) { if (guard != -1528160059) throw new IllegalStateException(); if (event.actions[index].trim().length() != 0) return event.actions[index]; if (guard != -1528160059) throw new IllegalStateException(); } } } return null; }

    /**
     * Definition id used by the constructor and by every sprite getter to load the graphic.
     */
    int graphicId;
    int lifetime;
}
