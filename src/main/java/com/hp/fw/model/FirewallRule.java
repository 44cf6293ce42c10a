package com.hp.fw.model;

import com.hp.magellan.persistence.annotations.Column;
import com.hp.magellan.persistence.annotations.Index;
import com.hp.magellan.persistence.annotations.PartitionKey;
import com.hp.magellan.persistence.annotations.Persistent;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.match.FieldFactory;
import com.hp.of.lib.match.Match;
import com.hp.of.lib.match.MatchFactory;
import com.hp.of.lib.match.MutableMatch;
import com.hp.of.lib.match.OxmBasicFieldType;
import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;
import com.hp.util.ip.TcpUdpPort;
import com.hp.util.ip.VlanId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.Entity;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Class representing OpenFlow firewall rules for Magellan Storage
 */

@Entity(name = "firewallrules")
@Persistent
public class FirewallRule {
    
    public static final String APP_ID_STATIC_FW = "STATIC";
    
    /**
     * Each value equals a column name declared below; keep the two in step when a column is
     * renamed.
     */
    public static final String FIELD_NAME = "name";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_APP_ID = "appId";
    public static final String FIELD_VLAN_ID = "vlanId";
    public static final String FIELD_INITIAL_DATE = "scheduledInitialDate";
    public static final String FIELD_FINAL_DATE = "scheduledFinalDate";
    
    public static final String DST_PORT = "dstPort";
    public static final String SRC_PORT = "srcPort";
    public static final String PROTOCOL_PORT = "Source or Dst Port";
    
    /**
     * 65535, the largest value of the 16-bit OpenFlow hard_timeout field.
     */
    public static final int MAX_HARD_TIMEOUT = 0xffff;
    
    /**
     * Every match field built in toMatch uses OpenFlow 1.3.
     */
    public static final ProtocolVersion PV = ProtocolVersion.V_1_3;
    
    
    @PartitionKey(name = "id")  @Column(name = "id", type = "varchar")
    private UUID id;
    
    @Index(name = "name")  @Column(name = "name", type = "varchar")
    private String name;
    
    @Column(name = "src", type = "varchar")
    private IpAddress src;
    
    @Column(name = "srcPort", type = "varchar")
    private TcpUdpPort srcPort;
    
    @Column(name = "srcSubnet", type = "varchar")
    private SubnetMask srcSubnet;
    
    @Column(name = "dst", type = "varchar")
    private IpAddress dst;
    
    @Column(name = "dstPort", type = "varchar")
    private TcpUdpPort dstPort;
    
    @Column(name = "dstSubnet", type = "varchar")
    private SubnetMask dstSubnet;
    
    @Column(name = "protocol", type = "varchar")
    private Protocol protocol;
    
    @Column(name = "action", type = "varchar")
    private FirewallAction action;
    
    @Index(name = "appId") @Column(name = "appId", type = "varchar")
    private String appId;

    @Column(name = "bidirectional", type = "boolean")
    private Boolean bidirectional = false;
    
    /**
     * SHA-1 hex digest set by generateHash. It is the only thing equals and hashCode compare.
     */
    @Index(name = "hash") @Column(name = "hash", type = "varchar")
    private String hash;

    @Column(name = "vlanId", type = "int")
    private Integer vlanId;

    @Column(name = "disabled", type = "boolean")
    private Boolean disabled = false;

    @Column(name = "scheduledInitialDate", type = "timestamp")
    private Date scheduledInitialDate;

    @Column(name = "scheduledFinalDate", type = "timestamp")
    private Date scheduledFinalDate;
    
    private Integer hardTimeout = null;
    private Integer lifeTime = null;
    
    private Calendar creationTime;
    
    private boolean reverse;
    
    /**
     * Does not compute the hash; that happens on the first equals or hashCode call. A null
     * disabled argument replaces the false default.
     */
    public FirewallRule(UUID id,
                        String name,
                        IpAddress src,
                        TcpUdpPort srcPort,
                        SubnetMask srcSubnet,
                        IpAddress dst,
                        TcpUdpPort dstPort,
                        SubnetMask dstSubnet,
                        Protocol protocol,
                        FirewallAction action,
                        String appId,
                        boolean bidirectional,
                        Integer vlanId,
                        Boolean disabled) {
        this.id = id;
        this.name = name;
        this.src = src;
        this.srcPort = srcPort;
        this.srcSubnet = srcSubnet;
        this.dst = dst;
        this.dstPort = dstPort;
        this.dstSubnet = dstSubnet;
        this.protocol = protocol;
        this.action = action;
        this.appId = appId;
        this.bidirectional = bidirectional;
        this.vlanId = vlanId;
        this.disabled = disabled;
    }

