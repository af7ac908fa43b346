// Stand-in for Minecraft's Style: colour and flags of a text component (unset values come from the parent).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold, italic);
    }

    public Style withBold(Boolean value) {
        return new Style(color, value, italic);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, value);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            // Formats other than bold and italic all apply as a colour here, unlike Minecraft's
            // Style.
            default -> withColor(format.getColor());
        };
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic);
    }
}
