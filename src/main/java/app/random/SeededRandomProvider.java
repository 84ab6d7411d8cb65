package app.random;

import kotlin.random.Random;

import provider.BaseRandomProvider;
import rng.PlatformRandom;

public class SeededRandomProvider extends BaseRandomProvider {
    @Override
    public Random newRandom() {
        return new PlatformRandom();
    }
}
