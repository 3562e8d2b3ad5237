package com.valrenex.client.texture;

import com.valrenex.color.ColorExtractor;
import com.valrenex.color.ColorMapping;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;

/**
 * Manages a pre-allocated 256x256 atlas sprite that contains
 * a grid of 16x16 slots, each optionally recolored.
 *
 * At render time, we compute sub-UV coordinates to point to the correct slot
 * within this single atlas sprite.
 */
@OnlyIn(Dist.CLIENT)
public class RecoloredSpriteManager {
    /**
     * Slot state changes only in ensureUploaded, which processPendingUploads runs on the render
     * thread. requestUpload touches only the concurrent map and queue.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final RecoloredSpriteManager INSTANCE = new RecoloredSpriteManager();

    public static RecoloredSpriteManager getInstance() { return INSTANCE; }

    // Atlas is 256x256 in the block atlas
    public static final int ATLAS_SIZE = 256;
    /**
     * SLOT_SIZE * GRID_SIZE must equal ATLAS_SIZE (16 * 16 = 256), or slots run past the sprite.
     */
    public static final int SLOT_SIZE = 16;
    public static final int GRID_SIZE = ATLAS_SIZE / SLOT_SIZE;  // 16x16 grid
    public static final int SLOT_COUNT = GRID_SIZE * GRID_SIZE;   // 256 total slots

    // The ResourceLocation we use to find our atlas sprite
    public static final ResourceLocation ATLAS_SPRITE_LOC =
        new ResourceLocation("valrenex", "recolored_atlas");

    // Cached sprite info
    private TextureAtlasSprite atlasSprite;
    private int atlasTextureId;
    private int baseX, baseY; // pixel offset of our atlas area within the block atlas

    // Map of (texture, ColorMapping) key -> slot index
    private final ConcurrentHashMap<Long, Integer> slotAssignments = new ConcurrentHashMap<>();
    /**
     * Reverse of slotAssignments (slot -> key), so eviction can drop the map entry. A key is in
     * the map exactly when assignmentKeys of its slot holds it.
     */
    private final Long[] assignmentKeys = new Long[SLOT_COUNT];
    private final long[] lastAccessTick = new long[SLOT_COUNT];
    /**
     * A slot that is not ready is never returned by lookups, even if a key maps to it.
     */
    private final boolean[] slotReady = new boolean[SLOT_COUNT];

    // Queue of free slots
    private final ConcurrentLinkedQueue<Integer> freeSlots = new ConcurrentLinkedQueue<>();

    // Pending upload requests (consumed on the render thread)
    private final ConcurrentLinkedQueue<PendingUpload> pendingUploads = new ConcurrentLinkedQueue<>();

    private record PendingUpload(ResourceLocation texLoc, ColorMapping mapping) {}

    /**
     * Volatile so a reset by markNeedsReInit is seen by later calls to getSlotIndex and
     * requestUpload.
     */
    private volatile boolean initialized = false;
    private volatile boolean needsChunkRebuild = false;

