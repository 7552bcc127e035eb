// Stand-in for Minecraft (not served): a chat text that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;     // literal text, or null for a translation
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key  = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(Style added) {
        style = added.applyTo(style);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        visit((s, part) -> {
            out.append(part);
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        Optional<T> result = consumer.accept(own, contents());
        for (int i = 0; result.isEmpty() && i < siblings.size(); i++) result = siblings.get(i).visit(consumer, own);
        return result;
    }

    @Override
    public String toString() {
        // Gives the plain text here; Minecraft's toString prints a debug form with contents,
        // siblings and style.
        return getString();
    }

    /** This part's own text: the literal, or the translation with its arguments rendered in turn. */
    private String contents() {
        if (key == null) return text;
        Object[] rendered = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Arguments are flattened to plain text here, so their own styles are lost in visit;
            // Minecraft keeps each styled component argument as its own part.
            rendered[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.getOrDefault(key);
        try {
            return String.format(Locale.ROOT, pattern, rendered);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
