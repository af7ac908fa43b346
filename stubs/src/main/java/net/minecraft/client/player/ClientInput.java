// Stand-in for Minecraft's ClientInput/KeyboardInput: the movement keys held this tick and the move vector.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public record KeyPresses(boolean forward, boolean backward, boolean left, boolean right, boolean jump,
                             boolean shift, boolean sprint) {
        public static final KeyPresses EMPTY = new KeyPresses(false, false, false, false, false, false, false);
    }

    public KeyPresses keyPresses = KeyPresses.EMPTY;
    private Vec2 moveVector = Vec2.ZERO;

    /** Reads the movement keys; x is + for left, y is + for forward. */
    public void tick(Options options) {
        keyPresses = new KeyPresses(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
        float strafe = (keyPresses.left() ? 1 : 0) - (keyPresses.right() ? 1 : 0);
        float forward = (keyPresses.forward() ? 1 : 0) - (keyPresses.backward() ? 1 : 0);
        float length = (float) Math.sqrt(strafe * strafe + forward * forward);
        moveVector = length > 1 ? new Vec2(strafe / length, forward / length) : new Vec2(strafe, forward);
    }

    public Vec2 getMoveVector() {
        return moveVector;
    }
}
