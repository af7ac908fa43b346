/*
 * Draws the samurai forge container. A 176x190 panel shows a flame gauge and a blade bar that
 * heats from grey through red to orange as forging progresses, with sparks while progress advances
 * and a bobbing preview of the result. Beside the panel sits a scrollable recipe book. The book
 * drawing, its tooltip, scrolling and click handling all read the same recipe list and scroll
 * offset, where the offset indexes the first of seven visible rows. Spark and last-progress state
 * lives on the screen, so animation steps once per background draw.
 */
package com.rennemex.client.screen;

import com.rennemex.Compat;
import com.rennemex.RenneMexMod;
import com.rennemex.client.compat.Gui;
import com.rennemex.menu.SamuraiForgeMenu;
import com.rennemex.recipe.ForgingRecipe;
import com.rennemex.recipe.ForgingRecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

public class SamuraiForgeScreen extends AbstractContainerScreen<SamuraiForgeMenu>
{
    public static final Identifier BACKGROUND = RenneMexMod.id("textures/gui/samurai_forge.png");

    /**
     * Left edge of the book relative to leftPos; 180 leaves a 4-px gap after the 176-wide panel.
     */
    private static final int BOOK_X = 180;
    private static final int BOOK_W = 118;
    /**
     * Row pitch: a 20-px row plus a 2-px gap.
     */
    private static final int ROW_H = 22;
    /**
     * Rows visible at once; also sets the largest scroll, which is size minus ROWS.
     */
    private static final int ROWS = 7;

    private final RandomSource random = RandomSource.create();
    /**
     * Live sparks, each an array of x, y, x speed, y speed and remaining life.
     */
    private final List<float[]> sparks = new ArrayList<>();
    private List<ForgingRecipe> recipes = List.of();
    /**
     * Index of the first visible recipe, held in 0..size-ROWS by mouseScrolled.
     */
    private int scroll;
    /**
     * Forge progress seen on the previous draw; sparks fire only when progress has risen past it.
     */
    private float lastProgress;

    public SamuraiForgeScreen(SamuraiForgeMenu menu, Inventory inventory, Component title)
    {
        super(menu, inventory, title, 176, 190);

        // Places the inventory label at y 97 inside the 190-tall panel.
        this.inventoryLabelY = 97;
    }

