// Stand-in for the platform's service locator: the registered implementation of each service interface.
package kd.bos.service;

import java.util.Map;

import kd.bos.param.service.IParameterHelperService;

public class ServiceSvcFactory {
    private static final Map<Class<?>, Object> services = Map.of(IParameterHelperService.class,
            (IParameterHelperService)() -> Long.getLong("bos.param.rootorgid", 100000L));

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }
}