    /**
     * Called when the block atlas is baked and our sprite is available.
     * Must be called from the render thread.
     */
    public void onAtlasReady() {
        // Resets all slot state on each call, because a freshly baked atlas holds the white
        // placeholder again, not earlier uploads.
        TextureAtlas atlas = Minecraft.m_91087_().m_91304_().m_119428_(
            InventoryMenu.f_39692_);
        this.atlasSprite = atlas.m_118316_(ATLAS_SPRITE_LOC);

        if (this.atlasSprite == null) {
            LOGGER.error("[BBC] Recolored atlas sprite is null!");
            this.initialized = false;
            return;
        }

        // Check if the sprite fell back to missing texture
        ResourceLocation spriteName = this.atlasSprite.m_245424_().m_246162_();
        // If the PNG was not found, the atlas substitutes the missing-texture sprite. Writing
        // slots into that area must be avoided.
        if (spriteName.m_135815_().contains("missingno")) {
            LOGGER.error("[BBC] Recolored atlas sprite resolved to missing texture!");
            this.initialized = false;
            return;
        }

        // Get GL texture ID
        this.atlasTextureId = atlas.m_117963_();

        // Get sprite UV bounds and atlas dimensions
        float u0 = atlasSprite.m_118409_();
        float u1 = atlasSprite.m_118410_();
        float v0 = atlasSprite.m_118411_();
        float v1 = atlasSprite.m_118412_();
        int spriteW = atlasSprite.m_245424_().m_246492_(); // actual texture dimensions
        int spriteH = atlasSprite.m_245424_().m_245330_();

        // A zero UV range would divide by zero when deriving the atlas size below.
        if (u1 == u0 || v1 == v0) {
            LOGGER.error("[BBC] Sprite has zero UV range!");
            this.initialized = false;
            return;
        }

        // Compute atlas dimensions from UV range and sprite size
        int atlasWidth = Math.round(spriteW / (u1 - u0));
        int atlasHeight = Math.round(spriteH / (v1 - v0));

        // Round to nearest integer to avoid floating-point imprecision
        this.baseX = Math.round(u0 * atlasWidth);
        this.baseY = Math.round(v0 * atlasHeight);

        LOGGER.info("[BBC] Atlas sprite ready at ({}, {}), atlas size: {}x{}, sprite: {}x{}",
            baseX, baseY, atlasWidth, atlasHeight, spriteW, spriteH);
        this.slotAssignments.clear();
        Arrays.fill(this.assignmentKeys, null);
        Arrays.fill(this.slotReady, false);
        Arrays.fill(this.lastAccessTick, 0L);
        this.freeSlots.clear();
        this.pendingUploads.clear();
        this.needsChunkRebuild = false;
        // Slots are freed in index order, so first allocations fill the grid from the top-left.
        for (int i = 0; i < SLOT_COUNT; i++) {
            this.freeSlots.add(i);
        }

        this.initialized = true;
    }

    /**
     * Compute the sub-UV for a given slot index within the atlas sprite.
     * Returns [u0, v0, u1, v1] in the block atlas UV space.
     */
    public float[] getSlotUVs(int slotIndex) {
        // Example: slot 37 gives col 5, row 2. U runs from 5/16 to 6/16 of the sprite's U range.
        int col = slotIndex % GRID_SIZE;
        int row = slotIndex / GRID_SIZE;

        // Get the full sprite's UV bounds
        float spriteU0 = atlasSprite.m_118409_();
        float spriteV0 = atlasSprite.m_118411_();
        float spriteURange = atlasSprite.m_118410_() - spriteU0;
        float spriteVRange = atlasSprite.m_118412_() - spriteV0;

        // Map slot coordinates to UV space
        float slotU0 = spriteU0 + (col / (float) GRID_SIZE) * spriteURange;
        float slotV0 = spriteV0 + (row / (float) GRID_SIZE) * spriteVRange;
        float slotU1 = spriteU0 + ((col + 1) / (float) GRID_SIZE) * spriteURange;
        float slotV1 = spriteV0 + ((row + 1) / (float) GRID_SIZE) * spriteVRange;

        return new float[] { slotU0, slotV0, slotU1, slotV1 };
    }

    /**
     * Get slot index if the recolored texture is ready, WITHOUT triggering an upload.
     * Does NOT block. Returns -1 if not uploaded yet.
     */
    public int getSlotIndex(ResourceLocation originalTex, ColorMapping mapping) {
        // Returns only ready slots and never queues work; callers pair it with requestUpload.
        if (!initialized) return -1;
        long key = computeKey(originalTex, mapping);
        Integer slot = slotAssignments.get(key);
        if (slot != null && slotReady[slot]) {
            lastAccessTick[slot] = getGameTick();
            return slot;
        }
        return -1;
    }

    /**
     * Queue a recolored texture for upload on the render thread.
     * No GL calls, only concurrent collection operations.
     * The third parameter is unused.
     */
    public void requestUpload(ResourceLocation texLoc, ColorMapping mapping,
                              @Nullable Object unused) {
        if (!initialized) return;
        long key = computeKey(texLoc, mapping);
        // Pairs queued twice before processing are harmless: ensureUploaded returns the existing
        // ready slot.
        if (slotAssignments.containsKey(key)) return;
        pendingUploads.add(new PendingUpload(texLoc, mapping));
    }