    @Override
    protected void init()
    {
        super.init();

        // The recipe book sits to the right of the panel; centre panel, gap and
        // book together.
        this.leftPos = (this.width - (this.imageWidth + BOOK_W + 6)) / 2;

        // Without a level the list stays empty, so the book shows no rows, no scrollbar and no
        // tooltip.
        if (this.minecraft != null && this.minecraft.level != null)
        {
            this.recipes = ForgingRecipes.all(this.minecraft.level);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // The tooltip is set after the base pass so it is queued on every frame the pointer is
        // over a row.
        this.renderRecipeTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        this.renderBg(graphics, partialTick, mouseX, mouseY);
    }

    protected void renderBg(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY)
    {
        // Panel art comes from the top-left of a 256x256 sheet.
        Gui.blit(graphics, BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // Game ticks plus the partial tick give smooth time for the flicker, the heat pulse and
        // the preview bob.
        float time = (this.minecraft.level != null ? this.minecraft.level.getGameTime() : 0) + partialTick;

        // Flame height follows the remaining burn, drawn from the bottom with a slight flicker.
        if (this.menu.isBurning())
        {
            // With burnProgress 0.5 this gives round(6.5) = 7 rows; the floor of 1 keeps a lit
            // flame visible.
            int h = Math.max(1, Math.round(13.0F * this.menu.burnProgress()));
            int flicker = (int) (Mth.sin(time * 0.6F) * 1.5F);
            // The top moves down by 13 - h so the flame grows from the bottom. A flicker of -1
            // lifts the top one pixel and adds one row of height, while +1 shifts the strip down
            // one pixel.
            Gui.blit(graphics, BACKGROUND, this.leftPos + 57, this.topPos + 55 + 13 - h + flicker,
                    176, 13 - h, 14, h + Math.max(0, -flicker), 256, 256);
        }

        float progress = this.menu.forgeProgress();
        int bladeX = this.leftPos + 80;
        int bladeY = this.topPos + 47;
        int bladeW = 48;

        // The grey base is drawn first so the unheated remainder of the 48-px blade stays visible.
        graphics.fill(bladeX, bladeY, bladeX + bladeW, bladeY + 4, 0xFF5C6166);

        // At progress 0.25 this heats 12 of the 48 pixels.
        int heated = Math.round(bladeW * progress);
        int glow = heatColor(progress, time);

        graphics.fill(bladeX, bladeY, bladeX + heated, bladeY + 4, glow);
        // Highlight along the top edge of the heated part.
        graphics.fill(bladeX, bladeY, bladeX + heated, bladeY + 1, 0x80FFFFFF);

        // Hammer sparks at the leading edge.
        if (progress > this.lastProgress + 0.001F && this.random.nextInt(4) == 0)
        {
            // A burst adds six sparks at the heated tip, on about one in four frames where
            // progress rose by more than 0.001.
            for (int i = 0; i < 6; i++)
            {
                // X speed falls in -1.5..1.5 and y speed in -2.5..0, so sparks start upward; life
                // starts at 20.
                this.sparks.add(new float[] { bladeX + heated, bladeY, (this.random.nextFloat() - 0.5F) * 3, -this.random.nextFloat() * 2.5F, 20.0F });
            }
        }

        // Stored after the comparison so the next frame compares against this one.
        this.lastProgress = progress;

        // Sparks whose life reached zero on the previous frame are dropped before moving.
        this.sparks.removeIf(s -> s[4] <= 0);

        for (float[] s : this.sparks)
        {
            s[0] += s[2];
            s[1] += s[3];
            // Gravity: y speed gains 0.15 each frame, so sparks arc back down.
            s[3] += 0.15F;
            s[4] -= 1.0F;

            // Alpha fades with life, from 242 on the first draw (life 19) down to 0.
            int a = (int) (255.0F * s[4] / 20.0F);

            graphics.fill((int) s[0], (int) s[1], (int) s[0] + 1, (int) s[1] + 1, (a << 24) | 0xFFC040);
        }

        // Preview of the current recipe's result, bobbing above the anvil.
        ItemStack preview = this.menu.forge() != null
                ? this.menu.forge().forgingPreview()
                : ItemStack.EMPTY;

        if (!preview.isEmpty())
        {
            graphics.pose().pushMatrix();
            // Bobs 1.5 px up and down, one cycle about every 63 ticks.
            graphics.pose().translate(this.leftPos + 96, this.topPos + 18 + Mth.sin(time * 0.1F) * 1.5F);
            graphics.pose().scale(1.5F, 1.5F);
            graphics.item(preview, 0, 0);
            graphics.pose().popMatrix();
        }

        // The book is drawn in the background pass, beneath the slots, items and tooltip.
        this.renderRecipeBook(graphics, mouseX, mouseY);
    }

    /**
     * Red ramps over the first half of progress and green over the second; pulse scales all three
     * between 0.8 and 1.0.
     */
    private static int heatColor(float p, float time)
    {
        float pulse = 0.9F + 0.1F * Mth.sin(time * 0.4F);
        // Dark red towards orange as progress rises, with a gentle pulse.
        float r = Mth.lerp(Mth.clamp(p * 2.0F, 0.0F, 1.0F), 0.36F, 0.95F) * pulse;
        // At p 0.25, r = lerp(0.5, 0.36, 0.95) = 0.655 and g stays 0.20; at p 1, r is 0.95 and g
        // is 0.62 before the pulse.
        float g = Mth.lerp(Mth.clamp(p * 2.0F - 1.0F, 0.0F, 1.0F), 0.20F, 0.62F) * pulse;
        float b = 0.12F * pulse;

        // Each channel is at most 0.95 * 255, so no shifted value spills into its neighbour; alpha
        // is forced opaque.
        return 0xFF000000 | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    private void renderRecipeBook(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        int x = this.leftPos + BOOK_X;
        int y = this.topPos;

        // Dark red border, a paper face inset 2 px, then a shaded 12-px header band.
        graphics.fill(x, y, x + BOOK_W, y + this.imageHeight, 0xFF6E1414);
        graphics.fill(x + 2, y + 2, x + BOOK_W - 2, y + this.imageHeight - 2, 0xFFE9DDC3);
        graphics.fill(x + 2, y + 2, x + BOOK_W - 2, y + 14, 0xFFD4C3A0);

        graphics.text(this.font, Component.translatable("gui.samurai.forge_recipes"), x + 6, y + 4, 0xFF6E1414, false);

        for (int row = 0; row < ROWS; row++)
        {
            int index = this.scroll + row;

            // Stops at the list end, leaving lower rows blank when fewer than seven remain.
            if (index >= this.recipes.size()) { break; }

            ForgingRecipe recipe = this.recipes.get(index);
            // Rows start 18 px below the top; the seventh row sits at y + 150.
            int ry = y + 18 + row * ROW_H;
            // Hover uses the same 20-px-tall box as the row fill, excluding the 2-px gap.
            boolean hover = mouseX >= x + 3 && mouseX < x + BOOK_W - 3 && mouseY >= ry && mouseY < ry + ROW_H - 2;

            graphics.fill(x + 3, ry, x + BOOK_W - 3, ry + ROW_H - 2, hover ? 0xFFF7EBD2 : 0xFFE0D2B4);

            graphics.item(recipe.result(), x + 5, ry + 2);
            graphics.text(this.font, "=", x + 23, ry + 6, 0xFF6E1414, false);

            int ix = x + 31;

            for (SizedIngredient ingredient : recipe.ingredients())
            {
                ItemStack[] options = Compat.stacks(ingredient);

                if (options.length > 0)
                {
                    // Cycles through matching items once per 20 ticks; with three options, ticks
                    // 0-19 show the first and 20-39 the second.
                    ItemStack shown = options[(int) ((this.minecraft.level.getGameTime() / 20) % options.length)];

                    graphics.item(shown, ix, ry + 2);
                    graphics.itemDecorations(this.font, shown, ix, ry + 2);
                }

                // The slot advances even with no options, so later ingredients keep their 18-px
                // columns.
                ix += 18;
            }

            // Blueprint marker, right edge.
            recipe.blueprint().ifPresent(bp ->
            {
                ItemStack[] items = Compat.stacks(bp);

                if (items.length > 0)
                {
                    graphics.pose().pushMatrix();
                    // The blueprint sits near the row's right edge at 0.6 scale, beside the
                    // scrollbar.
                    graphics.pose().translate(x + BOOK_W - 16, ry + 5);
                    graphics.pose().scale(0.6F, 0.6F);
                    graphics.item(items[0], 0, 0);
                    graphics.pose().popMatrix();
                }
            });
        }

        // The scrollbar shows only when the recipes overflow the seven rows.
        if (this.recipes.size() > ROWS)
        {
            int track = this.imageHeight - 22;
            // The thumb is sized by the visible share, at least 10 px; a 190-tall panel gives a
            // 168 track, and 14 recipes give 168 * 7 / 14 = 84.
            int thumb = Math.max(10, track * ROWS / this.recipes.size());
            // With those numbers pos = 84 * scroll / 7, so at the last scroll of 7 the thumb ends
            // at the track bottom.
            int pos = (track - thumb) * this.scroll / Math.max(1, this.recipes.size() - ROWS);

            graphics.fill(x + BOOK_W - 3, y + 18 + pos, x + BOOK_W - 1, y + 18 + pos + thumb, 0xFF8E1B1B);
        }
    }

    private void renderRecipeTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        int x = this.leftPos + BOOK_X;
        // Integer division rounds toward zero, so a pointer just above the first row would also
        // give 0; the next check rules that out.
        int row = (mouseY - (this.topPos + 18)) / ROW_H;

        if (mouseX < x + 3 || mouseX >= x + BOOK_W - 3 || mouseY < this.topPos + 18 || row < 0 || row >= ROWS) { return; }

        int index = this.scroll + row;

        if (index >= this.recipes.size()) { return; }

        ForgingRecipe recipe = this.recipes.get(index);
        List<Component> lines = new ArrayList<>();

        lines.add(recipe.result().getHoverName());

        for (SizedIngredient ingredient : recipe.ingredients())
        {
            ItemStack[] items = Compat.stacks(ingredient);

            if (items.length > 0)
            {
                // Shows the required count next to the first matching item's name.
                lines.add(Component.literal(ingredient.count() + " x ").append(items[0].getHoverName()));
            }
        }

        recipe.blueprint().ifPresent(bp ->
        {
            if (Compat.stacks(bp).length > 0)
            {
                lines.add(Component.translatable("gui.samurai.needs_blueprint", Compat.stacks(bp)[0].getHoverName()));
            }
        });

        // Ticks become seconds with one decimal, so 100 ticks reads 5.0; the root locale keeps a
        // dot separator.
        lines.add(Component.translatable("gui.samurai.forge_time", String.format(Locale.ROOT, "%.1f", recipe.forgingTime() / 20.0F)));

        graphics.setComponentTooltipForNextFrame(this.font, lines, mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
    {
        // Wheel input at or right of the book's left edge scrolls it only when it overflows;
        // anything else goes to the base screen.
        if (mouseX >= this.leftPos + BOOK_X && this.recipes.size() > ROWS)
        {
            // Moves one row per event whatever the wheel amount; scrolling up (positive) moves
            // toward the top, clamped to 0..size-ROWS.
            this.scroll = Mth.clamp(this.scroll - (int) Math.signum(scrollY), 0, this.recipes.size() - ROWS);

            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop)
    {
        // A click inside the book counts as inside the window even though it lies beyond the
        // 176-wide panel.
        boolean inBook = mouseX >= guiLeft + BOOK_X && mouseX < guiLeft + BOOK_X + BOOK_W && mouseY >= guiTop && mouseY < guiTop + this.imageHeight;

        return !inBook && super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        // Title and inventory labels are drawn in warm light colours with no shadow to sit on the
        // dark panel.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFF3D9A4, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFD8C8B0, false);
    }
}
