// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;

/**
 * Creates matches; every version is built the same way here.
 */
public class MatchFactory {

    public static MutableMatch createMatch(ProtocolVersion pv) {
        return new MutableMatch();
    }
}
