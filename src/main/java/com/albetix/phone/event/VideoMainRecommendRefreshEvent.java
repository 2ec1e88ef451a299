package com.albetix.phone.event;

/**
 * Posted to make the home recommend page refresh.
 */
public class VideoMainRecommendRefreshEvent {
}
