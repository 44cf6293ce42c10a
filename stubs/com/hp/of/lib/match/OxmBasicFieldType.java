// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib.match;

/**
 * The OpenFlow basic match field types that FirewallRule.toMatch uses.
 */
public enum OxmBasicFieldType {
    ETH_TYPE,
    VLAN_VID,
    IP_PROTO,
    IPV4_SRC,
    IPV4_DST,
    TCP_SRC,
    TCP_DST,
    UDP_SRC,
    UDP_DST;
}
