// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * IP protocols, one for each name of com.hp.fw.model.Protocol, which looks them up by name.
 */
public enum IpProtocol {
    TCP,
    UDP,
    ICMP,
    ANY;
}
