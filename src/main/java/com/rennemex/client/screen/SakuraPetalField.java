package com.rennemex.client.screen;

import com.rennemex.RenneMexMod;
import com.rennemex.client.compat.Gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Falling cherry petals drawn on top of a screen.
 *
 * A petal is one 16x16 cell of the petal sheet; it sways, spins and is
 * squashed horizontally as it turns over.
 */
public class SakuraPetalField
{
    public static final Identifier PETALS = RenneMexMod.id("textures/gui/sakura_petals.png");

    private static final int FRAMES = 4;

    private final List<Petal> petals = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final int count;

    private int width, height;
    /**
     * A value of -1 means no frame has been drawn yet, so the first step moves nothing.
     */
    private long lastNanos = -1;

    /**
     * Holds count petals. The list stays empty until resize is called.
     */
    public SakuraPetalField(int count)
    {
        this.count = count;
    }

    /** State of one petal. */
    private static final class Petal
    {
        float x, y;
        float vx, vy;
        float rot, spin;
        float flip, flipSpeed;
        float size;
        float sway;
        int frame;
        float alpha;
    }

    /** Sets the field size and scatters a fresh set of petals across it. */
    public void resize(int width, int height)
    {
        this.width = width;
        this.height = height;
        petals.clear();

        for (int i = 0; i < count; i++)
        {
            // Start scattered through the screen, not all at the top.
            petals.add(spawn(true));
        }
    }

    private Petal spawn(boolean anywhere)
    {
        Petal p = new Petal();
        p.size = 6.0F + random.nextFloat() * 9.0F;
        // Anywhere spans x from -30 to width+30. New petals start 20-80 px left of the screen and
        // above its top.
        p.x = anywhere ? random.nextFloat() * (width + 60) - 30 : -20 - random.nextFloat() * 60;
        p.y = anywhere ? random.nextFloat() * height : -20 - random.nextFloat() * height * 0.5F;

        // Petals drift down and to the right.
        p.vx = 14.0F + random.nextFloat() * 22.0F;
        p.vy = 16.0F + random.nextFloat() * 20.0F;

        p.rot = random.nextFloat() * Mth.TWO_PI;
        p.spin = (random.nextFloat() - 0.5F) * 2.5F;
        p.flip = random.nextFloat() * Mth.TWO_PI;
        p.flipSpeed = 1.5F + random.nextFloat() * 2.5F;
        p.sway = random.nextFloat() * Mth.TWO_PI;
        p.frame = random.nextInt(FRAMES);
        p.alpha = 0.55F + random.nextFloat() * 0.45F;
        return p;
    }

    public void render(GuiGraphicsExtractor graphics)
    {
        long now = System.nanoTime();
        // Step in seconds, capped at 0.1, so a stall or a paused screen does not throw petals far
        // off course.
        float dt = lastNanos < 0 ? 0 : Math.min(0.1F, (now - lastNanos) / 1e9F);
        lastNanos = now;

        for (int i = 0; i < petals.size(); i++)
        {
            Petal p = petals.get(i);

            p.sway += dt * 1.3F;
            p.x += (p.vx + Mth.sin(p.sway) * 18.0F) * dt;
            p.y += p.vy * dt;
            p.rot += p.spin * dt;
            p.flip += p.flipSpeed * dt;

            // Petals past the bottom or right edge are replaced in place, so the count never
            // changes.
            if (p.y > height + 20 || p.x > width + 30)
            {
                petals.set(i, spawn(false));
                continue;
            }

            // Squash horizontally by the flip angle so the petal seems to turn edge-on.
            float squash = Math.abs(Mth.cos(p.flip)) * 0.8F + 0.2F;

            graphics.pose().pushMatrix();
            graphics.pose().translate(p.x, p.y);
            graphics.pose().rotate(p.rot);
            // A 16-px cell is scaled to size px. Squash keeps 20% to 100% of the width.
            graphics.pose().scale(p.size / 16.0F * squash, p.size / 16.0F);
            // The -8 offset centres the cell on the petal. Frame picks one of the 4 cells on the
            // 64x16 sheet.
            Gui.blit(graphics, PETALS, -8, -8,
                16, 16, p.frame * 16, 0,
                16, 16, 64, 16,
                Gui.alpha(p.alpha));
            graphics.pose().popMatrix();
        }
    }
}
