// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * A VLAN id, 0 to 4095.
 */
public final class VlanId {

    private final int id;

    private VlanId(int id) {
        this.id = id;
    }

    public static VlanId valueOf(int id) {
        if (id < 0 || id > 4095) {
            throw new IllegalArgumentException("VLAN id out of range: " + id);
        }
        return new VlanId(id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
