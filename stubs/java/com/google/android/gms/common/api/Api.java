// Stand-in for Google Play services: com.google.android.gms.common.api.Api.
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with. Every stand-in API is served locally, so it
 * carries nothing.
 */
public final class Api {
}