    /**
     * Process up to 32 pending GL uploads. Call ONLY from the render thread.
     * Flags a chunk rebuild if any upload succeeded.
     */
    public void processPendingUploads() {
        if (!initialized || pendingUploads.isEmpty()) return;

        boolean uploaded = false;
        int count = 0;
        PendingUpload pending;
        // At most 32 attempts per call, failures included, bound the GL work per frame. The rest
        // stay queued.
        while (count < 32 && (pending = pendingUploads.poll()) != null) {
            int slot = ensureUploaded(pending.texLoc, pending.mapping);
            if (slot >= 0) uploaded = true;
            count++;
        }
        if (uploaded) {
            needsChunkRebuild = true;
        }
    }

    /**
     * Check if needs chunk rebuild after processing uploads.
     */
    public boolean consumeNeedsRebuild() {
        // Reported only once the queue is empty, so a burst of uploads leads to one chunk rebuild
        // instead of one per batch.
        if (needsChunkRebuild && pendingUploads.isEmpty()) {
            needsChunkRebuild = false;
            return true;
        }
        return false;
    }

    /** Try to initialize if atlas is ready but not yet initialized. */
    public void tryInit() {
        if (!initialized) {
            onAtlasReady();
        }
    }

    /** Mark as needing re-initialization (e.g., after resource reload). */
    public void markNeedsReInit() {
        this.initialized = false;
    }

    /**
     * Ensure a mapped texture is uploaded to a slot in our atlas.
     * Returns the slot index, or -1 if unable to allocate.
     *
     * Applies color mapping to every pixel of the source texture.
     */
    public int ensureUploaded(ResourceLocation originalTex, ColorMapping mapping) {
        if (!initialized) return -1;

        long key = computeKey(originalTex, mapping);

        // Already assigned?
        Integer existingSlot = slotAssignments.get(key);
        if (existingSlot != null && slotReady[existingSlot]) {
            lastAccessTick[existingSlot] = getGameTick();
            return existingSlot;
        }

        // Allocate a free slot (or recycle the least recently used one)
        int slot = allocateSlot();
        if (slot < 0) {
            LOGGER.warn("[BBC] No free sprite slots available!");
            return -1;
        }

        // Upload the recolored texture pixels into the slot
        boolean success = uploadSlot(slot, originalTex, mapping);
        if (success) {
            slotAssignments.put(key, slot);
            assignmentKeys[slot] = key;
            slotReady[slot] = true;
            lastAccessTick[slot] = getGameTick();
            return slot;
        } else {
            // The slot goes back to the free queue. If it was evicted for this attempt, its old
            // key is already gone.
            freeSlots.add(slot);
            return -1;
        }
    }

