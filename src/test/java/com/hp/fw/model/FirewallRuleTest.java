package com.hp.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.magellan.persistence.annotations.Column;
import com.hp.magellan.persistence.annotations.Index;
import com.hp.magellan.persistence.annotations.PartitionKey;
import com.hp.magellan.persistence.annotations.Persistent;
import com.hp.of.lib.match.Match;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.SubnetMask;
import com.hp.util.ip.TcpUdpPort;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Entity;

import org.junit.Test;

@SuppressWarnings("javadoc")
public class FirewallRuleTest {

    /**
     * A null port argument leaves that port unset. A non-null one is built with the IpProtocol of
     * the rule's own protocol.
     */
    private static FirewallRule rule(Protocol protocol, Integer srcPort, Integer dstPort, boolean bidirectional,
                                     Integer vlanId) {
        return new FirewallRule(UUID.randomUUID(), "rule",
                IpAddress.valueOf("10.0.0.1"),
                srcPort == null ? null : TcpUdpPort.valueOf(srcPort, protocol.toIpProtocol()),
                null,
                IpAddress.valueOf("192.168.1.0"),
                dstPort == null ? null : TcpUdpPort.valueOf(dstPort, protocol.toIpProtocol()),
                SubnetMask.valueOf("255.255.255.0"),
                protocol, FirewallAction.BLOCK, FirewallRule.APP_ID_STATIC_FW, bidirectional, vlanId, false);
    }

    private static List<String> fields(Match match) {
        List<String> fields = new ArrayList<String>();
        for (Match.Field field : match.getMatchFields()) {
            fields.add(field.getType() + "=" + field.getValue() + (field.getMask() == null ? "" : "/" + field.getMask()));
        }
        return fields;
    }

    // Rule identity

    @Test
    public void rulesDifferingOnlyInIdNameBidirectionalOrDisabledAreEqual() {
        FirewallRule a = rule(Protocol.TCP, null, 80, false, 100);
        FirewallRule b = rule(Protocol.TCP, null, 80, true, 100);
        b.setName("other");
        b.setDisabled(true);
        // No hash exists before comparing. The regex check afterwards shows that equals or
        // hashCode fills it in.
        assertNull(a.getHash());

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Forty lower-case hex digits are 160 bits, the length of a SHA-1 digest.
        assertTrue(a.getHash().matches("[0-9a-f]{40}"));
    }

    @Test
    public void hashOfEmptyAllowRuleIsShaHexOfPlaceholders() {
        FirewallRule rule = new FirewallRule();
        // With only the action set, every other part of the hashed text is a placeholder.
        rule.setAction(FirewallAction.ALLOW);
        rule.generateHash();
        // SHA-1 of "NULL_SRCNULL_SRCPORTNULL_SRCSUBNETNULL_DSTNULL_DSTPORTNULL_DSTSUBNETNULL_PROTOCOL
        // NULL_VLANIDNULL_SCHEDULED_FINAL_DATENULL_SCHEDULED_INITIAL_DATENULL_APPIDALLOW", one line.
        assertEquals("b1ecfdd9f2c8d77c0b6158b8143eaea103d9869f", rule.getHash());
    }

    @Test
    public void differentActionOrSubclassIsNotEqual() {
        FirewallRule allow = rule(Protocol.TCP, null, 80, false, 100);
        allow.setAction(FirewallAction.ALLOW);
        assertFalse(allow.equals(rule(Protocol.TCP, null, 80, false, 100)));

        // Two default rules hold identical fields, so inequality here shows equals compares exact
        // classes and not just instanceof.
        assertFalse(new FirewallRule().equals(new FirewallRule() {}));
    }

    @Test
    public void toStringGivesId() {
        FirewallRule rule = rule(Protocol.TCP, null, 80, false, 100);
        assertEquals("FirewallRule [id=" + rule.getId() + "]", rule.toString());
    }

    // reverse and changeProtocol

    @Test
    public void reverseSwapsAddressPortAndSubnet() {
        // Both ports are set, so each swap is observable. assertSame requires the reversed rule to
        // reuse the same objects rather than copies.
        FirewallRule rule = rule(Protocol.TCP, 1234, 80, false, 100);
        FirewallRule reversed = rule.reverse();

        assertSame(rule.getDst(), reversed.getSrc());
        assertSame(rule.getDstPort(), reversed.getSrcPort());
        assertSame(rule.getDstSubnet(), reversed.getSrcSubnet());
        assertSame(rule.getSrc(), reversed.getDst());
        assertSame(rule.getSrcPort(), reversed.getDstPort());
        assertSame(rule.getSrcSubnet(), reversed.getDstSubnet());
    }

