/* Stand-in for the host (brigadier), written for GallaRex: not the real class. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) { this.minimum = minimum; }

    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value != (int) value) {
            reader.setCursor(start);
            throw reader.error("Invalid integer '" + value + "'");
        }
        // Too-low errors here point past the number; brigadier resets the cursor to the number's
        // start first.
        return (int) LongArgumentType.atLeast(reader, "Integer", value, minimum);
    }
}
