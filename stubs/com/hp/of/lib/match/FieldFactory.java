// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;
import com.hp.util.ip.IpAddress;

/**
 * Creates basic match fields; every version is built the same way here.
 */
public class FieldFactory {

    public static Match.Field createBasicField(ProtocolVersion pv, OxmBasicFieldType type, Object value) {
        return new Match.Field(type, value, null);
    }

    public static Match.Field createBasicField(ProtocolVersion pv, OxmBasicFieldType type, IpAddress address,
                                               IpAddress mask) {
        return new Match.Field(type, address, mask);
    }
}
