package com.alvira.materialhome.hdt.ui.view;

/**
 * A name with the letter it sorts under ("@" first, "#" last).
 */
public class CitySortModel {
    private String name;
    private String sortLetters;

    public CitySortModel(String name, String sortLetters) {
        this.name = name;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
