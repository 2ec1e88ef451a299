package com.albetix.phone.ui.search;

/**
 * How the search screen opens: NEW, a new search (history, hot words and guesses first).
 */
public enum SearchModeType {
    NEW
}
