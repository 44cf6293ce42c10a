// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib.match;

import java.util.ArrayList;
import java.util.List;

/**
 * A match under construction: collects fields in order until toImmutable.
 */
public class MutableMatch {

    private final List<Match.Field> fields = new ArrayList<Match.Field>();

    public MutableMatch addField(Match.Field field) {
        fields.add(field);
        return this;
    }

    public Match toImmutable() {
        return new Match(fields);
    }
}
