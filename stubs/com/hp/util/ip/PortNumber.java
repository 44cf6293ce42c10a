// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * A TCP or UDP port number, 0 to 65535.
 */
public final class PortNumber {

    private final int number;

    private PortNumber(int number) {
        this.number = number;
    }

    public static PortNumber valueOf(int number) {
        if (number < 0 || number > 0xffff) {
            throw new IllegalArgumentException("Port number out of range: " + number);
        }
        return new PortNumber(number);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
