/*
 * EventBus event posted by HttpCommon login: flag "1" on success, "0" on failure.
 */
package com.yc.basis.entity;

public class LoginEventEntity {
    public final String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
