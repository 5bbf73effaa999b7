// Stand-in for Brigadier: holds the literal command tree, parses input word by word and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the stored, possibly merged child; Brigadier returns the freshly built node.
        return root.getChild(command.getLiteral());
    }

    /**
     * Matches only literal words split by single spaces; Brigadier also parses typed arguments.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralCommandNode<S> node = root;
        int cursor = 0;
        boolean first = true;
        while (cursor < input.length()) {
            if (!first) {
                if (input.charAt(cursor) != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, cursor);
                }
                cursor++;
            }
            int end = input.indexOf(' ', cursor);
            if (end < 0) {
                end = input.length();
            }
            String word = input.substring(cursor, end);
            LiteralCommandNode<S> child = node.getChild(word);
            if (child == null || !child.canUse(source)) {
                throw new CommandSyntaxException(first ? "Unknown command" : "Incorrect argument for command", input, cursor);
            }
            node = child;
            cursor = end;
            first = false;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException(node == root ? "Unknown command" : "Unknown or incomplete command", input, cursor);
        }
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
