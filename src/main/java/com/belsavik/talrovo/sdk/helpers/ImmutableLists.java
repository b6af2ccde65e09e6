package com.belsavik.talrovo.sdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImmutableLists {

    private ImmutableLists() {
    }

    /**
     * An unmodifiable copy of the list; null stays null.
     */
    public static <T> List<T> copyOf(List<T> list) {
        return list == null ? null : Collections.unmodifiableList(new ArrayList<>(list));
    }
}
