// Stand-in for Minecraft 1.20.1: a found pack; one without a readable "pack" section is refused.
package net.minecraft.server.packs.repository;

import com.mojang.logging.LogUtils;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final Position defaultPosition;

    private Pack(String id, ResourcesSupplier resources, Position defaultPosition) {
        this.id = id;
        this.resources = resources;
        this.defaultPosition = defaultPosition;
    }

    /**
     * Title, required, type and source are ignored here; Minecraft keeps them on the pack.
     */
    @Nullable
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        try (PackResources pack = resources.open(id)) {
            if (pack.m_5550_(PackMetadataSection.TYPE) == null) {
                LogUtils.getLogger().warn("Missing metadata in pack {}", id);
                return null;
            }
        } catch (IOException e) {
            LogUtils.getLogger().warn("Couldn't load pack metadata of {}", id, e);
            return null;
        }
        return new Pack(id, resources, position);
    }

    public Position getDefaultPosition() { return defaultPosition; }

    public PackResources open() { return resources.open(id); }

    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
