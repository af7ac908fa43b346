// Stand-in for Minecraft's ProblemReporter: collects problems found while reading data.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
