// Stand-in for the platform's KSMethod annotation, a marker with no behaviour.
package kd.bos.script.annotations;

public @interface KSMethod {
}
