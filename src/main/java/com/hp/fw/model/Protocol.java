/*
 * Lists rule protocols and maps each to IpProtocol by its constant name.
 */
package com.hp.fw.model;

import com.hp.util.ip.IpProtocol;

@SuppressWarnings("javadoc")
public enum Protocol {

    TCP,
    UDP,
    ICMP,
    ANY;
    
    public IpProtocol toIpProtocol(){
        return IpProtocol.valueOf(name());
    }
    
}
