/*
 * Kotlin platform hook that makes the default Random draw from a ThreadLocalRandom-backed,
 * per-thread generator.
 */
package app.random;

import kotlin.random.Random;

import kotlin.internal.PlatformImplementations;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class SeededRandomProvider extends PlatformImplementations {
    @Override
    public Random defaultPlatformRandom() {
        return new PlatformThreadLocalRandom();
    }
}
