// Stands in for the controller SDK's annotation of this name, which can't be had here.
package com.hp.magellan.persistence.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Maps a field to a stored column of the given name and type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    String type();
}
