/*
 * Base type whose single method lets each API model report whether its data is usable.
 */
package com.norvario.kintouch.api.models;

public abstract class BaseModel {

    public abstract boolean isValid();

}
