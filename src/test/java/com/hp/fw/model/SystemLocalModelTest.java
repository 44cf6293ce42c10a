/*
 * Tests SystemLocalModel's toString through a private subclass, Switch, using both of its
 * constructors. The text starts with the subclass's simple name, then uid and sysid. A model built
 * without ids still gets a non-null uid, while its sysid prints as null.
 */
package com.hp.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

@SuppressWarnings("javadoc")
public class SystemLocalModelTest {

    private static class Switch extends SystemLocalModel {
        private static final long serialVersionUID = 1L;

        Switch(String uid, String sysId) {
            super(uid, sysId);
        }

        Switch() {}
    }

    @Test
    public void toStringGivesNameUidAndSysId() {
        assertEquals("Switch [uid=u1,sysid=s1]", new Switch("u1", "s1").toString());

        Switch unnamed = new Switch();
        assertNotNull(unnamed.uid());
        assertEquals("Switch [uid=" + unnamed.uid() + ",sysid=null]", unnamed.toString());
    }
}
