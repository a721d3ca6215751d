// Stand-in for the Pangle ad SDK: serves no ads.
package com.bytedance.sdk.openadsdk;

import java.util.*;

// A dislike reason, or a group of second-level ones.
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
