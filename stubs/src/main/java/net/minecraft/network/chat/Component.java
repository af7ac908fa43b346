// Stand-in for Minecraft's Component: chat text (literal or translated) with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
    /** The text of this component alone: a literal, or a translation key's text with its arguments. */
    String getOwnText();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    default String getString() {
        StringBuilder sb = new StringBuilder(getOwnText());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * Characters come in logical order here; Minecraft reorders bidirectional text.
     */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> visit(this, Style.EMPTY, sink, new int[1]);
    }

    private static boolean visit(Component c, Style parent, net.minecraft.util.FormattedCharSink sink, int[] pos) {
        Style style = c.getStyle().applyTo(parent);
        String text = c.getOwnText();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!sink.accept(pos[0]++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component sibling : c.getSiblings()) if (!visit(sibling, style, sink, pos)) return false;
        return true;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
