/*
 * Serves the pack's bytes from static arrays built once at class load, so every lookup and listing
 * hands out the same content. Direct lookup (m_214146_) and prefix listing (m_8031_) expose the
 * same two locations, and m_5698_ advertises exactly their two namespaces. Pack metadata is
 * answered twice, as raw pack.mcmeta bytes and as a parsed "pack" section, with identical values.
 */
package com.valrenex.client.pack;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only in-memory pack with two resources: a white ATLAS_SIZE square PNG at
 * valrenex:textures/recolored_atlas.png, and a minecraft:atlases/blocks.json whose
 * single source names that texture. This reserves an area in the block atlas that
 * RecoloredSpriteManager later writes into.
 */
@OnlyIn(Dist.CLIENT)
public class GeneratedPackResources implements PackResources {

    public static final int ATLAS_SIZE = 256;

    private final String id;

    /**
     * Built in the class initializer; ATLAS_SIZE is a compile-time constant, so it is already set
     * here.
     */
    private static final byte[] WHITE_ATLAS_PNG = generateWhitePng(ATLAS_SIZE, ATLAS_SIZE);
    private static final byte[] ATLAS_JSON_BYTES;

    static {
        // One "minecraft:single" source whose resource omits the "textures/" prefix and ".png"
        // suffix that the served texture path carries.
        String atlasJson = "{\n"
            + "  \"sources\": [\n"
            + "    {\n"
            + "      \"type\": \"minecraft:single\",\n"
            + "      \"resource\": \"valrenex:recolored_atlas\"\n"
            + "    }\n"
            + "  ]\n"
            + "}\n";
        ATLAS_JSON_BYTES = atlasJson.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] generateWhitePng(int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", baos);
            return baos.toByteArray();
        } catch (Exception e) {
            // On any encoding failure the texture is served as an empty byte stream rather than
            // failing class initialization.
            return new byte[0];
        }
    }

    public GeneratedPackResources(String id) {
        this.id = id;
    }

    @Override
    public String m_5542_() {
        return this.id;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        // Only a single-element path exactly equal to "pack.mcmeta" matches; nested or multi-part
        // paths return null.
        if (elements.length == 1 && "pack.mcmeta".equals(elements[0])) {
            // Keep description and pack_format in step with the values built in m_5550_.
            String meta = "{\"pack\":{\"description\":\"BBC Generated Sprites\",\"pack_format\":15}}";
            return () -> new ByteArrayInputStream(meta.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Server data requests never see these resources.
        if (type != PackType.CLIENT_RESOURCES) return null;

        if ("valrenex".equals(location.m_135827_())
                && "textures/recolored_atlas.png".equals(location.m_135815_())) {
            // Each call opens a fresh stream over the shared array, so concurrent readers keep
            // separate positions.
            return () -> new ByteArrayInputStream(WHITE_ATLAS_PNG);
        }

        if ("minecraft".equals(location.m_135827_())
                && "atlases/blocks.json".equals(location.m_135815_())) {
            return () -> new ByteArrayInputStream(ATLAS_JSON_BYTES);
        }

        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES) return;

        if ("valrenex".equals(namespace)) {
            String texPath = "textures/recolored_atlas.png";
            // A prefix match: for example a requested path of "textures" or "textures/" lists the
            // texture, while "models" lists nothing.
            if (texPath.startsWith(path)) {
                output.accept(
                    new ResourceLocation("valrenex", texPath),
                    () -> new ByteArrayInputStream(WHITE_ATLAS_PNG));
            }
        }

        if ("minecraft".equals(namespace)) {
            String atlasPath = "atlases/blocks.json";
            if (atlasPath.startsWith(path)) {
                output.accept(
                    new ResourceLocation("minecraft", atlasPath),
                    () -> new ByteArrayInputStream(ATLAS_JSON_BYTES));
            }
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        // Any other pack type reports no namespaces, consistent with the type checks in both
        // lookup methods.
        return type == PackType.CLIENT_RESOURCES
            ? Set.of("valrenex", "minecraft")
            : Set.of();
    }

    @Nullable
    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException {
        // Only the "pack" section is answered; every other serializer gets null.
        if ("pack".equals(serializer.m_7991_())) {
            JsonObject obj = new JsonObject();
            obj.addProperty("description", "BBC Generated Sprites");
            obj.addProperty("pack_format", 15);
            return serializer.m_6322_(obj);
        }
        return null;
    }

    /**
     * Nothing to release, since all data lives in static arrays.
     */
    @Override
    public void close() {}
}
