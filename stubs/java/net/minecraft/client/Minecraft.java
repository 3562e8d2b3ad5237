// Stand-in for Minecraft 1.20.1: the client with its level, player, screen, resources, models and frames.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    public static final int WINDOW_WIDTH = 480;
    public static final int WINDOW_HEIGHT = 270;
    private static Minecraft instance;

    @Nullable
    public ClientLevel f_91073_;
    /** This client's player: in one single-player process, the integrated server's player object. */
    @Nullable
    public ServerPlayer player;
    @Nullable
    public Screen screen;
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final Font font = new Font();
    public double mouseX;
    public double mouseY;
    /** The GUI painted in the last frame that had a screen. */
    @Nullable
    public GuiGraphics lastFrame;

    private final IEventBus modBus;
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final List<RepositorySource> packSources = new ArrayList<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private ResourceManager resourceManager = new ResourceManager(List.of(new VanillaPackResources()));

    /** Starts the client: mods add their pack finders and reload listeners on the MOD bus. */
    public Minecraft(IEventBus modBus) {
        instance = this;
        this.modBus = modBus;
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, packSources::add));
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
    }

    public static Minecraft m_91087_() { return instance; }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    public ModelManager m_91304_() { return modelManager; }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return modelManager.m_119428_(atlas)::m_118316_;
    }

    public void m_91152_(@Nullable Screen next) {
        if (screen != null) screen.m_7861_();
        screen = next;
        if (next != null) next.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    /** Finds the packs, stacks them over the classpath resources, rebakes the atlas and models, runs the listeners. */
    public void reloadResources() {
        List<Pack> found = new ArrayList<>();
        for (RepositorySource source : packSources) source.loadPacks(found::add);
        List<PackResources> packs = new ArrayList<>();
        packs.add(new VanillaPackResources());
        for (Pack pack : found) {
            if (pack.getDefaultPosition() == Pack.Position.TOP) packs.add(0, pack.open());
            else packs.add(pack.open());
        }
        resourceManager = new ResourceManager(packs);
        modelManager.reload(resourceManager, textureManager, modBus);
        for (PreparableReloadListener listener : reloadListeners) listener.reload(resourceManager);
    }

    /** One frame: the render tick starts, the screen is painted at the mouse position, the render tick ends. */
    public void runFrame() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        if (screen != null) {
            GuiGraphics graphics = new GuiGraphics(WINDOW_WIDTH, WINDOW_HEIGHT);
            screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0);
            lastFrame = graphics;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    /** Joins the integrated server's world as the named player. */
    public ServerPlayer joinWorld(MinecraftServer server, String name) {
        f_91073_ = new ClientLevel(server.m_129783_());
        player = server.login(name);
        return player;
    }

    /** Leaves the world: the client level is unloaded. */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        f_91073_ = null;
        player = null;
    }

    /** Pick-block on a block of the client level. */
    public ItemStack pickBlock(BlockPos pos) {
        BlockState state = f_91073_.m_8055_(pos);
        return state.m_60734_().m_7397_(f_91073_, pos, state);
    }
}
