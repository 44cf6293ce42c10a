// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.of.lib.match;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable OpenFlow match: its fields in the order they were added.
 */
public class Match {

    /**
     * One match field: its type, its value and, for a masked field, its mask (else null).
     */
    public static class Field {
        private final OxmBasicFieldType type;
        private final Object value;
        private final Object mask;

        Field(OxmBasicFieldType type, Object value, Object mask) {
            this.type = type;
            this.value = value;
            this.mask = mask;
        }

        public OxmBasicFieldType getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public Object getMask() {
            return mask;
        }
    }

    private final List<Field> fields;

    Match(List<Field> fields) {
        this.fields = Collections.unmodifiableList(new ArrayList<Field>(fields));
    }

    public List<Field> getMatchFields() {
        return fields;
    }
}
