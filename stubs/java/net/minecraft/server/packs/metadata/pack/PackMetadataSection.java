// Stand-in for Minecraft 1.20.1: the "pack" section of pack.mcmeta.
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record PackMetadataSection(Component description, int packFormat) {
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = new MetadataSectionSerializer<>() {
        @Override
        public String m_7991_() { return "pack"; }

        @Override
        public PackMetadataSection m_6322_(JsonObject json) {
            // Takes the description as a plain string only; Minecraft parses it as JSON chat text.
            return new PackMetadataSection(Component.m_237113_(json.get("description").getAsString()),
                    json.get("pack_format").getAsInt());
        }
    };
}
