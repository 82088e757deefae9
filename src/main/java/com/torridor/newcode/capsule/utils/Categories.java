package com.torridor.newcode.capsule.utils;

import java.util.Locale;

/** Maps a capsule slide's material type to its page kind: 0 = quiz, 1 = content, 2 = video. */
public class Categories {

    public static int getMaterialType(String materialType) {
        switch (materialType.toUpperCase(Locale.ROOT)) {
            case "QUIZ":
                return 0;
            case "CONTENTINSHORT":
                return 1;
            case "VIDEO":
                return 2;
            default:
                return -1;
        }
    }
}
