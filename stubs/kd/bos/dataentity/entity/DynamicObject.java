// Stand-in for the platform's dynamic data entity; nothing in this part calls a member of it.
package kd.bos.dataentity.entity;

public class DynamicObject {
}
