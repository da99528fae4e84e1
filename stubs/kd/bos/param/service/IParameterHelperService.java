// Stand-in for the platform's parameter service; ServiceSvcFactory registers its implementation, which reads
// the root org id from the system property bos.param.rootorgid (default 100000).
package kd.bos.param.service;

public interface IParameterHelperService {
    long getParamRootOrgId();
}
