// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** One online player, typed by name. */
public final class EntityArgument {
    private EntityArgument() {
    }

    public static ArgumentType<String> m_91466_() {
        return StringArgumentType.word();
    }

    /** The online player named by argument {@code name}. */
    public static ServerPlayer m_91474_(final CommandContext<CommandSourceStack> context, final String name)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81377_().m_6846_()
                .getPlayerByName(StringArgumentType.getString(context, name));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }
}