    /**
     * Free slots come first, then the least-recently used assigned slot. Returns -1 only when
     * nothing is free and nothing is assigned.
     */
    private int allocateSlot() {
        Integer free = freeSlots.poll();
        if (free != null) return free;

        // Evict least recently used
        int oldest = -1;
        long oldestTick = Long.MAX_VALUE;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Strict less-than keeps the lowest index on equal ticks.
            if (assignmentKeys[i] != null && lastAccessTick[i] < oldestTick) {
                oldestTick = lastAccessTick[i];
                oldest = i;
            }
        }
        if (oldest >= 0) {
            // Remove old assignment
            Long oldKey = assignmentKeys[oldest];
            if (oldKey != null) {
                slotAssignments.remove(oldKey);
            }
            assignmentKeys[oldest] = null;
            slotReady[oldest] = false;
            return oldest;
        }
        return -1;
    }

    /**
     * Load the original texture as a NativeImage, apply the color mapping,
     * resize to 16x16 if needed, and upload into our atlas at the slot's position.
     *
     * Returns true on success, false on failure.
     */
    private boolean uploadSlot(int slot, ResourceLocation originalTex, ColorMapping mapping) {
        try {
            ResourceLocation pngLoc = new ResourceLocation(
                originalTex.m_135827_(), "textures/" + originalTex.m_135815_() + ".png");
            Resource resource = Minecraft.m_91087_().m_91098_().m_215593_(pngLoc);
            NativeImage original = NativeImage.m_85058_(resource.m_215507_());

            // Apply color mapping
            NativeImage recolored = applyMapping(original, mapping);
            original.close();

            // Resize to 16x16 if needed
            NativeImage finalImg = recolored;
            // Non-square sources are squeezed: a 16x64 strip gives scaleY 4, so rows 0, 4, ..., 60
            // are kept.
            if (recolored.m_84982_() != SLOT_SIZE || recolored.m_85084_() != SLOT_SIZE) {
                finalImg = scaleImage(recolored, SLOT_SIZE, SLOT_SIZE);
                recolored.close();
            }

            // Compute pixel position in the atlas
            int col = slot % GRID_SIZE;
            int row = slot / GRID_SIZE;
            int pixelX = baseX + col * SLOT_SIZE;
            int pixelY = baseY + row * SLOT_SIZE;

            // Upload the pixel data into the bound atlas texture
            RenderSystem.bindTexture(atlasTextureId);
            finalImg.m_85013_(0, pixelX, pixelY, 0, 0,
                SLOT_SIZE, SLOT_SIZE,
                false,
                false,
                false,
                false
            );
            finalImg.close();

            // Regenerate mipmaps for the atlas
            GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);

            return true;
        } catch (Exception e) {
            LOGGER.error("[BBC] Failed to upload recolored texture for slot {}: {}",
                slot, originalTex, e);
            return false;
        }
    }

    /**
     * Apply the color mapping to each pixel.
     */
    private NativeImage applyMapping(NativeImage source, ColorMapping mapping) {
        int w = source.m_84982_();
        int h = source.m_85084_();
        NativeImage result = new NativeImage(w, h, false);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int abgr = source.m_84985_(x, y);
                int argb = ColorExtractor.abgrToArgb(abgr);
                int remapped = mapping.remap(argb);
                result.m_84988_(x, y, ColorExtractor.argbToAbgr(remapped));
            }
        }

        return result;
    }

    /**
     * Simple nearest-neighbor scale.
     */
    private NativeImage scaleImage(NativeImage src, int targetW, int targetH) {
        NativeImage dst = new NativeImage(targetW, targetH, false);
        // Example: 32 -> 16 gives scale 2, so dst(x, y) takes src(2x, 2y). The min clamps guard
        // float rounding at the last column and row.
        float scaleX = (float) src.m_84982_() / targetW;
        float scaleY = (float) src.m_85084_() / targetH;
        for (int y = 0; y < targetH; y++) {
            for (int x = 0; x < targetW; x++) {
                int srcX = Math.min((int) (x * scaleX), src.m_84982_() - 1);
                int srcY = Math.min((int) (y * scaleY), src.m_85084_() - 1);
                dst.m_84988_(x, y, src.m_84985_(srcX, srcY));
            }
        }
        return dst;
    }

    private long computeKey(ResourceLocation texLoc, ColorMapping mapping) {
        return (long) texLoc.hashCode() * 0x9E3779B97F4A7C15L + mapping.computeHash();
    }

    private long getGameTick() {
        return Minecraft.m_91087_().f_91073_ != null
            ? Minecraft.m_91087_().f_91073_.m_46467_()
            : System.currentTimeMillis();
    }

    /**
     * Atlas pixels are left as they are. Slots are only marked free and not ready, so lookups miss
     * until each is uploaded again. Does not change initialized.
     */
    public void clearAll() {
        slotAssignments.clear();
        Arrays.fill(assignmentKeys, null);
        Arrays.fill(slotReady, false);
        freeSlots.clear();
        pendingUploads.clear();
        needsChunkRebuild = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            freeSlots.add(i);
        }
    }

    public boolean isInitialized() { return initialized; }

    @Nullable
    public TextureAtlasSprite getAtlasSprite() { return atlasSprite; }
}
