// Stand-in for the server's application host: a Spring context with the host's services, and the lifecycle calls.
package com.e1c.chassis.app.lifecycle;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.runtime.api.IRuntime;
import com.e1c.chassis.app.runtime.api.ShutdownRequest;
import com.e1c.chassis.config.IConfigurator;
import com.e1c.chassis.config.IConfiguratorFactory;
import com.e1c.g5rt.server.dbms.management.DatabaseManagement;
import com.e1c.g5rt.server.dbms.query.QueryProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.ReflectionUtils;

public final class ApplicationHost {
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    private final List<Object> initialised = new ArrayList<>();

    public static ApplicationHost start(Path home, String... packages) {
        ApplicationHost host = new ApplicationHost();
        host.context.registerBean(IRuntime.class, () -> new IRuntime() {
        });
        host.context.registerBean(DatabaseManagement.class, () -> new DatabaseManagement(home));
        host.context.registerBean(QueryProvider.class);
        host.context.registerBean(IConfiguratorFactory.class, () -> new IConfiguratorFactory() {
            @Override
            public <T> IConfigurator<T> getConfigurator(String name, Class<T> type) {
                return () -> configure(home.resolve(name + ".properties"), BeanUtils.instantiateClass(type));
            }
        });
        host.context.getBeanFactory().addBeanPostProcessor(new BeanPostProcessor() {
            @Override
            public Object postProcessAfterInitialization(Object bean, String name) {
                host.initialised.add(bean);
                return bean;
            }
        });
        host.context.scan(packages);
        host.context.refresh();
        host.initialised.forEach(bean -> invoke(bean, Activate.class));
        return host;
    }

    public ApplicationContext context() {
        return context;
    }

    public void stop(boolean fast) {
        Collections.reverse(initialised);
        initialised.forEach(bean -> invoke(bean, Deactivate.class, new ShutdownRequest(fast)));
        context.close();
    }

    private static <T> T configure(Path file, T config) {
        try {
            if (Files.exists(file)) {
                new BeanWrapperImpl(config).setPropertyValues(PropertiesLoaderUtils.loadProperties(new FileSystemResource(file)));
            }
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void invoke(Object bean, Class<? extends Annotation> annotation, Object... args) {
        ReflectionUtils.doWithMethods(bean.getClass(), method -> {
            method.setAccessible(true);
            ReflectionUtils.invokeMethod(method, bean, args);
        }, method -> method.isAnnotationPresent(annotation));
    }

    public static void main(String[] args) throws IOException {
        ApplicationHost host = start(Path.of(args[0]), "com.e1c.g5rt.server.authmanager.repo");
        System.out.println("Started; end standard input to stop.");
        System.in.transferTo(OutputStream.nullOutputStream());
        host.stop(false);
        System.out.println("Stopped.");
    }
}
