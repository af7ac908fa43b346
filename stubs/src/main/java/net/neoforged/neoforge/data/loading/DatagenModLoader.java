// Stand-in for NeoForge's DatagenModLoader: data generation never runs on the stand-in host.
package net.neoforged.neoforge.data.loading;

public final class DatagenModLoader {
    private DatagenModLoader() {
    }

    public static boolean isRunningDataGen() {
        return false;
    }
}