    @Test
    public void changeProtocolRebuildsPortsAndKeepsHardTimeout() {
        // TcpUdpPort has no equals of its own, so ports are compared by toString, e.g. "1234/UDP".
        FirewallRule rule = rule(Protocol.ANY, 1234, 80, false, 100);
        rule.setHardTimeout(30);
        FirewallRule udp = rule.changeProtocol(Protocol.UDP);

        assertEquals(Protocol.UDP, udp.getProtocol());
        assertEquals(TcpUdpPort.valueOf(1234, Protocol.UDP.toIpProtocol()).toString(), udp.getSrcPort().toString());
        assertEquals(TcpUdpPort.valueOf(80, Protocol.UDP.toIpProtocol()).toString(), udp.getDstPort().toString());
        assertEquals(Integer.valueOf(30), udp.getHardTimeout());
    }

    // toMatch

    @Test
    public void toMatchGivesEthTypeFirstMaskedSubnetAndSkipsPortZero() {
        // Source port 0 yields no TCP_SRC. The source has no mask, and ETH_TYPE must come first
        // with VLAN_VID last.
        assertEquals(Arrays.asList("ETH_TYPE=IPv4", "IPV4_SRC=10.0.0.1", "IPV4_DST=192.168.1.0/255.255.255.0",
                                   "IP_PROTO=TCP", "TCP_DST=80", "VLAN_VID=100"),
                     fields(rule(Protocol.TCP, 0, 80, false, 100).toMatch()));
    }

    @Test
    public void toMatchOfAnyAddsNoProtocolOrPortsAndVlanZeroAddsNoVlan() {
        // Although ports 1234 and 80 are given, ANY adds neither IP_PROTO nor port fields.
        assertEquals(Arrays.asList("ETH_TYPE=IPv4", "IPV4_SRC=10.0.0.1", "IPV4_DST=192.168.1.0/255.255.255.0"),
                     fields(rule(Protocol.ANY, 1234, 80, false, 0).toMatch()));
    }

    @Test
    public void toMatchOfUdpSelectsUdpPorts() {
        // subList(3, 7) skips ETH_TYPE, IPV4_SRC and IPV4_DST and keeps the last four fields.
        assertEquals(Arrays.asList("IP_PROTO=UDP", "UDP_SRC=53", "UDP_DST=53", "VLAN_VID=100"),
                     fields(rule(Protocol.UDP, 53, 53, false, 100).toMatch()).subList(3, 7));
    }

    // sliceRule

    @Test
    public void sliceOfBidirectionalAnyWithPortGivesTcpUdpAndTheirReverses() {
        FirewallRule rule = rule(Protocol.ANY, null, 80, true, 100);
        List<FirewallRule> slices = rule.sliceRule();

        assertEquals(4, slices.size());
        assertEquals(Protocol.TCP, slices.get(0).getProtocol());
        assertEquals(Protocol.UDP, slices.get(1).getProtocol());
        // The order checked is TCP, UDP, reversed TCP, reversed UDP. Slice 3 must carry the
        // original source object as its destination.
        assertEquals(slices.get(0).reverse(), slices.get(2));
        assertEquals(slices.get(1).reverse(), slices.get(3));
        assertSame(rule.getSrc(), slices.get(3).getDst());
    }

    @Test
    public void sliceOfRuleNeedingNoSplitHoldsTheRuleItself() {
        // With no ports and one direction there is nothing to split. The list must hold the very
        // same instance.
        FirewallRule rule = rule(Protocol.ANY, null, null, false, 100);
        List<FirewallRule> slices = rule.sliceRule();

        assertEquals(1, slices.size());
        assertSame(rule, slices.get(0));
    }

    // Storage mapping

    @Test
    public void storageAnnotationsAreReadableAtRunTime() throws Exception {
        // getAnnotation sees these only because each annotation has RUNTIME retention; otherwise
        // it returns null and these lines throw.
        assertEquals("firewallrules", FirewallRule.class.getAnnotation(Entity.class).name());
        assertNotNull(FirewallRule.class.getAnnotation(Persistent.class));

        Field id = FirewallRule.class.getDeclaredField("id");
        assertEquals("id", id.getAnnotation(PartitionKey.class).name());
        assertEquals("varchar", id.getAnnotation(Column.class).type());
        assertEquals("name", FirewallRule.class.getDeclaredField("name").getAnnotation(Index.class).name());
    }

    @Test
    public void fieldConstantsNameDeclaredColumns() throws Exception {
        // First gathers every declared column name. Then each static constant named FIELD_*,
        // DST_PORT or SRC_PORT must hold one of them.
        Set<String> columns = new HashSet<String>();
        for (Field field : FirewallRule.class.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field.getAnnotation(Column.class).name());
            }
        }
        for (Field constant : FirewallRule.class.getDeclaredFields()) {
            String name = constant.getName();
            if (Modifier.isStatic(constant.getModifiers())
                    && (name.startsWith("FIELD_") || name.equals("DST_PORT") || name.equals("SRC_PORT"))) {
                assertTrue(name, columns.contains(constant.get(null)));
            }
        }
    }
}
