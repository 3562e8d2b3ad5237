// Stand-in for Minecraft 1.20.1: a seeded random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    long nextLong();

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return random::nextLong;
    }
}
