/*
 * Runs every test class under Robolectric against one shared BackendServer. The first runner built
 * in the JVM starts the server and publishes its URLs as system properties. Each sandbox leaves
 * the backend package to the host class loader, so test code and app code see the same
 * BackendServer.current and the same server state.
 */
package cn.tallatra.slh;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Host configuration: starts the backend stand-in once per JVM on this machine and points the app's
 * server setting at it before any app class loads. The stand-in's package is shared with the sandbox,
 * so tests read the same server state the app talks to. Every test class uses this runner.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Locking on the runner class makes the null check and the start one step, so runners
		// built at the same time cannot start two servers. Later runners find current already set,
		// skip this block and keep the first server's URLs.
		synchronized (AppRunner.class) {
			if (BackendServer.current == null) {
				BackendServer.current = BackendServer.start();
				System.setProperty("slh.api", BackendServer.current.baseUrl());
				System.setProperty("slh.geocoder", BackendServer.current.baseUrl() + "geocoder/v2/");
			}
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("backend").build();
	}
}
