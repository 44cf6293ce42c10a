// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.sdn;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base of the controller's models: a model carries a unique id.
 */
public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uid;

    /**
     * Gives the model a new unique id.
     */
    public BaseModel() {
        this(UUID.randomUUID().toString());
    }

    public BaseModel(String uid) {
        this.uid = uid;
    }

    public String uid() {
        return uid;
    }
}
