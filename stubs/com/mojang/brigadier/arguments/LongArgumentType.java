/* Stand-in for the host (brigadier), written for GallaRex: not the real class. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;

    private LongArgumentType(long minimum) { this.minimum = minimum; }

    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }

    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        return atLeast(reader, "Long", reader.readLong(), minimum);
    }

    static long atLeast(StringReader reader, String kind, long value, long minimum) throws CommandSyntaxException {
        // This is called after reading, so the error points past the number, where brigadier
        // points at its start.
        if (value < minimum) throw reader.error(kind + " must not be less than " + minimum + ", found " + value);
        return value;
    }
}
