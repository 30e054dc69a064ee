package tw.com.fenretor

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application.ActivityLifecycleCallbacks
import android.app.Instrumentation
import android.content.pm.ConfigurationInfo
import android.os.Bundle
import androidx.core.content.FileProvider
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stub.server.StubServers
import javax.inject.Inject
import javax.inject.Named

/**
 * Robolectric, the app's host here, set up as Android's installer and process start leave the app, with the
 * stand-in servers started on loopback. One injector serves every test class, so they share one sandbox (the
 * native library loads once per JVM).
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass, INJECTOR) {
    /** The stand-in servers live outside the sandbox, so tests and the app see the same ones. */
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stub.server").build()

    companion object {
        // Runs once per JVM, before any test class builds its sandbox.
        init {
            StubServers.start()
        }

        // Binding TestEnvironmentSpec makes each sandbox use HostEnvironment in place of the
        // default AndroidTestEnvironment.
        private val INJECTOR = defaultInjector()
            .bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(HostEnvironment::class.java)).build()
    }
}

/**
 * Installs the manifest's content providers and grants its install-time permissions before the app is created;
 * each activity's device reports OpenGL ES 3.0, as the phones that run this app do.
 */
class HostEnvironment @Inject constructor(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    plugins: Array<TestEnvironmentLifecyclePlugin>
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    init {
        // Set in the constructor so it is already on when setUpApplicationState creates the
        // application.
        setInstallContentProviders(true)
    }

    override fun pickInstrumentation(): Instrumentation = super.pickInstrumentation().also {
        // grantPermissions is reached through the instrumentation's shadow by reflection. These
        // three are granted before any app code runs.
        ReflectionHelpers.callInstanceMethod<Any>(
            Shadow.extract(it), "grantPermissions", ClassParameter.from(
                Array<String>::class.java,
                arrayOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
            )
        )
    }

    override fun setUpApplicationState(tmpDirName: String, configuration: Configuration, appManifest: AndroidManifest) {
        super.setUpApplicationState(tmpDirName, configuration, appManifest)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Pre-created, so the value is in place before the activity's onCreate can read it.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                // 0x30000 is OpenGL ES 3.0: the major version is in the high 16 bits and the minor
                // version in the low 16.
                val config = ConfigurationInfo().apply { reqGlEsVersion = 0x30000 }
                Shadows.shadowOf(activity.getSystemService(ActivityManager::class.java)).setDeviceConfigurationInfo(config)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Tracked until destroyed; whatever is left at teardown is still open.
                openScreens += activity
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                openScreens -= activity
            }
        })
    }

    private val openScreens = mutableListOf<Activity>()

    /** Screens a test leaves open leave the window as a destroy would, so a late reply can't lay them out in the next test. */
    override fun tearDownApplication() {
        // Only attached decor views are removed, because WindowManager rejects the removal of a
        // view it does not hold.
        openScreens.filter { it.window.decorView.isAttachedToWindow }.forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
        // Destroy callbacks never come for these, so the list is emptied here.
        openScreens.clear()
        super.tearDownApplication()
    }

    /** FileProvider keeps each authority's roots for the life of the process; each test has directories of its own. */
    override fun resetState() {
        super.resetState()
        // Cleared after the base reset, so the next test's FileProvider reads its roots again.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
