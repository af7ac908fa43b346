// Stand-in for Minecraft's LocalPlayer: the player driven by the keys; reports its movement and swings to the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    public final ClientPacketListener connection;
    public ClientInput input = new ClientInput();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Swings here and, as the animate packet does, on the server player. */
    @Override
    public void swing(InteractionHand hand) {
        super.swing(hand);
        // Goes straight to the server player, whereas the real LocalPlayer sends a swing packet to
        // the server.
        connection.serverPlayer().swing(hand);
    }

    @Override
    public void tick() {
        input.tick(minecraft.options);
        setShiftKeyDown(input.keyPresses.shift());
        Vec2 move = input.getMoveVector();
        setSprinting(input.keyPresses.sprint() && move.y > 0 && !isShiftKeyDown());
        jumping = input.keyPresses.jump();
        if (move.x != 0 || move.y != 0) {
            // Fixed acceleration factors stand here, while the real player's movement comes from
            // its speed attribute, block friction and travel physics.
            float speed = (onGround() ? 0.1F : 0.02F) * (isShiftKeyDown() ? 0.3F : isSprinting() ? 1.3F : 1.0F);
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            double dx = (move.x * Mth.cos(yaw) - move.y * Mth.sin(yaw)) * speed;
            double dz = (move.y * Mth.cos(yaw) + move.x * Mth.sin(yaw)) * speed;
            setDeltaMovement(getDeltaMovement().add(new Vec3(dx, 0, dz)));
        }
        super.tick();
        connection.sendPosition(this);
    }
}