    /**
     * Builds the equality key from the match fields, schedule dates, appId and action, with a
     * fixed placeholder for each null. Setters never reset the hash, so call this again after
     * changing any of those fields, or equality keeps using the old value.
     */
    public void generateHash() {
        StringBuilder stringHash = new StringBuilder();
        stringHash.append(src == null ? "NULL_SRC" : String.valueOf(src));
        stringHash.append(srcPort == null ? "NULL_SRCPORT" : String.valueOf(srcPort));
        stringHash.append(srcSubnet == null ? "NULL_SRCSUBNET" : String.valueOf(srcSubnet));
        
        stringHash.append(dst == null ? "NULL_DST" : String.valueOf(dst));
        stringHash.append(dstPort == null ? "NULL_DSTPORT" : String.valueOf(dstPort));
        stringHash.append(dstSubnet == null ? "NULL_DSTSUBNET" : String.valueOf(dstSubnet));
        
        stringHash.append(protocol == null ? "NULL_PROTOCOL" : String.valueOf(protocol));
        
        stringHash.append(vlanId == null ? "NULL_VLANID" : String.valueOf(vlanId));
        
        // Date.toString renders in the JVM default time zone, so the hash of a scheduled rule
        // depends on that setting.
        stringHash.append(scheduledFinalDate == null ? "NULL_SCHEDULED_FINAL_DATE" : String.valueOf(scheduledFinalDate));
        stringHash.append(scheduledInitialDate == null ? "NULL_SCHEDULED_INITIAL_DATE" : String.valueOf(scheduledInitialDate));
        
        stringHash.append(appId == null ? "NULL_APPID" : String.valueOf(appId));
        stringHash.append(action == null ? "NULL_ACTION" : String.valueOf(action));
        
        // shaHex gives the SHA-1 digest as 40 lowercase hex characters.
        hash = DigestUtils.shaHex(stringHash.toString());
    }

    /**
     * Creates a new Firewall Rule that represents the reverse OF this firewall
     * rule.
     */
    public FirewallRule reverse() {

        // Swaps the src and dst address, port and subnet, and keeps id, name and bidirectional.
        // Scheduled dates, hardTimeout, lifeTime, creationTime and the reverse flag are not
        // copied. The copy computes its own hash on first use.
        return new FirewallRule(id,
                name,
                dst,
                dstPort,
                dstSubnet,
                src,
                srcPort,
                srcSubnet,
                protocol,
                action,
                appId,
                bidirectional,
                vlanId,
                this.getDisabled());
    }

    /**
     * Clones this model to a new one containing the new protocol
     * 
     * @param protocol
     * @return a new firewall rule containing the new protocol
     */
    public FirewallRule changeProtocol(Protocol protocol) {

        // Ports are rebuilt for the new protocol and keep their numbers. The protocol must not be
        // null while either port is set.
        TcpUdpPort newSrcPort = null;
        if (srcPort != null) {
            newSrcPort = TcpUdpPort.valueOf(srcPort.getNumber(),
                                            protocol.toIpProtocol());
        }

        TcpUdpPort newDstPort = null;
        if (dstPort != null) {
            newDstPort = TcpUdpPort.valueOf(dstPort.getNumber(),
                                            protocol.toIpProtocol());
        }

        // Only hardTimeout is carried over beyond the constructor fields. Scheduled dates and
        // lifeTime are dropped, so the copy hashes as an unscheduled rule.
        FirewallRule firewallRuleToReturn =
                new FirewallRule(id,
                        name,
                        src,
                        newSrcPort,
                        srcSubnet,
                        dst,
                        newDstPort,
                        dstSubnet,
                        protocol,
                        action,
                        appId,
                        bidirectional,
                        vlanId,
                        this.getDisabled());

        if (hardTimeout != null) {
            firewallRuleToReturn.setHardTimeout(hardTimeout);
        }

        return firewallRuleToReturn;
    }


