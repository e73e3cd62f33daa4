package org.fmod.constants;

/**
 * Fixed integer check values.
 */
public final class NumericConstants {
    /**
     * Callers inline these compile-time values, so changing one means recompiling them.
     */
    public static final int FIRST_CODE = -878440380;
    public static final int SECOND_CODE = 1807418107;
}
