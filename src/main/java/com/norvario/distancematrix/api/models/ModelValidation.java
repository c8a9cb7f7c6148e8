/*
 * Contract through which each model reports whether its parsed data is usable.
 */
package com.norvario.distancematrix.api.models;

public interface ModelValidation {
    boolean isValid();
}
