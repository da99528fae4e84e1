// Stand-in for the platform's after-query event: carries the queried data, which a plugin may change.
package kd.bos.event;

public class AfterQueryEvent {
    private Object data;

    public AfterQueryEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
