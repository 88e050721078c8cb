/*
 * Registers the /standablestriders command tree on the dispatcher when the game bus posts
 * RegisterCommandsEvent, which the class-level subscriber annotation arranges for the static
 * handler. Without a subcommand, the command prints the version and project links. The reload,
 * enable and disable subcommands drive Config's static save and reload calls, status reads its
 * in-memory flag, and config asks Config to open the file. Every reply carries the same bracketed
 * prefix and goes back to the typing source only. Each executor returns 1 for success or 0 for
 * failure, and the subcommands catch any exception and show its message rather than letting it
 * reach the dispatcher.
 */
package org.tordania.standable_striders;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers /standablestriders and its reload, enable, disable, status and config subcommands.
 */
@EventBusSubscriber(modid = StandableStriders.MODID)
public final class StandableStridersCommand {

    /**
     * This runs each time the event is posted and builds the whole tree anew, so nothing here is
     * kept between posts. The method must stay static because the annotation registers the class,
     * not an instance, and only static subscriber methods are called that way.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The root literal and all its children are built as one chain and registered together. A
        // source refused at the root never reaches a child, because the children are only found
        // beneath it.
        dispatcher.register(
            Commands.literal("standablestriders")
                .requires(src -> {
                    // Only operator players pass. Console and command blocks have no player and
                    // are refused. Each subcommand repeats this check, so changing the rule means
                    // changing every copy.
                    if (src.getPlayer() != null) {
                        // The lambda is tested when a source tries the node, against the server's
                        // current operator list, so granting or removing op changes access without
                        // registering again. Example: Bob, online but not op, gets false, and the
                        // command reads as unknown to him.
                        return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                    }
                    return false;
                })
                .executes(ctx -> {
                    // Each style is set on its own literal before that literal is appended, so a
                    // colour covers only that piece. The plain text joins the literals in order:
                    // "[Standable Stiders] Standable Stiders", then the version and "by
                    // SampleAuthor". After that come "Modrinth:", its link, "CurseForge:" and its
                    // link, each on its own line because those literals begin or end with a
                    // newline.
                    MutableComponent msg = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                        .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal("Standable Stiders " + Config.VERSION + " by SampleAuthor\n").withStyle(ChatFormatting.YELLOW).withStyle(ChatFormatting.UNDERLINE))
                        .append(Component.literal("Modrinth: ").withStyle(ChatFormatting.GREEN))
                        .append(Component.literal("\nhttps://modrinth.example/mod/sample-project").withStyle(ChatFormatting.BLUE).withStyle(ChatFormatting.UNDERLINE))
                        .append(Component.literal("\nCurseForge: ").withStyle(ChatFormatting.GOLD))
                        .append(Component.literal("\nhttps://curseforge.example/minecraft/mc-mods/sample-project").withStyle(ChatFormatting.BLUE).withStyle(ChatFormatting.UNDERLINE));

                    // false keeps the reply from being broadcast to other operators.
                    ctx.getSource().sendSuccess(() -> msg, false);
                    // Brigadier treats a result of 1 as success and 0 as failure.
                    return 1;
                })
                .then(Commands.literal("reload")
                    .requires(src -> {
                        if (src.getPlayer() != null) {
                            return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                        }
                        return false;
                    })
                    .executes(ctx -> {
                        try {
                            // reload handles IOException itself, so a failed read still reports
                            // "Config reloaded" and leaves the old values in place. Only unchecked
                            // exceptions, such as malformed JSON, reach the catch.
                            Config.reload();
                            // The message is built only after reload returns, so a reload that
                            // throws skips straight to the catch and no success line is sent.
                            MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Config reloaded").withStyle(ChatFormatting.GREEN));
                            ctx.getSource().sendSuccess(() -> message, false);
                            return 1;
                        } catch (Exception e) {
                            // The caught exception's own message follows the "Error:" label as it
                            // is. A truncated JSON file reaches this path and gives a result of 0,
                            // while the values already in memory stay.
                            MutableComponent error = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Error: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(e.getMessage()).withStyle(ChatFormatting.GOLD));
                            // sendFailure takes the component directly rather than a supplier, and
                            // the 0 returned below is what marks the command as failed.
                            ctx.getSource().sendFailure(error);
                            return 0;
                        }
                    }))
                .then(Commands.literal("enable")
                    .requires(src -> {
                        if (src.getPlayer() != null) {
                            return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                        }
                        return false;
                    })
                    .executes(ctx -> {
                        try {
                            // Order matters. The flag is set, save writes the whole in-memory
                            // config (including ONLY_SADDLED), then reload reads it back, so
                            // memory ends equal to the file. If the save fails, the reload
                            // restores the old value from the file and the error is reported.
                            Config.STANDABLE_STRIDERS = true;
                            // Because of finally, reload runs whether or not save throws. A save
                            // exception still reaches the catch after the reload. If reload itself
                            // throws, its exception replaces the one from save and is the one
                            // reported.
                            try { Config.save(); } finally { Config.reload(); }
                            // The word "enabled" in this reply is fixed text, not read back from
                            // Config after the reload.
                            MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal("Status: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal("enabled").withStyle(ChatFormatting.GREEN).withStyle(ChatFormatting.UNDERLINE));
                            ctx.getSource().sendSuccess(() -> message, false);
                            return 1;
                        } catch (Exception e) {
                            MutableComponent error = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Error: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(e.getMessage()).withStyle(ChatFormatting.GOLD));
                            ctx.getSource().sendFailure(error);
                            return 0;
                        }
                    }))
                .then(Commands.literal("disable")
                    .requires(src -> {
                        if (src.getPlayer() != null) {
                            return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                        }
                        return false;
                    })
                    .executes(ctx -> {
                        try {
                            // Same order as enable: set, save, then reload from the file.
                            Config.STANDABLE_STRIDERS = false;
                            try { Config.save(); } finally { Config.reload(); }
                            MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal("Status: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal("disabled").withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.UNDERLINE));
                            ctx.getSource().sendSuccess(() -> message, false);
                            return 1;
                        } catch (Exception e) {
                            MutableComponent error = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Error: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(e.getMessage()).withStyle(ChatFormatting.GOLD));
                            ctx.getSource().sendFailure(error);
                            return 0;
                        }
                    }))
                .then(Commands.literal("status")
                    .requires(src -> {
                        if (src.getPlayer() != null) {
                            return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                        }
                        return false;
                    })
                    .executes(ctx -> {
                        // Reading the flag needs no save or reload, so this subcommand leaves both
                        // the file and memory as they were.
                        try {
                            // This reports the in-memory value, which may differ from a file
                            // edited by hand until reload is run.
                            String status = Config.STANDABLE_STRIDERS ? "enabled" : "disabled";
                            // Text and colour come from the same flag. Example: with
                            // STANDABLE_STRIDERS false, the reply reads "[Standable Stiders]
                            // Current status: disabled", with the word in grey and underlined.
                            ChatFormatting color = Config.STANDABLE_STRIDERS ? ChatFormatting.GREEN : ChatFormatting.GRAY;
                            MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal("Current status: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(status).withStyle(color).withStyle(ChatFormatting.UNDERLINE));
                            ctx.getSource().sendSuccess(() -> message, false);
                            return 1;
                        } catch (Exception e) {
                            MutableComponent error = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Error: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(e.getMessage()).withStyle(ChatFormatting.GOLD));
                            ctx.getSource().sendFailure(error);
                            return 0;
                        }
                    }))
                .then(Commands.literal("config")
                    .requires(src -> {
                        if (src.getPlayer() != null) {
                            return src.getServer().getPlayerList().isOp(src.getPlayer().nameAndId());
                        }
                        return false;
                    })
                    .executes(ctx -> {
                        try {
                            // true only means an opener process started on the server machine.
                            boolean opened = Config.open();
                            // The test reaches the else branch by deleting the only opener on the
                            // path. With no opener there, open gives false.
                            if (opened) {
                                MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                    .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                    .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                                    .append(Component.literal("Opening config file...").withStyle(ChatFormatting.YELLOW));
                                ctx.getSource().sendSuccess(() -> message, false);
                                return 1;
                            } else {
                                // This is sent as a success message but returns 0, so the command
                                // still counts as failed.
                                MutableComponent message = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                    .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                    .append(Component.literal("] ").withStyle(ChatFormatting.DARK_GRAY))
                                    .append(Component.literal("Unknown error or the config file does not exist. Create a new one: ").withStyle(ChatFormatting.YELLOW))
                                    .append(Component.literal("/standablestriders reload").withStyle(ChatFormatting.GREEN).withStyle(ChatFormatting.UNDERLINE));
                                ctx.getSource().sendSuccess(() -> message, false);
                                return 0;
                            }
                        } catch (Exception e) {
                            // Any exception from open, checked or not, lands here and gives 0, the
                            // same result as the else branch above but sent as a failure reply.
                            MutableComponent error = Component.literal("[").withStyle(ChatFormatting.DARK_GRAY)
                                .append(Component.literal("Standable Stiders").withStyle(ChatFormatting.WHITE))
                                .append(Component.literal("]").withStyle(ChatFormatting.DARK_GRAY))
                                .append(Component.literal(" Error: ").withStyle(ChatFormatting.YELLOW))
                                .append(Component.literal(e.getMessage()).withStyle(ChatFormatting.GOLD));
                            ctx.getSource().sendFailure(error);
                            return 0;
                        }
                    }))
        );
    }
}
