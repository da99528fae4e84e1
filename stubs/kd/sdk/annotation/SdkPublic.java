// Stand-in for the platform's SdkPublic annotation, a marker with no behaviour.
package kd.sdk.annotation;

public @interface SdkPublic {
}
