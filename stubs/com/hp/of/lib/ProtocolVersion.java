// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib;

/**
 * OpenFlow protocol versions; only the one this project uses.
 */
public enum ProtocolVersion {
    V_1_3;
}
