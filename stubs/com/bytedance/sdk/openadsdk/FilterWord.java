// Stand-in for the Pangle ad SDK (not on Maven Central): it serves no ads.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

// A dislike reason; one with options is a group of second-level reasons.
public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    public FilterWord(String name, FilterWord... options) {
        this.name = name;
        this.options = Arrays.asList(options);
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }
}
