/*
 * Checks that each Protocol maps through toIpProtocol to the IpProtocol of the same name.
 */
package com.hp.fw.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

@SuppressWarnings("javadoc")
public class ProtocolTest {

    @Test
    public void everyProtocolHasTheIpProtocolOfItsName() {
        for (Protocol protocol : Protocol.values()) {
            assertEquals(protocol.name(), protocol.toIpProtocol().name());
        }
    }
}
