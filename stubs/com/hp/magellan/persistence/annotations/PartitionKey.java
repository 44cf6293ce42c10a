// Stands in for the controller SDK's annotation of this name, which can't be had here.
package com.hp.magellan.persistence.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the field whose value partitions the stored rows.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PartitionKey {
    String name();
}
