package com.albetix.phone.event;

/**
 * Posted when a bank or payout account was added, so account lists reload.
 */
public class BankCardUpdateEvent {
}
