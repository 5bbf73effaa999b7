// Stand-in for Brigadier: a literal word node of the command tree (the root is a node with an empty literal).
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement;
    private Command<S> command;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        this.literal = literal;
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<LiteralCommandNode<S>> getChildren() {
        return children.values();
    }

    // Adds a child; a child with the same literal is merged (its command/requirement replaced, its children added).
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        existing.requirement = node.requirement;
        for (LiteralCommandNode<S> child : node.getChildren()) {
            existing.addChild(child);
        }
    }
}
