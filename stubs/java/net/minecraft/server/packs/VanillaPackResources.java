// Stand-in for Minecraft 1.20.1: one pack over the classpath, holding the stand-in's and the mod's resources.
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public class VanillaPackResources implements PackResources {
    private static final ClassLoader LOADER = VanillaPackResources.class.getClassLoader();

    @Nullable
    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        return open(String.join("/", elements));
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return open(type.getDirectory() + "/" + location.m_135827_() + "/" + location.m_135815_());
    }

    @Nullable
    private static IoSupplier<InputStream> open(String path) {
        URL url = LOADER.getResource(path);
        return url == null ? null : url::openStream;
    }

    /**
     * Lists only classpath roots that are folders, so jar entries are skipped, unlike Minecraft's
     * vanilla pack.
     */
    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        for (Path dir : directories(type.getDirectory() + "/" + namespace + "/" + path)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String relative = dir.relativize(file).toString().replace('\\', '/');
                    output.accept(new ResourceLocation(namespace, path + "/" + relative), () -> Files.newInputStream(file));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Scans folders for namespaces; Minecraft's vanilla pack returns the fixed set it was built
     * with.
     */
    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        for (Path dir : directories(type.getDirectory())) {
            try (Stream<Path> children = Files.list(dir)) {
                children.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return namespaces;
    }

    /** The folders of that path in every classpath root that is a folder. */
    private static List<Path> directories(String path) {
        List<Path> dirs = new ArrayList<>();
        try {
            for (URL url : Collections.list(LOADER.getResources(path))) {
                if ("file".equals(url.getProtocol())) dirs.add(Path.of(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + path, e);
        }
        return dirs;
    }

    @Nullable
    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException {
        IoSupplier<InputStream> meta = m_8017_("pack.mcmeta");
        if (meta == null) return null;
        try (InputStream in = meta.get()) {
            // Bad JSON or a bad section throws here; Minecraft logs such errors and returns null.
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.has(serializer.m_7991_()) ? serializer.m_6322_(json.getAsJsonObject(serializer.m_7991_())) : null;
        }
    }

    @Override
    public String m_5542_() { return "vanilla"; }

    @Override
    public void close() {
    }
}
