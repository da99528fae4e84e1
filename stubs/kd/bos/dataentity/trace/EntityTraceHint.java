// Stand-in for the platform's link to its APM server, which is not here: there is no link to give.
package kd.bos.dataentity.trace;

public class EntityTraceHint {
    public static String getHintLinkAPM() {
        return "";
    }
}
