// Stand-in for the host's per-thread request context: the host sets the account (tenant) id of each request.
package kd.bos.context;

public final class RequestContext {
    private static final ThreadLocal<RequestContext> current = ThreadLocal.withInitial(RequestContext::new);
    private String accountId;

    public static RequestContext get() {
        return current.get();
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
