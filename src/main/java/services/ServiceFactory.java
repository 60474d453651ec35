/*
 * Contract for building a ServiceFactory from a class and a ServiceProvider.
 */
package services;

import providers.ServiceProvider;

public interface ServiceFactory {
    ServiceFactory create(Class cls, ServiceProvider provider);
}
