package com.albetix.phone.event;

/**
 * Posted to close an open lottery panel before a video screen opens.
 */
public class LotteryCloseEvent {
}
