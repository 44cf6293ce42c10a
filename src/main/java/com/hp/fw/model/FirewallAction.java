/*
 * Enumerates the three actions a firewall rule can carry.
 */
package com.hp.fw.model;

public enum FirewallAction {
    ALLOW,
    BLOCK,
    WHITELIST;
}