    @SuppressWarnings("javadoc")
    public Match toMatch() {

        MutableMatch match = MatchFactory.createMatch(PV);

        // ETH_TYPE IPv4 is always added because OpenFlow requires it before the IPv4 address and
        // IP_PROTO fields.
        match.addField(FieldFactory.createBasicField(PV, OxmBasicFieldType.ETH_TYPE, EthernetType.IPv4));

        if (getSrc() != null) {
            // With a subnet the address field is masked; without one it matches the single
            // address.
            if (getSrcSubnet() != null) {
                match.addField(FieldFactory.createBasicField(PV,
                                                             OxmBasicFieldType.IPV4_SRC,
                                                             getSrc(),
                                                             getSrcSubnet().toIpAddress()));
            } else {
                match.addField(FieldFactory.createBasicField(PV, OxmBasicFieldType.IPV4_SRC, getSrc()));
            }
        }

        if (getDst() != null) {
            if (getDstSubnet() != null) {
                match.addField(FieldFactory.createBasicField(PV,
                                                             OxmBasicFieldType.IPV4_DST,
                                                             getDst(),
                                                             getDstSubnet().toIpAddress()));
            } else {
                match.addField(FieldFactory.createBasicField(PV, OxmBasicFieldType.IPV4_DST, getDst()));
            }
        }

        // ANY adds no IP_PROTO, and the port fields below are then skipped too. Ports on an ANY
        // rule therefore reach a match only after sliceRule has split the rule into TCP and UDP.
        if (getProtocol() != null && !Protocol.ANY.equals(getProtocol())) {
            match.addField(FieldFactory.createBasicField(PV,
                                                         OxmBasicFieldType.IP_PROTO,
                                                         getProtocol().toIpProtocol()));

            // Port number 0 adds no field, so it matches any port. Every protocol other than TCP
            // selects the UDP field.
            if (getSrcPort() != null && (getSrcPort().getNumber() != 0)) {

                match.addField(FieldFactory.createBasicField(PV,
                                                             getProtocol().equals(Protocol.TCP) ? OxmBasicFieldType.TCP_SRC
                                                                     : OxmBasicFieldType.UDP_SRC,
                                                             PortNumber.valueOf(getSrcPort().getNumber())));
            }

            if (getDstPort() != null && (getDstPort().getNumber() != 0)) {
                match.addField(FieldFactory.createBasicField(PV,
                                                             getProtocol().equals(Protocol.TCP) ? OxmBasicFieldType.TCP_DST
                                                                     : OxmBasicFieldType.UDP_DST,
                                                             PortNumber.valueOf(getDstPort().getNumber())));
            }
        }

        // A null, zero or negative VLAN id adds no VLAN_VID field, so the rule matches traffic on
        // any VLAN.
        if (vlanId != null && vlanId > 0) {
            match.addField(FieldFactory.createBasicField(PV, OxmBasicFieldType.VLAN_VID, VlanId.valueOf(vlanId)));
        }

        return match.toImmutable();
    }

    /**
     * Depending of the rule characteristic this function could generate a list
     * of sliced rules.
     * 
     * There are two possible reasons a rule must be sliced.
     * 
     * Protocol: when Protocol == ANY and (srcPort is present or dstPort is
     * present) then we need to generate two rules one for TCP and one for UDP.
     * 
     * Bidirectional: when rule.bidirectional == true, we need to generate the
     * reverse rule.
     * 
     * @return a List of FirewallRules
     */
    public List<FirewallRule> sliceRule() {

        // Example: an ANY rule with dstPort 80 and bidirectional true yields four rules: TCP, UDP,
        // then the reverse of each. A rule that needs neither split returns a list holding this
        // object itself, not a copy.
        List<FirewallRule> slicedRules = new ArrayList<FirewallRule>();

        // The protocol split happens before reversing so that each protocol copy gets its own
        // reverse.
        if (Protocol.ANY.equals(protocol) && (srcPort != null || dstPort != null)) {
            //If protocol is ANY we need to populate two rules, TCP and UDP
            FirewallRule tcpRule = changeProtocol(Protocol.TCP);
            slicedRules.add(tcpRule);

            FirewallRule udpRule = changeProtocol(Protocol.UDP);
            slicedRules.add(udpRule);

        } else {
            slicedRules.add(this);
        }

        // The reverse copies keep bidirectional true and do not carry hardTimeout. Slicing this
        // output again would add further reverses.
        if (bidirectional) {
            //Iterates over the already sliced rules and adds the reverse rule of each one.
            //The size is taken up front so the added reverse rules are not reversed again.
            int listSize = slicedRules.size();
            
            for(int i = 0; i < listSize; i++ ) {
                FirewallRule rule = slicedRules.get(i);
                slicedRules.add(rule.reverse());
            }
        }

        return slicedRules;
    }

