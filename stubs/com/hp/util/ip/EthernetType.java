// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * Ethernet frame types; only the one this project uses.
 */
public enum EthernetType {
    IPv4;
}
