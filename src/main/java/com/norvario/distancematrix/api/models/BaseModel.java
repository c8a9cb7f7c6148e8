/*
 * Base for response models. It is abstract, so each subclass must still supply isValid.
 */
package com.norvario.distancematrix.api.models;

public abstract class BaseModel implements ModelValidation {
    public BaseModel() {
    }
}
