/*
 * Draws the samurai inventory. A tinted gradient and a petal layer cover the whole screen first.
 * The 248×176 background texture, the owner's model following the cursor and a stats column on the
 * right are drawn over them. extractRenderState stores the cursor in fields, and renderBg aims the
 * model from those fields. Labels use panel-relative coordinates, while the stats panel adds
 * leftPos/topPos itself. Most text goes through drawSmall's 0.75 scale, and drawRight measures
 * widths at that same scale to right-align values against the panel edge.
 */
package com.rennemex.client.screen;

import com.rennemex.SamuraiConfig;
import com.rennemex.RenneMexMod;
import com.rennemex.client.compat.Gui;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.combat.SamuraiStats;
import com.rennemex.item.RelicItem;
import com.rennemex.item.SayaItem;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.parkour.ParkourServer;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class SamuraiInventoryScreen extends AbstractContainerScreen<SamuraiInventoryMenu> {
    /**
     * Sampled as a 256×256 sheet; only the top-left imageWidth×imageHeight region is blitted.
     */
    public static final Identifier BACKGROUND =
            RenneMexMod.id("textures/gui/samurai_inventory.png");

    /** X of the stats panel (gui-space, 248px wide screen). */
    private static final int PANEL_X = 178;
    private static final int PANEL_W = 64;
    private final SakuraPetalField petals = new SakuraPetalField(46);
    /**
     * Cursor position from the latest extractRenderState call, kept as floats for the model
     * renderer.
     */
    private float mouseX;
    private float mouseY;

    public SamuraiInventoryScreen(SamuraiInventoryMenu menu, Inventory inventory, Component title) {
        // Panel is 248 wide and 176 high; the stats column spans PANEL_X 178 to 242, leaving 6px
        // inside the right edge.
        super(menu, inventory, title, 248, 176);
        this.inventoryLabelY = 83;
        this.titleLabelX = 118;
        this.titleLabelY = 6;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so width/height are current; init runs again on window resize,
        // re-sizing the petal field.
        petals.resize(this.width, this.height);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Stored before delegating; renderBg ignores its own int parameters and aims the model
        // from these fields.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // Alpha goes from 0x40 at the top to 0x80 at the bottom, so the tint darkens downward;
        // petals come next and the panel last, so petals pass behind it.
        g.fillGradient(0, 0, this.width, this.height, 0x40300818, 0x80100408);
        petals.render(g);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected void renderBg(GuiGraphicsExtractor g, float partialTick, int mouseX, int mouseY) {
        Gui.blit(g, BACKGROUND, this.leftPos, this.topPos, 0, 0,
                this.imageWidth, this.imageHeight, 256, 256);
        Player player = this.menu.owner();
        // Model box runs from (26,8) to (75,78) inside the panel, with size 30.
        InventoryScreen.extractEntityInInventoryFollowsMouse(
                g,
                this.leftPos + 26, this.topPos + 8,
                this.leftPos + 75, this.topPos + 78,
                30, 0.0625f, this.mouseX, this.mouseY, player);
        // Drawn after the model so the stats text sits on top.
        renderStats(g, player);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // These colors carry their own alpha, unlike drawSmall callers, which pass plain RGB.
        g.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFF3D9A4, false);
        g.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                0xFFD8C8B0, false);
        // Small captions over the two equipment groups.
        drawSmall(g, Component.translatable("gui.samurai.relics"), 118, 18, 0xC9A96E);
        drawSmall(g, Component.translatable("gui.samurai.sheath"), 118, 67, 0xC9A96E);

        // Relic names under the relic slots.
        SamuraiGear gear = SamuraiProgress.gear(this.menu.owner());
        // Names start at 28 and step 8px per relic, e.g. three relics land at 28, 36 and 44.
        int y = 28;
        for (RelicItem.Kind kind : gear.relics()) {
            // Locale.ROOT keeps the lower-casing independent of the system locale, so the key
            // always matches the lang file spelling.
            drawSmall(g, Component.translatable(
                    "relic.samurai." + kind.name().toLowerCase(Locale.ROOT) + ".short"),
                    118, y, 0xEDE3D0);
            y += 8;
        }
    }

    // ---------------------------------------------------------------- stats

    private void renderStats(GuiGraphicsExtractor g, Player player) {
        // Sections stack downward by advancing y: from topPos+8 the honor block sits at +32,
        // agility at +62, attack at +84, the readouts at +106, and the last line at +133.
        SamuraiStats stats = SamuraiProgress.stats(player);
        int x = this.leftPos + PANEL_X;
        int y = this.topPos + 8;

        // Heading is centred on the panel midpoint (x+32) at full scale, with the caption below it
        // at 0.7.
        drawCentered(g, Component.literal("武士道"), x + PANEL_W / 2, y, 0xF6D365, 1.0f);
        drawCentered(g, Component.translatable("gui.samurai.bushido"),
                x + PANEL_W / 2, y + 11, 0xC9A96E, 0.7f);
        y += 24;

        // Honor + rank.
        SamuraiStats.Rank rank = stats.rank();
        drawSmall(g, Component.translatable("gui.samurai.honor"), x + 2, y, 0xE8D5B0);
        // Right-aligned 2px inside the panel's right edge.
        drawRight(g, Component.literal(String.valueOf(stats.honor())), x + PANEL_W - 2, y, 0xFFFFFF);
        drawSmall(g, Component.translatable(rank.translationKey()).withStyle(ChatFormatting.BOLD),
                x + 2, y + 9, rank.color);
        // Bars are PANEL_W-4 = 60px wide, matching the 2px inset of the text.
        bar(g, x + 2, y + 18, PANEL_W - 4, stats.honorProgress(), 0xFF8E1B1B, 0xFFF2C14E);
        y += 30;

        // Agility.
        int agility = SamuraiProgress.agilityLevel(player);
        drawSmall(g, Component.translatable("gui.samurai.agility"), x + 2, y, 0xE8D5B0);
        drawRight(g, Component.translatable("gui.samurai.level", agility), x + PANEL_W - 2, y, 0xFFFFFF);
        bar(g, x + 2, y + 10, PANEL_W - 4, stats.agilityProgress(), 0xFF14463A, 0xFF62E0B4);
        y += 22;

        // Derived combat stats.
        double attack = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        drawSmall(g, Component.translatable("gui.samurai.attack"), x + 2, y, 0xE8D5B0);
        drawRight(g, Component.literal(String.format(Locale.ROOT, "%.1f", attack)),
                x + PANEL_W - 2, y, 0xFFFFFF);
        // Attack is normalised against 20: 7.0 fills 0.35 of the bar, Math.round(60×0.35) = 21px;
        // 20 or more fills it.
        bar(g, x + 2, y + 10, PANEL_W - 4, (float) Mth.clamp(attack / 20.0, 0.0, 1.0),
                0xFF3A1010, 0xFFE0523C);
        y += 22;

        // Climb + dodge readout.
        int climb = SamuraiProgress.climbHeight(player);
        drawSmall(g, Component.translatable("gui.samurai.climb", climb),
                x + 2, y, 0xBFB5A5);
        drawSmall(g, Component.translatable("gui.samurai.dodge",
                String.format(Locale.ROOT, "%.2f", ParkourServer.dodgeCooldown(player) / 20.0f)),
                x + 2, y + 9, 0xBFB5A5);
        SamuraiGear gear = SamuraiProgress.gear(player);
        // Shows the same sum CombatEvents stores as iaiBonus (config bonus plus the saya's extra),
        // and only when the sheath slot holds a SayaItem.
        Component iai = gear.sheath().getItem() instanceof SayaItem saya
                ? Component.translatable("gui.samurai.iai",
                        String.format(Locale.ROOT, "%.2f",
                                SamuraiConfig.number(SamuraiConfig.IAIJUTSU_BONUS) + saya.extraIaiBonus()))
                : Component.translatable("gui.samurai.iai_none");
        drawSmall(g, iai, x + 2, y + 18, 0xBFB5A5);
        drawSmall(g, Component.translatable("gui.samurai.max_health",
                String.format(Locale.ROOT, "%.0f", player.getMaxHealth())), x + 2, y + 27, 0xBFB5A5);
    }

    /** A framed resource bar: dark frame, track, colored fill, 1px highlight edge. */
    private void bar(GuiGraphicsExtractor g, int x, int y, int w, float progress, int back, int fill) {
        // Frame overhangs the 4px track by 1px on each side, giving a w+2 by 6 outline.
        g.fill(x - 1, y - 1, x + w + 1, y + 5, 0xFF1A0E08);
        g.fill(x, y, x + w, y + 4, back);
        // Progress is clamped first, so 0.5 on a 60px bar fills 30px, and negative or overflowing
        // values give 0 or the full width.
        int filled = Math.round(w * Mth.clamp(progress, 0.0f, 1.0f));
        g.fill(x, y, x + filled, y + 4, fill);
        // Highlight covers only the top row of the filled part.
        g.fill(x, y, x + filled, y + 1, 0x60FFFFFF);
    }

    private void drawSmall(GuiGraphicsExtractor g, Component text, int x, int y, int color) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // Translating before scaling keeps x,y in unscaled units while the glyphs shrink to 75%.
        g.pose().scale(0.75f, 0.75f);
        // Alpha is forced opaque, so callers pass RGB such as 0xC9A96E.
        g.text(this.font, text, 0, 0, 0xFF000000 | color, false);
        g.pose().popMatrix();
    }

    private void drawRight(GuiGraphicsExtractor g, Component text, int right, int y, int color) {
        // Width is scaled to match drawSmall: a 40px-wide string takes 30px, so it starts at
        // right-30.
        int w = Math.round(this.font.width(text) * 0.75f);
        drawSmall(g, text, right - w, y, color);
    }

    private void drawCentered(GuiGraphicsExtractor g, Component text, int cx, int y, int color, float scale) {
        g.pose().pushMatrix();
        g.pose().translate(cx, y);
        g.pose().scale(scale, scale);
        // Offset by half the unscaled width inside the scaled pose, so the text centres on cx at
        // any scale; unlike drawSmall it draws a shadow.
        g.text(this.font, text, -this.font.width(text) / 2, 0, 0xFF000000 | color, true);
        g.pose().popMatrix();
    }
}
