/*
 * A runnable walk-through of FirewallRule that asserts nothing, so its output is only for reading.
 * main builds a rule through blockWeb, prints one line per slice followed by that slice's OpenFlow
 * match fields, and ends by printing an equality check against a second rule.
 */
package com.hp.fw.model;

import com.hp.of.lib.match.Match;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.SubnetMask;
import com.hp.util.ip.TcpUdpPort;

import java.util.UUID;

/**
 * Builds one bidirectional ANY rule, slices it and prints each slice with its hash and OpenFlow
 * match, then compares it with a rule that differs only in name and id.
 */
public class FirewallRuleExample {

    public static void main(String[] args) {
        FirewallRule rule = blockWeb("block web");

        for (FirewallRule slice : rule.sliceRule()) {
            // The hash must be generated before getHash is printed, since the tests show a freshly
            // built rule has no hash yet.
            slice.generateHash();
            System.out.println(slice + " " + slice.getProtocol() + " " + slice.getSrc() + " port "
                    + slice.getSrcPort() + " -> " + slice.getDst() + " port " + slice.getDstPort()
                    + " hash " + slice.getHash());
            for (Match.Field field : slice.toMatch().getMatchFields()) {
                System.out.println("    " + field.getType() + " = " + field.getValue()
                        + (field.getMask() == null ? "" : " / " + field.getMask()));
            }
        }

        // Each call to blockWeb gives a fresh random id, so this line expects true: the tests
        // treat rules differing only in id and name as equal.
        System.out.println("equal to a rule differing only in name and id: "
                + rule.equals(blockWeb("block web, again")));
    }

    private static FirewallRule blockWeb(String name) {
        // The rule has no source port, destination port 80, protocol ANY and is bidirectional. The
        // slicing test gives four slices for this shape: TCP, UDP and the reverse of each.
        return new FirewallRule(UUID.randomUUID(),
                name,
                IpAddress.valueOf("10.0.0.0"),
                null,
                SubnetMask.valueOf("255.0.0.0"),
                IpAddress.valueOf("192.168.1.10"),
                TcpUdpPort.valueOf(80, Protocol.ANY.toIpProtocol()),
                null,
                Protocol.ANY,
                FirewallAction.BLOCK,
                FirewallRule.APP_ID_STATIC_FW,
                true,
                100,
                false);
    }
}
