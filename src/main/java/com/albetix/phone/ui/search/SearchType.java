package com.albetix.phone.ui.search;

/**
 * The kinds of search results; a result's view type is its kind's ordinal.
 */
public enum SearchType {
    ALL, SHORT_VIDEO, MOVIE, SKIT, LIVE, ANCHOR
}
