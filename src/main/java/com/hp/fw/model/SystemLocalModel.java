/*
 * Abstract base model that pairs BaseModel's uid with a system id and reports both in toString.
 */
package com.hp.fw.model;

import com.hp.sdn.BaseModel;

@SuppressWarnings("javadoc")
public abstract class SystemLocalModel extends BaseModel {

    private static final long serialVersionUID = -2305476588372863021L;

    private String sysId;
    
    public SystemLocalModel(String uid, String sysId) {
        super(uid);
        this.sysId = sysId;
    }
    
    /**
     * No-argument form leaves the uid to BaseModel's default constructor and the system id null.
     */
    public SystemLocalModel(){
        sysId = null;
    }
    
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " [uid=" + uid() + ",sysid=" + sysId + "]";
    }

}
