// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * An IPv4 address, parsed from and printed as dotted text.
 */
public final class IpAddress {

    final int bits;

    IpAddress(int bits) {
        this.bits = bits;
    }

    /**
     * Parses dotted IPv4 text such as "10.0.0.1".
     */
    public static IpAddress valueOf(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not a dotted IPv4 address: " + text);
        }
        int bits = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                throw new IllegalArgumentException("Not a dotted IPv4 address: " + text);
            }
            bits = bits << 8 | Integer.parseInt(part);
        }
        return new IpAddress(bits);
    }

    @Override
    public String toString() {
        return (bits >>> 24) + "." + (bits >> 16 & 0xff) + "." + (bits >> 8 & 0xff) + "." + (bits & 0xff);
    }
}
