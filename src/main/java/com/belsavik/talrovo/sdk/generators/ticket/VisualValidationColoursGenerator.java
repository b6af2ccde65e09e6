package com.belsavik.talrovo.sdk.generators.ticket;

/** The colours a ticket shows for visual validation (ARGB), which change with time. */
public interface VisualValidationColoursGenerator {
    int[] getColours();
}
