// Stand-in for Minecraft 1.20.1: an atlas stitched in memory from the sprite sources of atlases/<name>.json in all packs.
package net.minecraft.client.renderer.texture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    private TextureAtlas(NativeImage pixels) {
        super(pixels);
    }

    /** The sprite of that name, or the missing sprite. */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        TextureAtlasSprite sprite = sprites.get(name);
        return sprite != null ? sprite : sprites.get(MISSING);
    }

    /** Reads the atlas sources (single and directory) from every pack, loads the sprites and packs them in shelves. */
    public static TextureAtlas stitch(ResourceLocation location, ResourceManager resources) {
        // The JSON name comes from the atlas file name, so textures/atlas/blocks.png reads
        // atlases/blocks.json; Minecraft maps each atlas to its sources by a fixed table.
        String name = location.m_135815_().substring(location.m_135815_().lastIndexOf('/') + 1).replace(".png", "");
        Map<ResourceLocation, ResourceLocation> textures = new LinkedHashMap<>();
        for (Resource resource : resources.getResourceStack(new ResourceLocation(location.m_135827_(), "atlases/" + name + ".json"))) {
            for (JsonElement element : read(resource).getAsJsonArray("sources")) {
                JsonObject source = element.getAsJsonObject();
                String type = source.get("type").getAsString().replace("minecraft:", "");
                if (type.equals("single")) {
                    ResourceLocation id = new ResourceLocation(source.get("resource").getAsString());
                    ResourceLocation sprite = source.has("sprite") ? new ResourceLocation(source.get("sprite").getAsString()) : id;
                    textures.put(sprite, new ResourceLocation(id.m_135827_(), "textures/" + id.m_135815_() + ".png"));
                } else if (type.equals("directory")) {
                    String folder = "textures/" + source.get("source").getAsString();
                    String prefix = source.get("prefix").getAsString();
                    for (ResourceLocation file : resources.listResources(folder, l -> l.m_135815_().endsWith(".png")).keySet()) {
                        String path = file.m_135815_();
                        textures.put(new ResourceLocation(file.m_135827_(), prefix + path.substring(folder.length() + 1, path.length() - 4)), file);
                    }
                } else {
                    // Minecraft 1.20.1 also has filter, unstitch and paletted_permutations
                    // sources, which this stub rejects.
                    throw new IllegalArgumentException("Unknown atlas source type " + type + " in " + resource.sourcePackId());
                }
            }
        }

        List<SpriteContents> contents = new ArrayList<>();
        textures.forEach((sprite, file) -> {
            Resource resource = resources.getResource(file);
            if (resource == null) {
                LogUtils.getLogger().warn("Missing texture {} for sprite {}", file, sprite);
                return;
            }
            try {
                contents.add(new SpriteContents(sprite, NativeImage.m_85058_(resource.m_215507_())));
            } catch (IOException e) {
                LogUtils.getLogger().warn("Unreadable texture {}", file, e);
            }
        });
        contents.add(new SpriteContents(MISSING, missingImage()));
        // Sprites of equal size keep their source order; Minecraft breaks such ties by sprite
        // name.
        contents.sort(Comparator.comparingInt(SpriteContents::m_245330_).reversed()
                .thenComparing(Comparator.comparingInt(SpriteContents::m_246492_).reversed()));

        int area = 0, widest = 0;
        for (SpriteContents c : contents) {
            area += c.m_246492_() * c.m_245330_();
            widest = Math.max(widest, c.m_246492_());
        }
        // Simple shelf packing into a power-of-two width with no size limit; Minecraft's stitcher
        // uses a slot tree and fails past the maximum texture size.
        int width = 16;
        while (width < widest || width * width < area) width *= 2;
        int[][] places = new int[contents.size()][];
        int x = 0, y = 0, shelf = 0;
        for (int i = 0; i < contents.size(); i++) {
            SpriteContents c = contents.get(i);
            if (x + c.m_246492_() > width) {
                x = 0;
                y += shelf;
                shelf = 0;
            }
            places[i] = new int[] {x, y};
            x += c.m_246492_();
            shelf = Math.max(shelf, c.m_245330_());
        }
        int height = 16;
        while (height < y + shelf) height *= 2;

        TextureAtlas atlas = new TextureAtlas(new NativeImage(width, height, true));
        for (int i = 0; i < contents.size(); i++) {
            SpriteContents c = contents.get(i);
            for (int py = 0; py < c.m_245330_(); py++) {
                for (int px = 0; px < c.m_246492_(); px++) {
                    atlas.getPixels().m_84988_(places[i][0] + px, places[i][1] + py, c.image.m_84985_(px, py));
                }
            }
            atlas.sprites.put(c.m_246162_(), new TextureAtlasSprite(c, width, height, places[i][0], places[i][1]));
        }
        return atlas;
    }

    private static JsonObject read(Resource resource) {
        try (InputStreamReader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Magenta and black squares of 8 pixels. */
    private static NativeImage missingImage() {
        NativeImage image = new NativeImage(16, 16, false);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) image.m_84988_(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        return image;
    }
}
