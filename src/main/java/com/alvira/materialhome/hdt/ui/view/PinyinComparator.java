/*
 * Orders items by their sort-letter string, putting "@" before everything and "#" after
 * everything; all other values compare lexicographically.
 */
package com.alvira.materialhome.hdt.ui.view;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CitySortModel> {
    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }


    }
}
