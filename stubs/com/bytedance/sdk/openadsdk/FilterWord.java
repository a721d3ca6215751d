// Stand-in for the Pangle ad SDK (not served by Maven Central): plain ad service that answers every ad request with "no ad", only the members this app calls.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

// A dislike reason; a reason with options is a group of second-level reasons.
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
