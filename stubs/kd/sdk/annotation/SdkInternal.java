// Stand-in for the platform's SdkInternal annotation, a marker with no behaviour.
package kd.sdk.annotation;

public @interface SdkInternal {
}
