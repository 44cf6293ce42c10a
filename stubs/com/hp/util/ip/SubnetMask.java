// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * An IPv4 subnet mask: dotted text whose one bits all come before its zero bits.
 */
public final class SubnetMask {

    private final IpAddress address;

    private SubnetMask(IpAddress address) {
        this.address = address;
    }

    public static SubnetMask valueOf(String text) {
        IpAddress address = IpAddress.valueOf(text);
        int hostBits = ~address.bits;
        if ((hostBits & (hostBits + 1)) != 0) {
            throw new IllegalArgumentException("Not a subnet mask: " + text);
        }
        return new SubnetMask(address);
    }

    public IpAddress toIpAddress() {
        return address;
    }

    @Override
    public String toString() {
        return address.toString();
    }
}
