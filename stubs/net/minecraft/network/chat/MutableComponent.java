/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

/** Literal text when args is null, otherwise a translation key with its arguments. */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(Style style) { this.style = style; return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(args == null ? text : Language.getInstance().format(text, args));
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
