// Stand-in for the platform's KSObject annotation, a marker with no behaviour.
package kd.bos.script.annotations;

public @interface KSObject {
}