    @Override
    public int hashCode() {

        // Generates the hash lazily, so this call can change the object's state. Otherwise the
        // cached value is used as is, even if hashed fields have changed since.
        if (hash == null || hash.equals("")) {
            generateHash();
        }

        return getHash().hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Exact class comparison, so a subclass instance never equals a FirewallRule.
        if (!getClass().equals(obj.getClass()))
            return false;

        FirewallRule other = (FirewallRule) obj;

        // Both sides get a hash generated when it is missing, so equals can modify its argument.
        if(other.hash == null || other.hash.equals("")){
            other.generateHash();
        }
        
        if (hash == null || hash.equals("")) {
            generateHash();
        }

        String thisHash = getHash();
        String thatHash = other.getHash();

        // Rules with different ids, names, bidirectional or disabled values but the same hashed
        // fields are equal.
        if (!thisHash.equals(thatHash)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [id=" + id + "]";
    }

    /**
     * @return the id
     */
    public UUID getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the src
     */
    public IpAddress getSrc() {
        return src;
    }

    /**
     * @return the srcPort
     */
    public TcpUdpPort getSrcPort() {
        return srcPort;
    }

    /**
     * @return the srcSubnet
     */
    public SubnetMask getSrcSubnet() {
        return srcSubnet;
    }

    /**
     * @return the dst
     */
    public IpAddress getDst() {
        return dst;
    }

    /**
     * @return the dstPort
     */
    public TcpUdpPort getDstPort() {
        return dstPort;
    }

    /**
     * @return the dstSubnet
     */
    public SubnetMask getDstSubnet() {
        return dstSubnet;
    }

    /**
     * @return the protocol
     */
    public Protocol getProtocol() {
        return protocol;
    }

    /**
     * @return the action
     */
    public FirewallAction getAction() {
        return action;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return the bidirectional
     */
    public Boolean getBidirectional() {
        return bidirectional;
    }

    /**
     * @return the hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * @return the vlanId
     */
    public Integer getVlanId() {
        return vlanId;
    }

    /**
     * @return the disabled
     */
    public Boolean getDisabled() {
        return disabled;
    }

    /**
     * @return the scheduledInitialDate
     */
    public Date getScheduledInitialDate() {
        return scheduledInitialDate;
    }

    /**
     * @return the scheduledFinalDate
     */
    public Date getScheduledFinalDate() {
        return scheduledFinalDate;
    }

    /**
     * @return the hardTimeout
     */
    public Integer getHardTimeout() {
        return hardTimeout;
    }

    /**
     * @return the lifeTime
     */
    public Integer getLifeTime() {
        return lifeTime;
    }

    /**
     * @return the creationTime
     */
    public Calendar getCreationTime() {
        return creationTime;
    }

    /**
     * @return the reverse
     */
    public boolean isReverse() {
        return reverse;
    }

    /**
     * @param id the id to set
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param src the src to set
     */
    public void setSrc(IpAddress src) {
        this.src = src;
    }

    /**
     * @param srcPort the srcPort to set
     */
    public void setSrcPort(TcpUdpPort srcPort) {
        this.srcPort = srcPort;
    }

    /**
     * @param srcSubnet the srcSubnet to set
     */
    public void setSrcSubnet(SubnetMask srcSubnet) {
        this.srcSubnet = srcSubnet;
    }

    /**
     * @param dst the dst to set
     */
    public void setDst(IpAddress dst) {
        this.dst = dst;
    }

    /**
     * @param dstPort the dstPort to set
     */
    public void setDstPort(TcpUdpPort dstPort) {
        this.dstPort = dstPort;
    }

    /**
     * @param dstSubnet the dstSubnet to set
     */
    public void setDstSubnet(SubnetMask dstSubnet) {
        this.dstSubnet = dstSubnet;
    }

    /**
     * @param protocol the protocol to set
     */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * @param action the action to set
     */
    public void setAction(FirewallAction action) {
        this.action = action;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param bidirectional the bidirectional to set
     */
    public void setBidirectional(Boolean bidirectional) {
        this.bidirectional = bidirectional;
    }

    /**
     * @param hash the hash to set
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * @param vlanId the vlanId to set
     */
    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    /**
     * @param disabled the disabled to set
     */
    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * @param scheduledInitialDate the scheduledInitialDate to set
     */
    public void setScheduledInitialDate(Date scheduledInitialDate) {
        this.scheduledInitialDate = scheduledInitialDate;
    }

    /**
     * @param scheduledFinalDate the scheduledFinalDate to set
     */
    public void setScheduledFinalDate(Date scheduledFinalDate) {
        this.scheduledFinalDate = scheduledFinalDate;
    }

    /**
     * @param hardTimeout the hardTimeout to set
     */
    public void setHardTimeout(Integer hardTimeout) {
        this.hardTimeout = hardTimeout;
    }

    /**
     * @param lifeTime the lifeTime to set
     */
    public void setLifeTime(Integer lifeTime) {
        this.lifeTime = lifeTime;
    }

    /**
     * @param creationTime the creationTime to set
     */
    public void setCreationTime(Calendar creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * @param reverse the reverse to set
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * Leaves every field null except bidirectional, disabled and reverse, which start false.
     */
    public FirewallRule() {}

}
