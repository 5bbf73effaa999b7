// Stand-in for Minecraft 26.1 (net.minecraft.server.packs.resources.ResourceManager): finds resources by id.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    // Resources under "<root>/<namespace>/<path>" on the classpath: root "data" for the server, "assets" for the client.
    static ResourceManager classpath(String root) {
        return id -> {
            URL url = ResourceManager.class.getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(url));
        };
    }
}
