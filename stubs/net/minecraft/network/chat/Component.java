// Stand-in for Minecraft (not served): chat text, literal or translated, with styles and appended parts.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Optional;

import net.minecraft.core.HolderLookup;

public interface Component {
    /** The plain text, translations rendered. */
    String getString();

    MutableComponent copy();

    /** Hands each piece of text with its style, parent style applied, to the consumer until it returns a value. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    class Serializer {
        public static String toJson(Component text, HolderLookup.Provider registries) {
            JsonObject json = new JsonObject();
            json.addProperty("text", text.getString());
            return json.toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return literal(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
        }
    }
}
